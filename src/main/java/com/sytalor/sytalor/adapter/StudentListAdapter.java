/*
 * Binds student-parent records to a RecyclerView through BaseQuickAdapter with load-more support.
 * Each item shows the student's name, whether the student boards, the parent's name and account,
 * and the student's photo loaded by Glide.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.studentParent.StudentParentInfo;

import java.util.List;

public class StudentListAdapter extends BaseQuickAdapter<StudentParentInfo.ListStudentParentDTO, BaseViewHolder>
        implements LoadMoreModule {
    private Context mContext;

    public StudentListAdapter(Context context, @Nullable List<StudentParentInfo.ListStudentParentDTO> data) {
        super(R.layout.item_student_list, data);
        mContext = context;
        // Registering the delete button routes taps on it to the adapter's child-click listener
        // rather than the item-click listener.
        addChildClickViewIds(R.id.bt_delete);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StudentParentInfo.ListStudentParentDTO listStudentParentDTO) {
        // A student type of 2 shows boarding as yes; any other value shows no.
        holder.setText(R.id.tv_name, listStudentParentDTO.getStudentName())
                .setText(R.id.tv_student_type, "住校：" + (listStudentParentDTO.getStudentType() == 2 ? "是" : "否"))
                .setText(R.id.tv_parent_name, listStudentParentDTO.getUserName())
                .setText(R.id.tv_phone, listStudentParentDTO.getAccount());
        // The photo is center-cropped into the image view, with a default picture shown while it
        // loads.
        Glide.with(mContext).load(listStudentParentDTO.getSIcon())
                .centerCrop()
                .placeholder(R.drawable.icon_default_image)
                .into((ImageView) holder.getView(R.id.iv_img));
    }
}
