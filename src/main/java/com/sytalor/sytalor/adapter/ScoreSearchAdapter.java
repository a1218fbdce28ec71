/*
 * Lists plain string search results for score lookup and colours the first match of the current
 * keyword in each row. setSearchString stores the keyword and redraws, and getItemView applies it
 * on each bind. Tapping any row opens TestScoreUI.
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
import com.sytalor.sytalor.activity.TestScoreUI;

import java.util.List;

/**
 * 成绩查询搜索后的列表的显示
 */
public class ScoreSearchAdapter extends MyBaseAdapter<String> {
    private Context context;
    private String Keyword;

    public ScoreSearchAdapter(List<String> list, Context context) {
        super(list, context);
        this.context = context;
    }

    /**
     * 设置搜索的关键字
     */
    public void setSearchString(String searchString) {
        this.Keyword = searchString;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        // The holder is created once per inflated view and stored as its tag for reuse.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_score_search_layout, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        final String item = getItem(position);
        // With a non-empty keyword the text goes through a span builder; for item "Grade 3
        // results" and keyword "3", the span covers 6 to 7. With no match the text is shown
        // uncoloured.
        if (Keyword != null && !Keyword.equals("")) {
            SpannableStringBuilder style = new SpannableStringBuilder(item);
            ForegroundColorSpan    redSpan   = new ForegroundColorSpan(Color.parseColor("#017DE1"));
            if (item.contains(Keyword)) {
                style.setSpan(redSpan, item.indexOf(Keyword), item.indexOf(Keyword) + Keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewholder.mName.setText(style);
        } else {
            viewholder.mName.setText(item);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are put on the intent, so every row opens the same screen.
                Intent intent = new Intent(context, TestScoreUI.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView mName;

        public ViewHolder(View view) {
            mName = (TextView) view.findViewById(R.id.person_approve_tv);

        }
    }
}
