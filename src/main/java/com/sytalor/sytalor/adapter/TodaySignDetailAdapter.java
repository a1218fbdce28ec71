/*
 * Lists teachers for one day's sign-in statistics, with avatar, name and a status badge.
 * getItemView picks the badge from the entry's type code and decodes a picture from the app's
 * assets. Tapping a row opens MasterSeeTeaSignDayTetailUI for that teacher. Inflation and holder
 * reuse go through the convertView tag set here.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.MasterSeeTeaSignDayTetailUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.sign.SignTeaStatisDayEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class TodaySignDetailAdapter extends MyBaseAdapter<SignTeaStatisDayEntity.DataBean.SignListBean> {

    private Context context;
    /**
     * The context is kept separately because getItemView needs it for the AssetManager and for
     * starting the detail activity.
     */
    public TodaySignDetailAdapter(List<SignTeaStatisDayEntity.DataBean.SignListBean> items, Context cont) {
        super(items, cont);
        this.context = cont;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup cont) {
        ViewHolder holder ;
        // A new row stores its ViewHolder in the tag, so the else branch can cast the tag straight
        // back for recycled rows.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_todatsign_detail_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The entry is final because the click listener captures it, so a tap always refers to the
        // entry bound in this pass.
        final SignTeaStatisDayEntity.DataBean.SignListBean item = getItem(position);

        ImageLoader.getInstance().displayImage(item.getIcon(), holder.userIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));

        holder.babyName.setText(item.getTeacherName());
        AssetManager aManager = context.getAssets();
        // The badge is hidden first, so a type other than 0, 3, 4 or 5 shows no badge on a
        // recycled row.
        holder.isSignImageView.setVisibility(View.GONE);
        try {
            // The type is turned into a string before comparing, so the check works whether
            // getType returns a number or a string. Each of 3, 4 and 5 picks a different asset.
            if ("0".equals(item.getType()+"")) {
                holder.isSignImageView.setVisibility(View.GONE);

            }
            if ("3".equals(item.getType()+"")) {
                holder.isSignImageView.setVisibility(View.VISIBLE);
                Log.i("xsj",item.getType()+"----------"+item.getTeacherName());
                // Each bind decodes the asset again from its stream, with no caching between rows.
                Bitmap bmp = BitmapFactory.decodeStream(aManager.open("icon_late.png"));
                holder.isSignImageView.setImageBitmap(bmp);
            }
            if ("4".equals(item.getType()+"")) {
                holder.isSignImageView.setVisibility(View.VISIBLE);
                Bitmap bmp = BitmapFactory.decodeStream(aManager.open("icon_leave_early.png"));
                holder.isSignImageView.setImageBitmap(bmp);
            }
            if ("5".equals(item.getType()+"")) {
                holder.isSignImageView.setVisibility(View.VISIBLE);
                Bitmap bmp = BitmapFactory.decodeStream(aManager.open("icon_stu_askleave.png"));
                holder.isSignImageView.setImageBitmap(bmp);
            }
        }  catch (IOException e) {
            e.printStackTrace();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MasterSeeTeaSignDayTetailUI.class);
                // The teacher id goes out as a String extra, because it is concatenated with an
                // empty string.
                intent.putExtra("teacherId",item.getTeacherId()+"");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Only the three views looked up in the constructor are bound; the item field is not assigned
     * there.
     */
    class ViewHolder {
        TextView babyName;
        CircleImageView userIcon;
        ImageView isSignImageView;
        RelativeLayout item;

        public ViewHolder(View item) {
            babyName = (TextView) item.findViewById(R.id.item_desc);
            userIcon = (CircleImageView) item.findViewById(R.id.item_img);
            isSignImageView = (ImageView) item.findViewById(R.id.icon_yes_no);
        }
    }
}
