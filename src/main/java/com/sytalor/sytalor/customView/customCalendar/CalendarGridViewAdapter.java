/*
 * Builds the calendar grid's day cells from a list of DateEntity objects. It marks current-month
 * days that appear in the operated-date list with a signed-in tip and labels today's cell.
 * setDateList stores the list without refreshing, while setOperDate and setPositionBg each call
 * notifyDataSetChanged so the grid redraws. For current-month days only, getView forwards clicks
 * to the OnClickCallback given to the constructor.
 */
package com.sytalor.sytalor.customView.customCalendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {

    private List<DateEntity> mDataList;
    /**
     * Each entry is a day-of-month number as a string and must parse with Integer.valueOf, or
     * getView throws NumberFormatException.
     */
    private List<String> mOperDate = new ArrayList<String>();   //已操作的日期
    private int temp;
    private OnClickCallback mCallback;  //点击事件监听接口

    private Context mContext;
    private Resources mRes;
    private int mPostion;

    public CalendarGridViewAdapter(Context context, Resources res, OnClickCallback callback) {
        this.mContext = context;
        this.mRes = res;
        this.mCallback = callback;
    }

    //设置已操作的日期
    public void setOperDate(List<String> operDate) {
        this.mOperDate = operDate;
        notifyDataSetChanged();
    }


    public void setPositionBg(int postion) {
        this.mPostion = postion;
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged here, so a new list shows only after a later refresh such as
     * setOperDate.
     */
    public void setDateList(List<DateEntity> mDateList) {
        this.mDataList = mDateList;
    }

    /**
     * Returning 0 for a null list means the grid never asks getView for a cell, which matters
     * because the click-listener block reads the list outside the null check.
     */
    public int getCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call, so text and colours set for one date never
        // carry over to another cell.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null);

        TextView tvNum = (TextView) convertView.findViewById(R.id.calendar_item_tv_day);
        TextView tvTip = (TextView) convertView.findViewById(R.id.calendar_sign_tip);
        RelativeLayout rl_date_item = (RelativeLayout) convertView.findViewById(R.id.date_item);
        if(mDataList!= null) {
            tvNum.setText(mDataList.get(position).day + "");
            //根据请求数据，对已签到的日期进行显示操作
            if (mDataList.get(position).isSelfMonthDate) {
                for (int i = 0; i < mOperDate.size(); i++) {
                    // The Integer is unboxed before ==, so this compares numbers; for example,
                    // operated dates ["3","15"] mark only the current-month cell whose day is 15.
                    if (Integer.valueOf(mOperDate.get(i)) == mDataList.get(position).day) {
                        tvTip.setTextColor(mRes.getColor(R.color.press_color));
                        tvTip.setText("已签到");
                    }
                }
            }
            if (mDataList.get(position).isNowDate) {
                boolean isNowDate = mDataList.get(position).isSelfMonthDate;

            }

            // Days outside the shown month get the weekend text colour and an empty tip.
            if (!mDataList.get(position).isSelfMonthDate) {
                tvNum.setTextColor(mRes.getColor(R.color.weekend_day_txt));
                tvTip.setText("");
            }

            // This runs after the other colour changes, so today's cell always ends with the press
            // colour and the text "今天" in place of its number.
            if (mDataList.get(position).isNowDate) {
                tvNum.setTextColor(mRes.getColor(R.color.press_color));
                tvNum.setText("今天");
            }

            // The DateEntity goes in the view's tag, so the View passed to the callback carries
            // its date.
            convertView.setTag(mDataList.get(position));
        }


        // Only current-month cells become clickable, and mCallback must be non-null or a click
        // throws.
        if (mDataList.get(position).isSelfMonthDate) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onClickCallback(v, position);
                }
            });
        }

        return convertView;
    }


    /**
     * Receives the clicked cell view and its adapter position.
     */
    public interface OnClickCallback {
        void onClickCallback(View v, int position);
    }

}
