/*
 * Lists exams as swipeable rows: each row has a left part with the exam name and creation date,
 * and a right strip of action buttons whose taps go to listeners set by the host. An optional
 * search keyword set through setSearchString colors the first match inside each exam name. Rows
 * are cached in a ViewHolder tag, and their layout params are reset on every bind so the left part
 * fills the row and the right strip keeps a fixed width of 360 pixels.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.examScores.ExamListEntity;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.List;

public class SwipeAdapter extends MyBaseAdapter<ExamListEntity.DataBean> {
    private Context mContext = null;
    private onRightItemClickListener mListener = null;
    private onRightItemClickListener_Update mListener_update = null;
    private int mRightWidth = 0;
    private String Keyword;
    /**
     * Same list that is passed to the base class; rows are read from it by position.
     */
    private List<ExamListEntity.DataBean> data;

    public SwipeAdapter(Context context, List<ExamListEntity.DataBean> datas, int rightWidth) {
        super(datas, context);
        mContext = context;
        data = datas;
        mRightWidth = rightWidth;
    }

    //传入关键字字符串
    public void setSearchString(String string) {
        // A null or empty keyword turns highlighting off, and the list is redrawn so every visible
        // row applies the new keyword.
        Keyword = string;
        notifyDataSetChanged();
    }

    /**
     * 单击事件监听器
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }


    public void setOnRightItemClickListener_Update(onRightItemClickListener_Update listener) {
        mListener_update = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View view, int position);
    }

    public interface onRightItemClickListener_Update {
        void onRightItemClick_update(View view, int position);
    }


    @Override
    public View getItemView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflating with the parent and false applies the row's XML layout params without
            // attaching the row, because the list attaches it itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            holder.item_left = (RelativeLayout) view.findViewById(R.id.item_left);
            holder.item_right = (LinearLayout) view.findViewById(R.id.item_right2);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.item_right_txt = (TextView) view.findViewById(R.id.item_right_txt);
            holder.item_reight_add = (TextView) view.findViewById(R.id.item_right_add);
            holder.item_reight_top = (TextView) view.findViewById(R.id.item_right_top);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(lp1);

        // The add button is hidden again on every bind.
        holder.item_reight_add.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(360, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp2);


        ExamListEntity.DataBean dataBean = data.get(position);

        Log.i("xsj", "adapter------" + dataBean.getCreateTime());

        // The creation time string is parsed into a date, then reformatted as year-month-day by
        // DateUtil.
        holder.tv_time.setText(DateUtil.getYMD(DateUtil.str2Date(dataBean.getCreateTime())));

        if ((Keyword == null) || ("".equals(Keyword))) {
            holder.tv_title.setText(dataBean.getExamName());
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(dataBean.getExamName());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#017DE1"));
            // Only the first occurrence is colored: for the name "Math midterm" and the keyword
            // "mid", indexOf gives 5 and the span covers indices 5 to 8. The match is
            // case-sensitive, so "Mid" would not be colored.
            if (dataBean.getExamName().contains(Keyword)) {
                style.setSpan(colorSpan, dataBean.getExamName().indexOf(Keyword), dataBean.getExamName().indexOf(Keyword) + Keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_title.setText(style);
        }

        /**右边TextView**/
        holder.item_reight_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The button's parent view is passed rather than the button itself, together
                    // with the row position captured at bind time; with no listener set, the tap
                    // is ignored.
                    mListener.onRightItemClick((View) v.getParent(), position);

                }
            }
        });

        holder.item_reight_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "你点击了添加", Toast.LENGTH_LONG).show();
            }
        });

        holder.item_right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener_update != null) {
                    // As with the top button, the parent view and position go to the update
                    // listener, and with no listener set the tap is ignored.
                    mListener_update.onRightItemClick_update((View) v.getParent(), position);
                }
            }
        });


        return view;
    }

    /**
     * Caches the row's left and right containers, its title and time text, and the three
     * right-side buttons.
     */
    static class ViewHolder {

        RelativeLayout item_left;
        LinearLayout item_right;
        TextView tv_title, tv_time;
        TextView item_reight_top;
        TextView item_right_txt;
        public TextView item_reight_add;

    }
}
