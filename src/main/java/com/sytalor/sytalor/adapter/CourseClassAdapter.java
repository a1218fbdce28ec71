/*
 * Lists class and course pairs, each row showing a class name, a course name and a delete button.
 * The adapter does not delete anything itself. The button passes the row position and the entry's
 * id, as a string, to the clickButtonCallback given to the constructor, and the caller decides
 * what to remove. Row views are recycled through a ViewHolder stored as the view's tag.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.modifyclass.ClassCourseEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseClassAdapter extends MyBaseAdapter<ClassCourseEntity.DataBean>{
    /**
     * Receives delete clicks; it must be non-null, since every click calls it with no check.
     */
    private clickButtonCallback mCallback;
    private Context mContext;
    /**
     * Set to the constructor's list reference, so the empty list created here is replaced straight
     * away.
     */
    private List<ClassCourseEntity.DataBean> datas = new ArrayList<>();

    public CourseClassAdapter(List<ClassCourseEntity.DataBean> list, Context mContext,clickButtonCallback callback) {
        super(list, mContext);
        mCallback = callback;
        this.mContext = mContext;
        this.datas=list;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder ;
        if(convertView==null){
            convertView = getInflater().inflate(R.layout.class_course_item,null);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled view skip the findViewById calls.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final ClassCourseEntity.DataBean bean = getItem(position);
        holder.mClassName.setText(bean.getClassName());
        holder.mCourseName.setText(bean.getCourseName());


        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("xsj","----shanchu"+bean.getId());
                // The id is joined with "" to make a string, so id 42 is passed as "42"; position
                // is the value captured when the row was bound.
                mCallback.onDeleteGroup(position,bean.getId()+"");
            }
        });
        return convertView;
    }


    class ViewHolder{
        private TextView mClassName,mCourseName;
        private Button deleteBtn;
        public ViewHolder(View view) {
            mClassName = (TextView)view.findViewById(R.id.classname);
            mCourseName = (TextView)view.findViewById(R.id.coursename);
            deleteBtn = (Button)view.findViewById(R.id.delete_btn);
        }
    }

    /**
     * Implemented by the owner of the list to carry out a delete for the given position and id.
     */
    public interface clickButtonCallback{
        void onDeleteGroup(int pos,String id);
    }
}
