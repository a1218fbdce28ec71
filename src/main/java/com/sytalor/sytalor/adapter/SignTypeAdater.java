/*
 * Groups sign records by operation date into expandable rows, each showing the date and how many
 * records it holds, with at most one row expanded at a time. currentItem holds the expanded
 * position, or -1 for none. getItemView shows a nested list backed by SignTypeContentAdater only
 * at that position and hides it everywhere else. A title tap reads the row's position from the
 * title's tag, updates currentItem and redraws the list.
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
import com.sytalor.sytalor.entity.sign.StuSignTypeDataEntity;

import java.util.List;

public class SignTypeAdater extends MyBaseAdapter<StuSignTypeDataEntity.DataBean> {

    private Context context;
    /**
     * When mType is "5" the count carries the day suffix; any other value uses the times suffix.
     */
    private String mType;
    private SignTypeContentAdater adapter;
    /**
     * Holds the position of the single expanded row, or -1 when all rows are collapsed. Only the
     * title click handler changes it.
     */
    private int currentItem=-1;
    public SignTypeAdater(List<StuSignTypeDataEntity.DataBean> list,String type, Context context) {
        super(list, context);
        this.context = context;
        this.mType=type;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_sign_type_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder viewHolder=holder;
        final StuSignTypeDataEntity.DataBean item = getItem(position);
        holder.mNameTv.setText(item.getOperDate());
        if ("5".equals(mType)){
            // The count is the size of getSigns(), which must be non-null. For example, 3 signs
            // show "3天" under type "5" and "3次" otherwise.
            holder.count.setText(item.getSigns().size()+"天");
        }else {
            holder.count.setText(item.getSigns().size()+"次");
        }
        if (currentItem==position){
            // A new child adapter is created on each bind of the expanded row, so its list always
            // matches the current item.
            holder.listView.setAdapter(new SignTypeContentAdater(item.getSigns(),context));
            holder.listView.setVisibility(View.VISIBLE);
        }else {
            holder.listView.setVisibility(View.GONE);
        }

        // Tapping a title toggles its expanded sign list
        holder.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (int) view.getTag();
                Log.i("SignTypeAdater","tag---->>"+tag);
                // Tapping the expanded row collapses it, and tapping another row moves the
                // expansion there. For example, with currentItem at 2, a tap on row 5 gives 5, and
                // a second tap on row 5 gives -1.
                if(tag == currentItem) {
                    currentItem = -1;
                }
                else {
                    currentItem = tag;
                }
                // The child adapter is attached to the tapped row's list here, and again to
                // whichever row view binds the expanded position after the redraw.
                adapter =new SignTypeContentAdater(item.getSigns(),context);
                viewHolder.listView.setAdapter(adapter);
                notifyDataSetChanged();
            }
        });
        // The tag is set after the listener, but it is read only when a click happens, so it holds
        // the position this view was last bound to.
        holder.rl_title.setTag(position);
        return convertView;
    }

    class ViewHolder {
        private TextView mNameTv;
        private TextView count;
        private MyListView listView;
        private RelativeLayout rl_title;

        public ViewHolder(View view) {
            mNameTv = (TextView) view.findViewById(R.id.tv_name);
            listView = (MyListView) view.findViewById(R.id.ll_footer);
            rl_title= (RelativeLayout) view.findViewById(R.id.rl_title);
            count= (TextView) view.findViewById(R.id.count_type);
        }
    }
}
