/*
 * Binds one list row per teacher's monthly attendance summary: name, avatar, position, total, and
 * four categories, each with a count and a label. Rows recycle a tag-held ViewHolder. Each
 * category cell opens TeaSignTypeMonthUI with a type code, the adapter's date, the teacher id, the
 * count and the label, and does nothing when the count reads "0". The left area opens
 * MasterSeeTeaSignDayTetailUI with only the teacher id, and setDate swaps the date that the
 * category taps send.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.MasterSeeTeaSignDayTetailUI;
import com.sytalor.sytalor.activity.TeaSignTypeMonthUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.sign.SignTeaMonthEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The date field is shared by every row's listeners; each row's data comes from the list given to
 * MyBaseAdapter.
 */
public class TeaSignMonthAdapter extends MyBaseAdapter<SignTeaMonthEntity.DataBean> {

    /**
     * Read when a category is tapped and sent as "operDate", so it always holds the value from the
     * latest setDate call.
     */
    private String currentDate;
    private Context context;

    public TeaSignMonthAdapter(List<SignTeaMonthEntity.DataBean> list, String currentDate, Context context) {
        super(list, context);
        this.context = context;
        this.currentDate = currentDate;
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A holder is built only for a newly inflated row; recycled rows take theirs back from the
        // tag.
        if (view == null) {
            view = getInflater().inflate(R.layout.item_signmonth_tea_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final by the listeners; because every bind sets new listeners, a reused row
        // view always acts on the teacher it now shows.
        final SignTeaMonthEntity.DataBean item = getItem(i);
        // Name, icon and position are always set, so a recycled row is cleared when the new
        // teacher has none.
        if (item != null) {
            holder.mNameTv.setText(item.getTeacherName());
        }
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getIcon(), holder.mCircleImageView, DisplayImageOptionsUtils.configUserIcon());
        }
        if (item != null) {
            holder.mPosition.setText(item.getPosition());
        }

        // String.valueOf never yields null, so this branch runs whenever the item exists.
        if (item != null && String.valueOf(item.getTotal()) != null) {
            holder.mRealSignCountTv.setText(item.getTotal() + "");

        }
        // Each value is joined with "" so that setText gets text; if a count is an int, passing it
        // bare would be read as a string resource id.
        holder.mNormalCount.setText(item.getNormalCount() + "");
        holder.mNormalText.setText(item.getNormal() + "");
        holder.mLateCount.setText(item.getLateCount() + "");
        holder.mLateText.setText(item.getLate() + "");
        holder.mTardyCount.setText(item.getTardyCount() + "");
        holder.mTardyText.setText(item.getTardy() + "");
        holder.mLeaveCount.setText(item.getLeaveCount() + "");
        holder.mLeaveText.setText(item.getLeaves() + "");
        // item1 sends type "1" with the normal count and label.
        holder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeaSignTypeMonthUI.class);
                intent.putExtra("iconPic", item.getIcon());
                intent.putExtra("type", "1");
                intent.putExtra("operDate", currentDate);
                intent.putExtra("teacherId", item.getTeacherId() + "");
                intent.putExtra("count", item.getNormalCount() + "");
                intent.putExtra("teaName", item.getTeacherName());
                intent.putExtra("typeName", item.getNormal());
                // For example, a normal count of 0 gives "0", so the method returns before
                // startActivity; a count of 5 gives "5" and the month screen opens.
                if ("0".equals(item.getNormalCount() + "")) {
                    return;
                }
                context.startActivity(intent);
            }
        });
        // item3 is the tardy cell and sends type "4", so the type codes do not follow the cell
        // numbers.
        holder.item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeaSignTypeMonthUI.class);
                intent.putExtra("iconPic", item.getIcon());
                intent.putExtra("type", "4");
                intent.putExtra("operDate", currentDate);
                intent.putExtra("teacherId", item.getTeacherId() + "");
                intent.putExtra("count", item.getTardyCount() + "");
                intent.putExtra("teaName", item.getTeacherName());
                intent.putExtra("typeName", item.getTardy());
                if ("0".equals(item.getTardyCount() + "")) {
                    return;
                }
                context.startActivity(intent);

            }
        });
        // item2 is the late cell and sends type "3".
        holder.item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeaSignTypeMonthUI.class);
                intent.putExtra("iconPic", item.getIcon());
                intent.putExtra("type", "3");
                intent.putExtra("operDate", currentDate);
                intent.putExtra("teacherId", item.getTeacherId() + "");
                intent.putExtra("count", item.getLateCount() + "");
                intent.putExtra("teaName", item.getTeacherName());
                intent.putExtra("typeName", item.getLate());
                if ("0".equals(item.getLateCount() + "")) {
                    return;
                }
                context.startActivity(intent);

            }
        });
        // item4 is the leave cell and sends type "5", taking its label from getLeaves.
        holder.item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeaSignTypeMonthUI.class);
                intent.putExtra("iconPic", item.getIcon());
                intent.putExtra("type", "5");
                intent.putExtra("operDate", currentDate);
                intent.putExtra("teacherId", item.getTeacherId() + "");
                intent.putExtra("count", item.getLeaveCount() + "");
                intent.putExtra("teaName", item.getTeacherName());
                intent.putExtra("typeName", item.getLeaves());
                if ("0".equals(item.getLeaveCount() + "")) {
                    return;
                }
                context.startActivity(intent);

            }
        });
        // The day-detail screen gets only "teacherId": no date, name or icon is passed from this
        // row.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MasterSeeTeaSignDayTetailUI.class);

                intent.putExtra("teacherId", item.getTeacherId() + "");
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The listeners read the field when tapped, so rows already displayed pick up the new date as
     * well.
     */
    public void setDate(String currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * Keeps the row's child views so that binding a recycled row needs no lookups.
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

            // item_left is the tap area that opens the teacher's day-detail screen.
            relativeLayout = (RelativeLayout) v.findViewById(R.id.item_left);

        }


    }

}
