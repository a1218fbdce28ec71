/*
 * Lists image folders for batch picking, with one row for each ImageFolder in the list held by
 * BaseListAdapter. getView inflates a row or reuses one, along with its ViewHolder. bindData then
 * fills in the thumbnail from the folder's first image, the folder name and the image count in
 * parentheses. When any image in the folder is selected, it also shows the selection count in a
 * badge.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.ImageFile;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.ImageFolder;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 图片批量选择 自定义适配器
 *
 */
public class MultipleChoiceGalleryAdapter extends BaseListAdapter<ImageFolder> {
	
	public MultipleChoiceGalleryAdapter(Context context, List<ImageFolder> l) {
		super(context, l);
	}

	public class ViewHolder {
		public ImageView imgThumbnail;
		public TextView tvName;
		public TextView tvCount;
		public TextView tvSelected;
		public View vSelectedContainer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageFolder folder = getItem(position);

		ViewHolder holder = null;
		// A row is inflated once and its child views are cached in the tag; later calls reuse
		// both.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate( R.layout.mutiple_choice_gallery_item, null);
			holder = new ViewHolder();
			holder.imgThumbnail = (ImageView) convertView.findViewById(R.id.multiple_gallery_item_thumbnail);
			holder.tvName = (TextView) convertView.findViewById(R.id.multiple_gallery_item_name);
			holder.tvCount = (TextView) convertView.findViewById(R.id.multiple_gallery_item_count);
			holder.tvSelected = (TextView) convertView.findViewById(R.id.multiple_gallery_item_selected);
			holder.vSelectedContainer = convertView.findViewById(R.id.mutiple_gallery_item_selected_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindData(holder, folder);
		return convertView;
	}

	private void bindData(ViewHolder holder, ImageFolder folder) {
		// A null folder returns early, so the row keeps whatever it displayed before.
		if (null == folder) return;
		loadFolderThumb(holder, folder);
		holder.tvName.setText(folder.getName());
		// A folder of 12 images shows "(12)".
		holder.tvCount.setText("(" + folder.size() + ")");
		displaySelectionControl(holder, folder);
	}

	private void displaySelectionControl(ViewHolder holder, ImageFolder folder) {
		// INVISIBLE keeps the badge's space in the layout, unlike GONE, so rows with and without
		// selections keep the same arrangement.
		if (folder.getSelectionCount() > 0) {
			holder.vSelectedContainer.setVisibility(View.VISIBLE);
			holder.tvSelected.setText(String.valueOf(folder.getSelectionCount()));
		} else {
			holder.vSelectedContainer.setVisibility(View.INVISIBLE);
		}
	}

	private void loadFolderThumb(ViewHolder holder, ImageFolder folder) {
		String path = folder.getItems().get(0).m_path;
		ImageLoader.getInstance().displayImage("file://"+path, holder.imgThumbnail, DisplayImageOptionsUtils.configUserIcon());
	}
}
