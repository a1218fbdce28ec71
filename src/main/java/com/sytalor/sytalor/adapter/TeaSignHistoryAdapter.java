/*
 * Binds one list row per student attendance summary and routes taps from that row to other
 * screens. Each row shows the student's name, avatar, position and total, plus four categories,
 * each with a count and a label. Row views are recycled through a ViewHolder kept in the view's
 * tag. Tapping a category cell opens SignTypeUI with that category's type code, the adapter's
 * current date, the student id, the count and the label, but only when the count is not "0".
 * Tapping the left area opens MeSignInDeTailUI for the student, and setDate changes the date that
 * later category taps send.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.MeSignInDeTailUI;
import com.sytalor.sytalor.activity.SignTypeUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.sign.SignHistoryEntityReal;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Holds the date shared by every row's category taps; the row data itself comes from the list
 * passed to MyBaseAdapter.
 */
public class TeaSignHistoryAdapter extends MyBaseAdapter<SignHistoryEntityReal.DataBean> {

    /**
     * Read by the click listeners when a tap happens, not when the row is bound, and sent as the
     * "operDate" extra.
     */
    private String currentDate;
    private Context context;

    /**
     * The context is kept here as well so the listeners can build intents and start activities
     * from it.
     */
    public TeaSignHistoryAdapter(List<SignHistoryEntityReal.DataBean> list, String currentDate, Context context) {
        super(list, context);
        this.context = context;
        this.currentDate = currentDate;
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh inflate creates a ViewHolder and runs the findViewById lookups; a recycled
        // view reuses the holder stored in its tag.
        if (view == null) {
            view = getInflater().inflate(R.layout.item_sign_history, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final so the anonymous listeners below can capture it; each bind replaces all five
        // listeners, so a recycled row never opens a screen for the student it showed before.
        final SignHistoryEntityReal.DataBean item = getItem(i);
        // Name, icon and position are always set, so a recycled row is cleared when the new
        // student has none.
        if (item != null) {
            holder.mNameTv.setText(item.getStudentName());
        }
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getIcon(), holder.mCircleImageView, DisplayImageOptionsUtils.configUserIcon());
        }
        if (item != null) {
            holder.mPosition.setText(item.getPosition());
        }

        // String.valueOf gives the text "null" rather than null, so in practice only the item
        // check gates this line.
        if (item != null && String.valueOf(item.getTotal()) != null) {
            holder.mRealSignCountTv.setText(item.getTotal() + "");

        }
        // Appending "" turns each value into a String; if a count is an int, passing it bare would
        // pick the setText(int) overload, which treats the number as a resource id.
        holder.mNormalCount.setText(item.getNormalCount() + "");
        holder.mNormalText.setText(item.getNormal() + "");
        holder.mLateCount.setText(item.getLateCount() + "");
        holder.mLateText.setText(item.getLate() + "");
        holder.mTardyCount.setText(item.getTardyCount() + "");
        holder.mTardyText.setText(item.getTardy() + "");
        holder.mLeaveCount.setText(item.getLeaveCount() + "");
        holder.mLeaveText.setText(item.getLeaves() + "");
        // First cell: normal sign-ins, sent as type "1" with the normal count and label.
        holder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignTypeUI.class);
                // Passes the icon as is; binding treats a null icon as possible.
                intent.putExtra("iconPic", item.getIcon());
                intent.putExtra("type", "1");
                intent.putExtra("operDate", currentDate);
                intent.putExtra("studentId", item.getStudentId() + "");
                intent.putExtra("count", item.getNormalCount() + "");
                intent.putExtra("stuName", item.getStudentName());
                intent.putExtra("typeName", item.getNormal());
                // The intent is built first and dropped if the count reads "0": a count of 0
                // becomes "0" and the tap does nothing, while a count of 2 becomes "2" and
                // SignTypeUI opens.
                if ("0".equals(item.getNormalCount() + "")) {
                    return;
                }
                context.startActivity(intent);
            }
        });
        // item3 is the tardy cell and sends type "4"; the listeners are not set up in cell order,
        // so check the id before you change a type code.
        holder.item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignTypeUI.class);
                intent.putExtra("iconPic", item.getIcon());
                intent.putExtra("type", "4");
                intent.putExtra("operDate", currentDate);
                intent.putExtra("studentId", item.getStudentId() + "");
                intent.putExtra("count", item.getTardyCount() + "");
                intent.putExtra("stuName", item.getStudentName());
                intent.putExtra("typeName", item.getTardy());
                if ("0".equals(item.getTardyCount() + "")) {
                    return;
                }
                context.startActivity(intent);

            }
        });
        // item2 is the late cell and sends type "3" with the late count and label.
        holder.item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignTypeUI.class);
                intent.putExtra("iconPic", item.getIcon());
                intent.putExtra("type", "3");
                intent.putExtra("operDate", currentDate);
                intent.putExtra("studentId", item.getStudentId() + "");
                intent.putExtra("count", item.getLateCount() + "");
                intent.putExtra("stuName", item.getStudentName());
                intent.putExtra("typeName", item.getLate());
                if ("0".equals(item.getLateCount() + "")) {
                    return;
                }
                context.startActivity(intent);

            }
        });
        // item4 is the leave cell and sends type "5"; its label comes from getLeaves, not from a
        // getLeave accessor.
        holder.item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignTypeUI.class);
                intent.putExtra("iconPic", item.getIcon());
                intent.putExtra("type", "5");
                intent.putExtra("operDate", currentDate);
                intent.putExtra("studentId", item.getStudentId() + "");
                intent.putExtra("count", item.getLeaveCount() + "");
                intent.putExtra("stuName", item.getStudentName());
                intent.putExtra("typeName", item.getLeaves());
                if ("0".equals(item.getLeaveCount() + "")) {
                    return;
                }
                context.startActivity(intent);

            }
        });
        // The left area ignores the date and the counts, and it sends the id under "stuId", while
        // the category cells use "studentId".
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("stuName", item.getStudentName());
                intent.putExtra("stuId", item.getStudentId() + "");
                intent.setClass(context, MeSignInDeTailUI.class);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Because the listeners read the field when tapped, a new date also applies to rows already on
     * screen without rebinding them.
     */
    public void setDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Caches the row's child views so that recycled rows skip the lookups.
     */
    class ViewHolder {


        private TextView mTimeTv;
        private TextView mNameTv;
        private TextView mCircleTv;
        private TextView mCheckStatus;
        private CircleImageView mCircleImageView;
        private TextView mPosition;

        private TextView mNormalCount;
        private TextView mNormalText;
        private RelativeLayout item1;
        private TextView mLateCount;
        private TextView mLateText;
        private RelativeLayout item2;
        private TextView mTardyCount;
        private TextView mTardyText;
        private RelativeLayout item3;
        private TextView mLeaveCount;
        private TextView mLeaveText;
        private RelativeLayout item4;
        private TextView mRealSignCountTv;
        private RelativeLayout relativeLayout;

        public ViewHolder(View v) {
            mNameTv = (TextView) v.findViewById(R.id.name_tv);
            mCircleImageView = (CircleImageView) v.findViewById(R.id.iv_head2);
            mPosition = (TextView) v.findViewById(R.id.positon_tv);

            mRealSignCountTv = (TextView) v.findViewById(R.id.mRealSignCount);

            mNormalCount = (TextView) v.findViewById(R.id.normal_count);
            mNormalText = (TextView) v.findViewById(R.id.normal_text);

            mLateCount = (TextView) v.findViewById(R.id.latecount);
            mLateText = (TextView) v.findViewById(R.id.latetext);

            mTardyCount = (TextView) v.findViewById(R.id.tardycount);
            mTardyText = (TextView) v.findViewById(R.id.tardytext);

            mLeaveCount = (TextView) v.findViewById(R.id.leavecount);
            mLeaveText = (TextView) v.findViewById(R.id.leavetext);

            item1 = (RelativeLayout) v.findViewById(R.id.item1);
            item2 = (RelativeLayout) v.findViewById(R.id.item2);
            item3 = (RelativeLayout) v.findViewById(R.id.item3);
            item4 = (RelativeLayout) v.findViewById(R.id.item4);

            // item_left is the tap target for the per-student detail screen.
            relativeLayout = (RelativeLayout) v.findViewById(R.id.item_left);

        }


    }

}
