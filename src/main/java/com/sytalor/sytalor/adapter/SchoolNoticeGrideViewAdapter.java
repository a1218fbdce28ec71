/*
 * Fills a grid with one square image per notice picture, loading each NoticeDetailsInfo's picUrl
 * through the shared ImageLoader. It mirrors the news picture grid, with the same cell layout and
 * display options, and binds no text or clicks.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.schoolYardNotice.NoticeDetailsInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SchoolNoticeGrideViewAdapter extends BaseListAdapter<NoticeDetailsInfo> {

    public SchoolNoticeGrideViewAdapter(Context context, List<NoticeDetailsInfo> items) {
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

        // The picture is requested on every bind, recycled cells included, so each cell shows the
        // item now at its position.
        ImageLoader.getInstance().displayImage(((NoticeDetailsInfo) getItems().get(position)).picUrl, holder.mimgview,
                DisplayImageOptionsUtils.configSquareImage());

        return convertView;
    }

}
