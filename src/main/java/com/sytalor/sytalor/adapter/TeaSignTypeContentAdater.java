/*
 * Binds one row per sign entry inside an expanded date of the attendance list. Each row shows a
 * type icon read from assets, chosen by the entry's atdType, along with the entry's picture, name
 * and sign time.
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
import com.sytalor.sytalor.entity.sign.TeaSignTypeDataEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TeaSignTypeContentAdater extends MyBaseAdapter<TeaSignTypeDataEntity.DataBean.SignsBean> {
    private Context context;
    /**
     * Never read in this adapter; row state is kept by the outer list.
     */
    private int currentItem = -1;

    public TeaSignTypeContentAdater(List<TeaSignTypeDataEntity.DataBean.SignsBean> list, Context context) {
        super(list, context);
        this.context = context;

    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        final TeaSignTypeDataEntity.DataBean.SignsBean item = getItem(i);
        if (view == null) {
            view = getInflater().inflate(R.layout.item_sign_content, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AssetManager mAssetManager = context.getAssets();//获取assets资源管理器
//通过管理器的open方法获取assets目录下资源，返回的是一个InputStream
        InputStream is = null;
        try {
            // Comparing atdType + "" works whether atdType is a number or text; for example, 6 and
            // 1 both load sign_in.png, 7 and 2 load sign_out.png, and any code not listed falls
            // back to icon_sign_history.png.
            if ("3".equals(item.getAtdType() + "")) {
                is = mAssetManager.open("late.png");
            } else if ("5".equals(item.getAtdType() + "")) {
                is = mAssetManager.open("icon_askleave.png");
            } else if ("6".equals(item.getAtdType()+"")) {
                is = mAssetManager.open("sign_in.png");
            } else if ("1".equals(item.getAtdType() + "")) {
                is = mAssetManager.open("sign_in.png");
            } else if ("7".equals(item.getAtdType() + "")) {
                is = mAssetManager.open("sign_out.png");
            } else if ("2".equals(item.getAtdType() + "")) {
                is = mAssetManager.open("sign_out.png");
            } else if ("4".equals(item.getAtdType() + "")) {
                is = mAssetManager.open("leave_early.png");
            } else {
                is = mAssetManager.open("icon_sign_history.png");
            }

            //通过BitmapFactory的decodeStream方法将一个输入流转成bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // Each bind decodes a new bitmap from assets; there is no cache across rows.
            holder.imageViewType.setImageBitmap(bitmap);
        } catch (IOException e) {
            // If the asset cannot be opened, the type icon is left as it was, which on a recycled
            // row is the previous entry's icon.
            e.printStackTrace();
        }

        // The picture goes through ImageLoader with the user-icon options, so loading is
        // asynchronous and separate from the asset icon above.
        ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.imageview, DisplayImageOptionsUtils.configUserIcon());
        holder.mSignName.setText(item.getName());
        holder.mSignTime.setText(item.getSignTime());
        return view;
    }

    class ViewHolder {
        private ImageView imageview;
        private RelativeLayout item;
        private TextView mSignTime;
        private TextView mSignName;
        private ImageView imageViewType;


        public ViewHolder(View v) {
            imageview = (ImageView) v.findViewById(R.id.image);
            item = (RelativeLayout) v.findViewById(R.id.parent_relayout);
            mSignTime = (TextView) v.findViewById(R.id.tv_date);
            mSignName = (TextView) v.findViewById(R.id.sign_name);
            imageViewType = (ImageView) v.findViewById(R.id.image_type);
        }


    }
}
