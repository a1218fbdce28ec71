/*
 * Shows a grid of images, one ImageView per GroupUpImage. Each image URL is loaded asynchronously
 * through the shared ImageLoader with the user-icon display options.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.growup.GroupUpImage;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GrideViewAdapter extends BaseListAdapter<GroupUpImage> {

	public GrideViewAdapter(Context context, List<GroupUpImage> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView view = null;
		// A fresh holder is built and the layout inflated whenever the recycled view carries no
		// tag.
		if (convertView == null || convertView.getTag() == null) {
			view = new HolderView();
			convertView = getLayoutInflater().inflate(R.layout.item_imgview_grideview,
					null);
			view.mimgview = (ImageView) convertView.findViewById(R.id.imageview);
		} else {
			view = (HolderView) convertView.getTag();
		}

		GroupUpImage image = getItems().get(position);

		// The image for this position's URL is requested into the cell's ImageView on every bind,
		// including for reused cells.
		ImageLoader.getInstance().displayImage(image.getImgUrl(), view.mimgview,
				DisplayImageOptionsUtils.configUserIcon());

		return convertView;
	}

	private class HolderView {
		ImageView mimgview;
	}

}
