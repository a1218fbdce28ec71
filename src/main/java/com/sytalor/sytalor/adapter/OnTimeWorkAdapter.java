/*
 * Lists teachers' daily sign-in entries, with one row for each DataBean in the list passed to
 * MyBaseAdapter. getItemView inflates a row or reuses one with its ViewHolder. It loads the
 * teacher's icon through circle-image options, shows the teacher's name and hides the sign
 * indicator. It then sets a click listener that opens MasterSeeTeaSignDayTetailUI for that
 * teacher.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.MasterSeeTeaSignDayTetailUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.sign.TeaSignDetailDayEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OnTimeWorkAdapter extends MyBaseAdapter<TeaSignDetailDayEntity.DataBean> {
    /**
     * Kept here so that row clicks can build the detail Intent and start the screen.
     */
    private Context context;
    public OnTimeWorkAdapter(List<TeaSignDetailDayEntity.DataBean> dataSet, Context context) {
        super(dataSet, context);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=getInflater().inflate(R.layout.item_todatsign_detail_layout,null);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final TeaSignDetailDayEntity.DataBean item = getItem(position);
        // The icon string from the entity goes straight to the loader, with options that
        // configCircleImage builds from icon_mine_head and 20.
        ImageLoader.getInstance().displayImage(item.getIcon(), holder.userIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head,20));
        holder.babyName.setText(item.getTeacherName());
        holder.isSignImageView.setVisibility(View.GONE);
        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // teacher it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, MasterSeeTeaSignDayTetailUI.class);
                // The id is sent as a String under the key teacherId; an id of 15 becomes "15", so
                // the receiving screen has to read it as a string extra.
                mIntent.putExtra("teacherId",item.getTeacherId()+"");
                context.startActivity(mIntent);
            }
        });
        return convertView;
    }

    class ViewHolder {

        RelativeLayout item;
        TextView babyName;
        CircleImageView userIcon;
        ImageView isSignImageView;

        /**
         * Looks up the name, icon and sign-indicator views once for each inflated row.
         */
        public ViewHolder(View view) {
            this.babyName = (TextView) view.findViewById(R.id.item_desc);
            this.userIcon = (CircleImageView) view.findViewById(R.id.item_img);
            this.isSignImageView=(ImageView)view.findViewById(R.id.icon_yes_no);
        }
    }
}
