/*
 * Shows a list of strings, one title per row. Each view's tag holds its holder, so recycled rows
 * skip the view lookups.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;

import java.util.ArrayList;

public class ChoiceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<String> mMediacineTypes;


    public ChoiceAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list without notifying, so a caller changing a shown list must call
     * notifyDataSetChanged. getCount reads this list, so it must be set before the adapter is
     * attached.
     */
    public void setData(ArrayList<String> datas) {
        mMediacineTypes = datas;
    }

    @Override
    public int getCount() {
        return mMediacineTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mMediacineTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when convertView is null. Otherwise the holder is read back from
        // the tag, which keeps each view paired with its own holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_type_choice, null);
            holder.mItemLl = (LinearLayout) convertView.findViewById(R.id.item_mediacine_type_choice_item);
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.item_mediacine_type_choice_title);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTitleTv.setText(mMediacineTypes.get(position));
        return convertView;
    }

    class ViewHolder {
        private LinearLayout mItemLl;
        private TextView mTitleTv;
    }
}
