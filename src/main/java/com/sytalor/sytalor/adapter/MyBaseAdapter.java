/*
 * Keeps the caller's list and an inflater taken from the given context for subclasses, and
 * rebuilds rows only through getItemView. getCount treats a null list as empty. getItem, addAll
 * and remove need a non-null list, and the edit methods also need it to be modifiable.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter over a List<T> that it shares with the caller (not copied); subclasses only
 * supply getItemView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	private List<T> mList;
	private final LayoutInflater mInflater;

	public MyBaseAdapter(List<T> list, Context context) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Builds the row of the given position; getView hands over to it.
	 */
	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built or set with null shows nothing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes when items move.
		return position;
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	/**
	 * Uses the given list itself from now on and redraws.
	 */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends the items to the list and redraws.
	 */
	public void addAll(List<T> items) {
		if (items != null) {
			// A null argument adds nothing but still redraws. The held list must support addAll.
			mList.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes the item from the list in place (the caller's list too) and redraws.
	 */
	public void remove(T item) {
		// List.remove drops the first element equal to the item and does nothing when there is
		// none.
		mList.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place (the caller's list too) and redraws.
	 */
	public void clear() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}
}
