/*
 * Fills a grid with one square image per news picture, loading each item's imgUrl through the
 * shared ImageLoader with the square display options; no text or click handling is bound.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.schoolnew.NewsImgItem;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SchoolNewGrideViewAdapter extends BaseListAdapter<NewsImgItem> {

    public SchoolNewGrideViewAdapter(Context context, List<NewsImgItem> items) {
        super(context, items);

    }

    private class HolderView {
        ImageView mimgview;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final HolderView holder;
        // 只有当前item值为null的时候才去重新生成布局
        if (convertView != null && convertView.getTag() != null) {
            holder = (HolderView) convertView.getTag();
        } else {
            holder = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_homework_imgview_grideview, null);
            holder.mimgview = (ImageView) convertView.findViewById(R.id.imageview);
        }

        // The URL is set on every bind, recycled cells included, so each cell requests the picture
        // of the item now at its position.
        ImageLoader.getInstance().displayImage(((NewsImgItem) getItems().get(position)).imgUrl, holder.mimgview,
                DisplayImageOptionsUtils.configSquareImage());

        return convertView;
    }

}
