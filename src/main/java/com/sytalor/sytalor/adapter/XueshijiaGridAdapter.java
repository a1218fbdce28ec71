/*
 * Feeds a grid-like layout from a list of FirstItemInfo entries, each shown as a title with an
 * icon. ListAsGridBaseAdapter takes the item count from getItemCount and each cell from
 * getItemView. Cells are bound straight from the list by position.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.FirstItemInfo;

import java.util.ArrayList;

public class XueshijiaGridAdapter extends ListAsGridBaseAdapter {

	private ArrayList<FirstItemInfo> mFirstItemInfos = new ArrayList<FirstItemInfo>();
	private LayoutInflater mInflater;
	/**
	 * The given list reference replaces the empty list from the field initializer, so the adapter
	 * reads the caller's list object directly.
	 */
	public XueshijiaGridAdapter(Context con,ArrayList<FirstItemInfo> mFirstItemInfos) {
		super(con);
		this.mFirstItemInfos = mFirstItemInfos;
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public FirstItemInfo getItem(int position) {
		return mFirstItemInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable if the list changes.
		return position;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View child = convertView;
		// A recycled view is bound again to this position's title and icon.
		if(child == null){
			child = mInflater.inflate(R.layout.item_xueshijia_mainpage_layout, null);
		}
		((TextView)child.findViewById(R.id.item_name)).setText(mFirstItemInfos.get(position).getTitle());
		((ImageView)child.findViewById(R.id.item_icon)).setBackgroundResource(mFirstItemInfos.get(position).getIconId());
		return child;
	}

	@Override
	public int getItemCount() {
		return mFirstItemInfos.size();
	}

}
