/*
 * Shows leave requests, one row per StulLaveListBean, with the student's name, the request time
 * and a colored status, and opens StuAskForLeaveDetailUI for a tapped row. Rows are reused through
 * a ViewHolder stored as the view's tag. The tapped bean is handed to the detail screen whole, as
 * a Serializable extra.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.StuAskForLeaveDetailUI;
import com.sytalor.sytalor.entity.askforleave.StuAskForLeaveEntity;

import java.util.List;

public class StuAskForLeaveListAdapter extends MyBaseAdapter<StuAskForLeaveEntity.StulLaveListBean> {

    /**
     * Kept so the click listener can build and start the detail intent.
     */
    private Context context;

    public StuAskForLeaveListAdapter(List<StuAskForLeaveEntity.StulLaveListBean> items, Context context) {
        super(items, context);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_askforleavelist_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StuAskForLeaveEntity.StulLaveListBean item = getItem(position);
        // Name and time are always set, so a null one shows blank rather than the recycled row's
        // text; a null status name skips its setter and keeps the recycled row's status.
        if (item != null) {
            // The name row gets the student name followed by the 的请假 suffix, while mCircleTv gets
            // the bare name.
            holder.mNameTv.setText(item.getStudentName() == null ? "" : item.getStudentName() + "的请假");
            holder.mCircleTv.setText(item.getStudentName());
        }
        if (item != null) {
            holder.mTimeTv.setText(item.getCreateTime());
        }
        if (item != null && item.getStautsName() != null) {
            // Status codes map to colors: 2 is green, 3 is red and 1 is black. Any other code sets
            // no color, so the view keeps the color from its previous bind.
            if (item.getStauts() == 2) {
                holder.mCheckStatus.setTextColor(0xff228b22);
            }
            if (item.getStauts() == 3) {
                holder.mCheckStatus.setTextColor(0xffff5454);
            }
            if (item.getStauts() == 1) {
                holder.mCheckStatus.setTextColor(0xff000000);
            }
            holder.mCheckStatus.setText(item.getStautsName());
        }

        // A new listener is set on each bind and captures this row's item. The detail screen finds
        // it under the key stuaskforleaveDetail.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StuAskForLeaveDetailUI.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("stuaskforleaveDetail",item);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView mCheckStatus;
        private TextView mNameTv;
        private TextView mTimeTv;
        private TextView mCircleTv;

        /**
         * Looks up the four text views once for each inflated row; afterwards they are read from
         * the tag.
         */
        public ViewHolder(View view) {
            mNameTv = (TextView) view.findViewById(R.id.askforleavelist_name_tv);
            mTimeTv = (TextView) view.findViewById(R.id.askforleavelist_time_tv);
            mCheckStatus = (TextView) view.findViewById(R.id.askforleavecheck_tv);
            mCircleTv = (TextView) view.findViewById(R.id.circle_textview_name_tv);
        }
    }
}
