/*
 * Grid adapter used by HomeworkAdapter for image homework: each cell is one ImageView that loads
 * the item's imgUrl through ImageLoader with the user-icon display options.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.homework.HomeworkImgItem;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeWorkGrideViewAdapter extends BaseListAdapter<HomeworkImgItem> {

    public HomeWorkGrideViewAdapter(Context context, List<HomeworkImgItem> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A view is reused only when it carries a tag; otherwise the cell layout is inflated and
        // its ImageView looked up.
        if (convertView != null && convertView.getTag() != null) {
            holderView = (HolderView) convertView.getTag();
        } else {
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_homework_imgview_grideview, null);
            holderView.mimgview = (ImageView) convertView.findViewById(R.id.imageview);
        }
        ImageLoader.getInstance().displayImage(getItems().get(position).imgUrl, holderView.mimgview,DisplayImageOptionsUtils.configUserIcon());
        return convertView;
    }

    private class HolderView {
        ImageView mimgview;
    }
}
