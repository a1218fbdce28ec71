/*
 * Shows exam search results, one row per exam, with each row's creation date and its exam name.
 * When a search keyword is set, the first match of the keyword in the name is coloured.
 * setSearchString stores the keyword and redraws the list, and getItemView reads it on each bind.
 * Tapping a row opens ExaminationResultsUI for that exam.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.ExaminationResultsUI;
import com.sytalor.sytalor.entity.examScores.StuExamListEntity;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.List;

/**
 * 成绩查询搜索后的列表的显示
 */
public class ScoreNameListAdapter extends MyBaseAdapter<StuExamListEntity.DataBean> {
    private Context context;
    /**
     * Null or empty means no highlighting; set only through setSearchString.
     */
    private String Keyword;

    public ScoreNameListAdapter(List<StuExamListEntity.DataBean> list, Context context) {
        super(list, context);
        this.context = context;
    }

    /**
     * 设置搜索的关键字
     */
    public void setSearchString(String searchString) {
        this.Keyword = searchString;
        // Redraws the visible rows so they pick up the new keyword at once.
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        // The holder is kept as the view's tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_score_search_layout, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        final StuExamListEntity.DataBean item = getItem(position);
        // The date is parsed from createTime and shown as year-month-day; when createTime is null
        // this view is not set and keeps whatever text it already had.
        if(item.getCreateTime()!=null)
        viewholder.mExamName.setText(DateUtil.getYMD(DateUtil.str2Date(item.getCreateTime())));

        // The name is wrapped in a span builder only for a non-empty keyword. For example, name
        // "Math Final" with keyword "Final" gives indexOf 5 and a span over 5 to 10.
        if (Keyword != null && !Keyword.equals("")) {
            SpannableStringBuilder style = new SpannableStringBuilder(item.getExamName());
            ForegroundColorSpan    redSpan   = new ForegroundColorSpan(Color.parseColor("#017DE1"));
            // indexOf returns the first match, so only the first occurrence of the keyword is
            // coloured.
            if (item.getExamName().contains(Keyword)) {
                style.setSpan(redSpan, item.getExamName().indexOf(Keyword), item.getExamName().indexOf(Keyword) + Keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewholder.mName.setText(style);
        } else {
            viewholder.mName.setText(item.getExamName());
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExaminationResultsUI.class);
                // The id is concatenated with an empty string so the extra is sent as a String.
                intent.putExtra("examId", "" + item.getId());
                intent.putExtra("examName",item.getExamName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView mName;
        private TextView mExamName;

        public ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.person_approve_tv);
            mExamName = (TextView) view.findViewById(R.id.creat_time_parent);

        }
    }
}
