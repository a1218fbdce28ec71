/*
 * Base for list adapters that hold rows in a List and leave getView to subclasses. Subclasses get
 * the inflater, the context and a way to open an image pager.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.sytalor.sytalor.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> m_items;
    private LayoutInflater m_inflater;
    protected Context m_context;

    public BaseListAdapter(Context context, List<T> items) {
        m_context = context;
        this.m_items = items;
        m_inflater = LayoutInflater.from(m_context);
    }

    public void setList(List<T> lst) {
        m_items = lst;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    /**
     * Returns null instead of throwing for any position outside 0 to size minus one.
     */
    @Override
    public T getItem(int position) {
        if (position < 0 || position >= m_items.size())
            return null;

        return m_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    /**
     * Opens ImagePagerActivity with the urls under image_urls and the start index under
     * image_index.
     */
    public void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(m_context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        m_context.startActivity(intent);
    }

    public List<T> getItems() {
        return m_items;
    }

    public LayoutInflater getLayoutInflater() {
        return m_inflater;
    }

    public Context getContext() {
        return m_context;
    }
}
