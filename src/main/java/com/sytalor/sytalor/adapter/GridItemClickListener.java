/*
 * Callback for a tapped grid item, given its view, group position and id.
 */
package com.sytalor.sytalor.adapter;

import android.view.View;

/**
 * Grid列表的Item子项点击事件的监听接口。
 */
public interface GridItemClickListener {
    void onGridItemClicked(View v,int groupPosition,long id);
}
