/*
 * Fills a grid with one image cell per StarBabyDetailsItems entry and loads each entry's imgUrl
 * through the shared ImageLoader using the user-icon display options. A cell is inflated with its
 * ImageView kept in a HolderView, or the holder is read from the view's tag when one is present.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.starBaby.StarBabyDetailsItems;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description:明星宝贝 图片适配器
 */
public class StarBabyGrideViewAdapter extends BaseListAdapter<StarBabyDetailsItems>{
    public StarBabyGrideViewAdapter(Context context, List<StarBabyDetailsItems> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_imgview_grideview, null);
            holder.mimgview = (ImageView) convertView.findViewById(R.id.imageview);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        StarBabyDetailsItems info = getItems().get(position);
        // displayImage loads asynchronously and places the bitmap into mimgview once it is ready,
        // with the display options from configUserIcon.
        ImageLoader.getInstance().displayImage(info.imgUrl, holder.mimgview, DisplayImageOptionsUtils.configUserIcon());
        return convertView;
    }

    private class HolderView {
        ImageView mimgview;
    }
}
