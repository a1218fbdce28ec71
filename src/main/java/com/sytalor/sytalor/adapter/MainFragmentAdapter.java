/*
 * Builds the rows of a menu list from MineEntity items, each with an icon, a title and a count
 * text. Positions 3 and 4 are set apart by a top line, and position 4 also gets a badge drawable
 * beside its count. The row at the position given to setCurrentBaby shows the stored name in place
 * of its count.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.MineEntity;

import java.util.List;

public class MainFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MineEntity> mMineEntities;
    /**
     * Defaults to 0, so row 0 is treated as the current row until setCurrentBaby is called.
     */
    private int CurrentPosition;
    private String CurrentName;

    /**
     * Stores the position and name without notifying; the list must be redrawn for the new text to
     * show.
     */
    public void setCurrentBaby(int CurrentPosition, String name) {
        this.CurrentPosition = CurrentPosition;
        this.CurrentName = name;
    }

    public MainFragmentAdapter(Context mContext, List<MineEntity> mMineEntities) {
        super();
        this.mContext = mContext;
        this.mMineEntities = mMineEntities;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mMineEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mMineEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A recycled view carries its holder as the tag, which is set below, so the lookups happen
        // once per inflated row.
        if (convertView != null && convertView.getTag() != null) {
            holderView = (HolderView) convertView.getTag();
        } else {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.main_fragment_item,
                    null);
            holderView.itemTopLine=(LinearLayout) convertView.findViewById(R.id.top_line);
            holderView.itemNum = (TextView) convertView
                    .findViewById(R.id.tv_momentCount);
            holderView.itemName = (TextView) convertView
                    .findViewById(R.id.item_name);
            holderView.itemIcon = (ImageView) convertView
                    .findViewById(R.id.item_icon);
            convertView.setTag(holderView);
        }
        //第四第五个上面加一条线条分类
        if(position==3||position==4){
            holderView.itemTopLine.setVisibility(View.VISIBLE);
        }else {
            holderView.itemTopLine.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws a drawable within its bounds, so the bounds are first set to
        // the image's own minimum size; without them it would draw at zero size.
        if (position == 4) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_new);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holderView.itemNum.setCompoundDrawables(drawable, null, null, null);
        }

        MineEntity mMineEntity = mMineEntities.get(position);
        holderView.itemIcon.setImageResource(mMineEntity.getImageId());
        holderView
                .itemName.setText(mMineEntity.getTitle());
        // The count text is written first and then overwritten for the current row. With
        // CurrentPosition 2, for example, only row 2 shows the "当前管理:" prefix followed by the
        // name.
        holderView.itemNum.setText(mMineEntity.getHaveNum());
        if (CurrentPosition == position) {
            holderView.itemNum.setText("当前管理:" + CurrentName);
        }
        return convertView;
    }

    private class HolderView {
       private LinearLayout itemTopLine;
        private TextView itemNum;
        private TextView itemName;
        private ImageView itemIcon;
    }
}
