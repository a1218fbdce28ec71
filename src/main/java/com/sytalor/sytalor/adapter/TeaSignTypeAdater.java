/*
 * Shows an expandable list of attendance dates, one row per date with the number of sign entries
 * on that date. At most one row is open at a time, tracked by currentItem. A title tap toggles
 * that index and calls notifyDataSetChanged, and the rebind then shows the nested list of the open
 * row and hides the others.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.MyListView;
import com.sytalor.sytalor.entity.sign.TeaSignTypeDataEntity;

import java.util.List;

public class TeaSignTypeAdater extends MyBaseAdapter<TeaSignTypeDataEntity.DataBean> {
    private List<TeaSignTypeDataEntity.DataBean> datas;
    private Context context;
    /**
     * -1 means all rows are collapsed; otherwise it is the position of the one expanded row.
     */
    private int currentItem = -1;
    private TeaSignTypeContentAdater adapter;

    public TeaSignTypeAdater(List<TeaSignTypeDataEntity.DataBean> datas, Context context) {
        super(datas, context);
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        final TeaSignTypeDataEntity.DataBean item = getItem(i);
        if (view == null) {
            view = getInflater().inflate(R.layout.item_sign_type_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The title shows the date, and the count shows how many entries signs has, followed by
        // the counter suffix.
        holder.mNameTv.setText(item.getOperDate());
        holder.count.setText(item.getSigns().size() + "次");
        // For example, with currentItem 2, only position 2 gets a fresh nested adapter and a
        // visible list, and every other row, recycled ones included, is set to GONE.
        if (currentItem == i) {
            holder.listView.setAdapter(new TeaSignTypeContentAdater(item.getSigns(), context));
            holder.listView.setVisibility(View.VISIBLE);
        } else {
            holder.listView.setVisibility(View.GONE);
        }
        holder.rl_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position comes from the tag set below on each bind, so a recycled title
                // reports the row it shows now, not the row it was created for.
                int tag_position = (Integer) view.getTag();
                Log.i("xsj", "tag---->>" + tag_position);

                // Tapping the open row collapses it to -1; tapping any other row makes that row
                // the only open one.
                if (tag_position == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = tag_position;
                }


                // This adapter is replaced right away when notifyDataSetChanged rebinds the open
                // row and makes a new one.
                adapter = new TeaSignTypeContentAdater(item.getSigns(), context);
                holder.listView.setAdapter(adapter);

                notifyDataSetChanged();
            }
        });
        // Set after the listener but within the same bind, so the tag is in place before any tap
        // can arrive.
        holder.rl_title.setTag(i);

        return view;
    }

    class ViewHolder {

        private TextView mNameTv;
        private MyListView listView;
        private RelativeLayout rl_title;
        private TextView count;

        public ViewHolder(View v) {
            mNameTv = (TextView) v.findViewById(R.id.tv_name);
            listView = (MyListView) v.findViewById(R.id.ll_footer);
            rl_title = (RelativeLayout) v.findViewById(R.id.rl_title);
            count = (TextView) v.findViewById(R.id.count_type);
        }


    }
}
