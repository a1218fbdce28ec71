/*
 * Fills the nested list for one date group: each row shows a type icon from the app's assets, a
 * photo loaded by URL, the sign name and its start time. getItemView reuses the holder stored in
 * the row's tag and decodes the asset matching the item's type on every bind.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.sign.StuSignTypeDataEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class SignTypeContentAdater extends MyBaseAdapter<StuSignTypeDataEntity.DataBean.SignsBean> {

    private Context context;
    private int currentItem=-1;
    public SignTypeContentAdater(List<StuSignTypeDataEntity.DataBean.SignsBean> list, Context context) {
        super(list, context);
        this.context = context;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_sign_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StuSignTypeDataEntity.DataBean.SignsBean item = getItem(position);
        AssetManager assets = context.getAssets();
        //3 迟到  5 请假
        Bitmap bitmap;
        try {
            // The type is turned into a string and matched through a chain of conditionals. Types
            // 1 and 6 share the sign_in asset, 2 and 7 share sign_out, and 3, 4 and 5 each have
            // their own; any other value falls back to icon_sign_history.
            bitmap = BitmapFactory.decodeStream("3".equals(""+item.getType()) ?assets.open("late.png"):"5".equals(""+item.getType())?assets.open("icon_askleave.png"):"6".equals(""+item.getType())?assets.open("sign_in.png"):"1".equals(""+item.getType())?assets.open("sign_in.png"):"7".equals(""+item.getType())?assets.open("sign_out.png"):"2".equals(""+item.getType())?assets.open("sign_out.png"):"4".equals(""+item.getType())?assets.open("leave_early.png"):assets.open("icon_sign_history.png"));
            holder.imageViewType.setImageBitmap(bitmap);
        } catch (IOException e) {
            // If the asset cannot be opened, the stack trace is printed and the icon keeps
            // whatever bitmap the recycled view last held.
            e.printStackTrace();
        }
        // The sign photo loads asynchronously with the sign-specific icon display options.
        ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.imageview, DisplayImageOptionsUtils.configUserIconSign());
        holder.mSignName.setText(item.getName());
        holder.mSignTime.setText(item.getStartTime());
        return convertView;
    }

    /**
     * Holds a row's views, created once per inflated row and stored as that row's tag.
     */
    class ViewHolder {
        private ImageView imageview;
        private ImageView imageViewType;
        private TextView mSignTime;
        private TextView mSignName;
        private RelativeLayout item;

        public ViewHolder(View view) {
            imageview = (ImageView) view.findViewById(R.id.image);
            item= (RelativeLayout) view.findViewById(R.id.parent_relayout);
            mSignTime= (TextView) view.findViewById(R.id.tv_date);
            mSignName= (TextView) view.findViewById(R.id.sign_name);
            imageViewType= (ImageView) view.findViewById(R.id.image_type);
        }
    }
}
