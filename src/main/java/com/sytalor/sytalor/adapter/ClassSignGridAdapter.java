/*
 * Fills a grid of students for one class's sign-in record, showing the avatar, the name and a
 * status badge chosen by the item's type. Tapping a cell opens that student's detail screen.
 * MyBaseAdapter calls getItemView, which builds a ViewHolder once per new cell and stores it as
 * the view's tag, so recycled cells skip the view lookups. Badge images are decoded from the app's
 * assets on every bind.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.MeSignInDeTailUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.sign.SignClassDetaiEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class ClassSignGridAdapter extends MyBaseAdapter<SignClassDetaiEntity.DataBean> {

    /**
     * Kept for reading assets and for starting the detail activity from the click listener.
     */
    private Context context;

    public ClassSignGridAdapter(List<SignClassDetaiEntity.DataBean> list, Context context) {
        super(list, context);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.item_classsign_layout,
                    null);
            // ViewHolder finds the name, avatar and badge views; its item field is left unset.
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final SignClassDetaiEntity.DataBean item = getItem(position);

        ImageLoader.getInstance().displayImage(item.getIcon(), holder.userIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        holder.babyName.setText(item.getStudentName());
        AssetManager assetManager = context.getAssets();

        holder.isSignImageView.setVisibility(View.GONE);
        try {
            // Type is turned into a string and matched against fixed codes: the badge is hidden
            // above, and only 3, 4 and 5 load a badge bitmap from assets and show it again, so a
            // reused cell never keeps another row's badge.
            if("0".equals(""+item.getType())){
                holder.isSignImageView.setVisibility(View.GONE);
            }
            if("3".equals(""+item.getType())){
                // If opening the asset throws, the catch below skips the remaining steps. The
                // badge then stays hidden instead of showing a stale or empty image.
                Bitmap bitmap = BitmapFactory.decodeStream(assetManager.open("icon_late.png"));
                holder.isSignImageView.setImageBitmap(bitmap);
                holder.isSignImageView.setVisibility(View.VISIBLE);
            }
            if("4".equals(""+item.getType())){
                Bitmap bitmap = BitmapFactory.decodeStream(assetManager.open("icon_leave_early.png"));
                holder.isSignImageView.setImageBitmap(bitmap);
                holder.isSignImageView.setVisibility(View.VISIBLE);
            }
            if("5".equals(""+item.getType())){
                Bitmap bitmap = BitmapFactory.decodeStream(assetManager.open("icon_stu_askleave.png"));
                holder.isSignImageView.setImageBitmap(bitmap);
                holder.isSignImageView.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The listener captures this row's item, so the new listener on a recycled view replaces
        // the old one and opens the row now bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("stuName", item.getStudentName());
                // studentId is turned into text by joining it with an empty string, so the detail
                // screen receives "stuId" as a String.
                intent.putExtra("stuId", item.getStudentId() + "");
                intent.setClass(context, MeSignInDeTailUI.class);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        RelativeLayout item;
        TextView babyName;
        CircleImageView userIcon;
        ImageView isSignImageView;

        public ViewHolder(View view) {
            babyName = (TextView) view.findViewById(R.id.item_desc);
            userIcon = (CircleImageView) view.findViewById(R.id.item_img);
            isSignImageView = (ImageView) view.findViewById(R.id.icon_yes_no);
        }

    }


}
