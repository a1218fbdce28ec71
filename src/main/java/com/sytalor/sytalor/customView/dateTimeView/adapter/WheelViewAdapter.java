package com.sytalor.sytalor.customView.dateTimeView.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可以在WheelView中获取View接口
 *
 */
public interface WheelViewAdapter {

	/**
	 * 得到item的个数
	 */
	int getItemsCount();

	/**
	 * 像wheelView每一条数据一样
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 首项项和空item
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册Observer来观察changes
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销Observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
