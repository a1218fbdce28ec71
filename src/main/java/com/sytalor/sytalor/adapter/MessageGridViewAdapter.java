/*
 * Supplies grid cells built from three parallel int arrays of resource ids, with one cell for each
 * entry of the icon array. Each cell is inflated from bottom_touch_btn once and then reused
 * through a ViewHolder kept in the view tag. On every bind the icon, name and red dot are first
 * reset, and then the icon background, label and cell background are set from the arrays at the
 * same position. The name and background arrays must be at least as long as the icon array,
 * because getCount reads only the icon array's length.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;

public class MessageGridViewAdapter extends BaseAdapter {

    private Context m_oContext;
    private LayoutInflater m_layoutInflater;
    private int[] m_arrFunctionIcons; // 功能图标
    private int[] m_arrFunctionNames; // 功能名称
    private int[] m_arrFunctionBgs; // 功能背景

    /**
     * The three arrays are stored as given and are indexed by the same position. The inflater is
     * fetched once from the context, so getView does not look it up for each cell.
     */
    public MessageGridViewAdapter(Context ctx, int[] arrFunctionBgs, int[] arrFunctionIcons, int[] arrFunctionNames) {
        super();
        m_oContext = ctx;
        m_arrFunctionIcons = arrFunctionIcons;
        m_arrFunctionNames = arrFunctionNames;
        m_arrFunctionBgs = arrFunctionBgs;
        m_layoutInflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return m_arrFunctionIcons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than an array entry, so callers get the index boxed
        // as an Integer.
        return position ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = m_layoutInflater.inflate(R.layout.bottom_touch_btn, parent, false);
            holder = new ViewHolder();
            holder.m_ivIcon = (ImageView) convertView.findViewById(R.id.btn_iv);
            holder.m_tvName = (TextView) convertView.findViewById(R.id.btn_tv);
            holder.m_ivRedPoint = (ImageView) convertView.findViewById(R.id.red_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every holder view is cleared before binding, because a recycled cell still shows the
        // icon, text and red dot of the entry it displayed last.
        holder.m_ivIcon.setTag("");
        holder.m_ivIcon.setImageBitmap(null);
        holder.m_ivIcon.setBackgroundDrawable(null);
        holder.m_tvName.setText("");
        holder.m_ivRedPoint.setVisibility(View.INVISIBLE);

        // A zero entry means there is no resource, so the cleared icon or empty label stays as
        // reset above.
        if (m_arrFunctionIcons[position] != 0)
            holder.m_ivIcon.setBackgroundResource(m_arrFunctionIcons[position]);

        if (m_arrFunctionNames[position] != 0)
            holder.m_tvName.setText(m_arrFunctionNames[position]);

        // The cell background is set for every position, which replaces whatever background a
        // recycled cell carried.
        convertView
                .setBackgroundResource(m_arrFunctionBgs[position]);

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Caches the three child views found at inflation, so rebinding a recycled cell skips
     * findViewById.
     */
    final class ViewHolder {
        ImageView m_ivIcon;
        TextView m_tvName;
        ImageView m_ivRedPoint;
    }
}
