/*
 * Fills a grid of menu items from ItemEntity objects, each with a label from nameCn, an icon
 * loaded through ImageLoader and, for two menu types, an unread badge. setUnreadMsgsCount stores
 * the two counts and refreshes. getItemView then picks the count by menuType: "5" uses the first
 * count, "11" the second, and every other type hides the badge.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.Login.ItemEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainGridAdapter extends ListAsGridBaseAdapter {

    private LayoutInflater mInflater;
    /**
     * This list is replaced by the one passed to the constructor and kept by reference, so later
     * changes made by the caller show on the next refresh.
     */
    private List<ItemEntity> mFirstItemInfos = new ArrayList<ItemEntity>();
    private int mUnreadMsgsCount = 0;
    private int mUnreadGroupMsgsCount = 0;

    public MainGridAdapter(Context ctx, List<ItemEntity> newInfos) {
        super(ctx);
        this.mFirstItemInfos = newInfos;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * For example, setUnreadMsgsCount(3, 7) makes a type "5" item show 3 and a type "11" item show
     * 7. A count of 0 still shows "0", because only the menu type decides visibility.
     */
    public void setUnreadMsgsCount(int count, int count2) {
        mUnreadMsgsCount = count;
        mUnreadGroupMsgsCount = count2;
        notifyDataSetChanged();
    }

    @Override
    public ItemEntity getItem(int position) {
        return mFirstItemInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mFirstItemInfos.size();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        // Text, image and badge are set for this position on a recycled view too, so a refresh of
        // the unread counts shows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_mainpage_layout,
                    null);
        }

            TextView description = (TextView) convertView
                    .findViewById(R.id.item_desc);
            description.setText(mFirstItemInfos.get(position).nameCn);

            ImageLoader.getInstance().displayImage(mFirstItemInfos.get(position).noclickIcon, (ImageView) convertView.findViewById(R.id.item_img),
                    DisplayImageOptionsUtils.configSquareImage());

            final TextView unreadMsgs = (TextView) convertView.findViewById(R.id.unread_nums);
            if ("5".equals(mFirstItemInfos.get(position).menuType)
                    || "11".equals(mFirstItemInfos.get(position).menuType)) {
                unreadMsgs.setVisibility(View.VISIBLE);
                if ("5".equals(mFirstItemInfos.get(position).menuType)) {
                    unreadMsgs.setText("" + mUnreadMsgsCount);
                }
                if ("11".equals(mFirstItemInfos.get(position).menuType)) {
                    unreadMsgs.setText("" + mUnreadGroupMsgsCount);
                }
            } else {
                unreadMsgs.setVisibility(View.GONE);
            }
        return convertView;
    }
}
