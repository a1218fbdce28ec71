/*
 * Binds per-class sign-in statistics to list rows for a head-teacher view: each row shows the
 * class name, expected student count, signed count and sign-in rate, with alternating row shading,
 * and forwards row taps to the caller's callback. A row is inflated once, its views are cached in
 * a ViewHolder stored as the view tag, and the holder is reused on later binds.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.sign.StuSignDataForHeadMasterEntity;

import java.util.List;

public class StuSignDataForHeadMasterAdapter extends MyBaseAdapter<StuSignDataForHeadMasterEntity.DataBean.ClassStatisticsBean> {
    /**
     * Receives row taps; it must be non-null because the click listener calls it without a check.
     */
    private clickItemCallback mCallback;
    private Context context;

    public StuSignDataForHeadMasterAdapter(List<StuSignDataForHeadMasterEntity.DataBean.ClassStatisticsBean> datas,Context context, clickItemCallback mCallback) {
        super(datas, context);
        this.context=context;
        this.mCallback=mCallback;
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the list supplies the row's layout params when it
            // attaches the row.
            view = getInflater().inflate(R.layout.item_stusignforheadmaster_data, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final StuSignDataForHeadMasterEntity.DataBean.ClassStatisticsBean bean = getItem(i);
        viewHolder.mClassTv.setText(bean.getClassName());
        if (bean.getSignOdds()!= null) {
            // The rate is shown in its plain string form with no formatting; when it is null the
            // text view is left untouched.
            viewHolder.mAttanceRate.setText("" + bean.getSignOdds());
        }
        if (String.valueOf(bean.getStudentCount()) != null) {
            viewHolder.mShouldeNumber.setText("" + bean.getStudentCount());
        }
        if (String.valueOf(bean.getSignCount()) != null) {
            viewHolder.mRealNumberTv.setText("" + bean.getSignCount());
        }
        // Even positions (0, 2, 4...) get light gray on the whole row and odd positions get white
        // on the inner layout, so row 0 is gray and row 1 is white.
        if (i % 2 == 0) {
            view.setBackgroundColor(Color.rgb(245, 245, 245));
            Log.i("xsj","-----red");
        } else {
            viewHolder.mLayout.setBackgroundColor(Color.WHITE);
        }

        // A new listener is set on every bind so the captured position and bean match the current
        // item, not the one the recycled view held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onClickBack(i,bean);
            }
        });

        return view;
    }

    class ViewHolder {
        private TextView mClassTv;
        private TextView mShouldeNumber;
        private TextView mRealNumberTv;
        private TextView mAttanceRate;
        private LinearLayout mLayout;
        public ViewHolder(View itemView) {
            mShouldeNumber = (TextView) itemView.findViewById(R.id.should_number);
            mClassTv = (TextView) itemView.findViewById(R.id.class_id);
            mRealNumberTv = (TextView) itemView.findViewById(R.id.real_number);
            mAttanceRate = (TextView) itemView.findViewById(R.id.attendance_rate);
            mLayout = (LinearLayout) itemView.findViewById(R.id.parent);
        }
    }

    /**
     * Implemented by the host to react to a tapped class row; it receives the adapter position and
     * that row's bean.
     */
    public interface clickItemCallback {
        void onClickBack(int position,StuSignDataForHeadMasterEntity.DataBean.ClassStatisticsBean bean);
    }
}
