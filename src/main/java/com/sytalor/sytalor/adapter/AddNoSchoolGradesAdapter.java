/*
 * Lists people for entering scores and comments, writing each edit straight back into the matching
 * DataBean. Each row's grade EditText and comment TextView carry their current item as a tag, and
 * the text watchers read the tag instead of capturing the item, so a recycled row updates
 * whichever item it now shows. Tapping a comment opens an EditInfoDialog on that view.
 * getChangeData then collects every item whose grade is not empty.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.dialog.EditInfoDialog;
import com.sytalor.sytalor.entity.examScores.AddNoSchoolGradesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 非本单位成绩发送列表   适配器
 */
public class AddNoSchoolGradesAdapter extends MyBaseAdapter<AddNoSchoolGradesEntity.DataBean> {

    private Context mContext;

    /**
     * Holds the same list passed to the superclass, so getChangeData sees the items the watchers
     * have edited.
     */
    private List<AddNoSchoolGradesEntity.DataBean> datas = new ArrayList<>();

    public AddNoSchoolGradesAdapter(List<AddNoSchoolGradesEntity.DataBean> datas, Context mContext) {
        super(datas, mContext);
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_addnoschoolgrades_layout, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        AddNoSchoolGradesEntity.DataBean item = getItem(position);

        if (item != null) {
            viewholder.mName.setText(item.getName());
            viewholder.mComment.getText();
            // Re-tagging on every bind ties the reused views to the item at this position before
            // any text is set.
            viewholder.mComment.setTag(item);
            viewholder.mGrade.setTag(item);
            // Focus is cleared so a recycled row does not keep an input cursor from the row it
            // showed before.
            viewholder.mComment.clearFocus();
            viewholder.mGrade.clearFocus();
            final ViewHolder viewHolder = viewholder;
            //输入分数监听器
            viewholder.mGrade.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The item is looked up through the tag at change time, so edits land on the
                    // currently bound item.
                    AddNoSchoolGradesEntity.DataBean tag = (AddNoSchoolGradesEntity.DataBean) viewHolder.mGrade.getTag();
                    tag.setInputGrade(s + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            //点击评语弹出编辑对话框
            viewholder.mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same TextView is passed as both dialog arguments; its current text also
                    // fills the title.
                    showSetDialog(viewHolder.mComment, viewHolder.mComment);

                }
            });

            //输入评语监听器
            viewholder.mComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change to the comment text, including one made by the dialog, is
                    // stored on the tagged item.
                    AddNoSchoolGradesEntity.DataBean tag = (AddNoSchoolGradesEntity.DataBean) viewHolder.mComment.getTag();
                    tag.setInputComment(s + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Restores the saved comment, or blanks it so a recycled row does not show the
            // previous item's text; the watcher then writes this value back to the item.
            if (!TextUtils.isEmpty(item.getInputComment())) {
                viewholder.mComment.setText(item.getInputComment());
            } else {
                viewholder.mComment.setText("");
            }

            // Same restore-or-clear step for the grade, so an empty grade is stored as "".
            if (!TextUtils.isEmpty(item.getInputGrade())) {
                viewholder.mGrade.setText(item.getInputGrade());
            } else {
                viewholder.mGrade.setText("");
            }
        }


        return convertView;
    }

    class ViewHolder {
        private TextView mName;
        private EditText mGrade;
        private TextView mComment;

        public ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.addnoschoolgrades_name_et);
            mGrade = (EditText) view.findViewById(R.id.addnoschoolgrades_grade_et);
            mComment = (TextView) view.findViewById(R.id.addnoschoolgrades_comment_et);
        }
    }

    private void showSetDialog(TextView v, TextView tv) {
        EditInfoDialog.Builder builder = new EditInfoDialog.Builder(mContext);
        String string = mContext.getResources().getString(R.string.dialog_edit_info_item);
        // dialog_edit_info_item is a format string filled with the comment's current text.
        builder.setTitle(String.format(string, tv.getText().toString()));
        builder.setPositiveButton(mContext.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Both buttons only dismiss; what create does with the two views decides how the comment
        // is edited.
        builder.create(v, tv).show();
    }

    /**
     * Returns a new list holding only items with a non-empty grade; an item with a comment but no
     * grade is left out.
     */
    public List<AddNoSchoolGradesEntity.DataBean> getChangeData() {
        List<AddNoSchoolGradesEntity.DataBean> Datas = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            if (!TextUtils.isEmpty(datas.get(i).getInputGrade())) {
                Datas.add(datas.get(i));
            }
        }
        return Datas;
    }

}
