/*
 * Shows a list of local image files as square grid thumbnails, loading each one through
 * ImageLoader.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class HomeWorkImgsAdapter extends BaseListAdapter<File> {
    private Context mContext;
    public HomeWorkImgsAdapter(Context context, List<File> listData) {
        super(context, listData);
        mContext=context;
    }
 
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView != null && convertView.getTag() != null) {
            holderView = (HolderView) convertView.getTag();
        } else {
        	holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_imgview_grideview, null);
            holderView.mimgview = (ImageView) convertView.findViewById(R.id.imageview);
        }
        ImageLoader.getInstance().displayImage("file://"+getItems().get(position).getAbsolutePath(), holderView.mimgview, DisplayImageOptionsUtils.configSquareImage());
		return convertView;
	}

    private class HolderView {
        ImageView mimgview;
	}
}
