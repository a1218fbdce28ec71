/*
 * Shows a grid of recipe photos: each cell is an image view loaded from the item's food URL
 * through the shared Universal Image Loader instance, using the display options from
 * DisplayImageOptionsUtils.configUserIcon().
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.studentRecipes.RecipesImgInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StudentCooksGrideViewAdapter extends BaseListAdapter<RecipesImgInfo>{

	public StudentCooksGrideViewAdapter(Context context,List<RecipesImgInfo> items) {
			super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if(convertView==null||convertView.getTag()==null){
			holder=new HolderView();
			convertView=getLayoutInflater().inflate(R.layout.item_imgview_grideview, null);
			holder.mimgview=(ImageView) convertView.findViewById(R.id.imageview);
		}else {
			holder=(HolderView) convertView.getTag();
		}
		ImageLoader loader=ImageLoader.getInstance();
		// The URL is read by position from the backing list on each bind, and the loader fills the
		// image view once the picture is available.
		loader.displayImage(getItems().get(position).foodUrl, holder.mimgview, DisplayImageOptionsUtils.configUserIcon());
		return convertView;
	}
	private class HolderView{
		ImageView mimgview;
	}
}
