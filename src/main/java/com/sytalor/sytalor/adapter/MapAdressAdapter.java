/*
 * Shows a list of map points of interest (PoiItem from the AMap search library), with a title and
 * a location snippet in each row. setData swaps in a new list and refreshes. getView recycles rows
 * through a ViewHolder stored as the view's tag.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.sytalor.sytalor.R;

import java.util.ArrayList;

/***
 * 功能：地址位置适配器
 *
 */
public class MapAdressAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PoiItem> arrayList;

    public MapAdressAdapter(Context context, ArrayList<PoiItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }
    /**
     * The given list replaces the old one by reference, so later changes the caller makes to it
     * also reach the adapter.
     */
    public void setData(ArrayList<PoiItem> list){
        this.arrayList=list;
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_map_adress, null);
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.item_location = (TextView) convertView.findViewById(R.id.item_location);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title is written only when the item has a district name; otherwise the row keeps
        // whatever title text it already showed.
        if (arrayList.get(position).getAdName() != null) {
            viewHolder.item_name.setText(arrayList.get(position).getTitle());//名字
        }
        // String.valueOf turns a null snippet into the text "null" instead of throwing.
        viewHolder.item_location.setText(String.valueOf(arrayList.get(position).getSnippet()));//位置
        return convertView;
    }

    static class ViewHolder {
        TextView item_name;
        TextView item_distance;
        TextView item_location;
        TextView item_phone;
    }
}
