/*
 * Lists subject names, each with a VS button, and lets the user mark at most two of them.
 * Selection state lives in the static isSelect map keyed by position, and every item present at
 * construction starts as false. A click on a button either deselects a selected entry, or selects
 * one while fewer than two are counted as selected. It then redraws the list and reports the
 * position, name and clicked view through clickButtonCallback.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;

import java.util.HashMap;
import java.util.List;

public class RightScoreAdapter extends MyBaseAdapter<String> {
    private ViewGroup anim_mask_layout;
    private clickButtonCallback mCallback;
    private Context context;
    private ImageView ball;
    /**
     * Static, so each new adapter replaces the map that every instance reads. It holds one entry
     * for each position present at construction; positions added later have no entry.
     */
    public static HashMap<Integer, Boolean> isSelect;
    private List<String> datas;
    public RightScoreAdapter(List<String> dataSet, Context context,clickButtonCallback mCallback) {
        super(dataSet, context);
        this.mCallback=mCallback;
        isSelect = new HashMap<Integer, Boolean>();
        // The selection loops in initData and the click handler run over the size of this list.
        datas=dataSet;
        initData();
    }

    //  初始化设置所有item为未选择状态
    private void initData() {
        for (int i = 0; i < datas.size(); i++) {
            isSelect.put(i, false);
        }
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=getInflater().inflate(R.layout.right_subject_score_layout,null);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final String item = getItem(position);
        holder.mNameTv.setText(item);
        final ViewHolder viewHolder=holder;
        holder.mVsImage.setOnClickListener(new View.OnClickListener() {
            // count belongs to the listener created at this bind, so it keeps its value across
            // clicks on the same button until the row is bound again.
            int count=0;
            @Override
            public void onClick(View view) {
                for (int i=0;i<datas.size();i++){
                    if (isSelect.get(i)){
                        count++;
                    }
                }
                if(isSelect.get(position)){
                    viewHolder.mVsImage.setBackgroundResource(R.drawable.icon_vs_pressed);
                    isSelect.put(position,false);
                    // notifyDataSetChanged rebinds the rows, and the block below then sets each
                    // button background from isSelect, replacing the background set just before.
                    notifyDataSetChanged();
                    mCallback.onVsClick(position,item,view);
                }else{
                    // A new selection is allowed only while fewer than two entries are counted.
                    // For example, with positions 0 and 3 selected, tapping 5 changes nothing and
                    // the callback is not called.
                    if (count<2){
                        viewHolder.mVsImage.setBackgroundResource(R.drawable.icon_vs_normal);
                        isSelect.put(position,true);
                        notifyDataSetChanged();
                        mCallback.onVsClick(position,item,view);
                    }
                }

            }
        });
        // The background is recomputed from the map on every bind, because a recycled row carries
        // the previous row's background.
        if(isSelect.get(position)){
            holder.mVsImage.setBackgroundResource(R.drawable.icon_vs_pressed);
        }else{
            holder.mVsImage.setBackgroundResource(R.drawable.icon_vs_normal);
        }
        return convertView;
    }

    class ViewHolder {

        private TextView mNameTv;
        private TextView mtimetv;
        private TextView mScoreTv;
        private Button mVsImage;

        public ViewHolder(View view) {
            this.mNameTv =  (TextView)view.findViewById(R.id.name_tv);
            this.mtimetv = (TextView)view.findViewById(R.id.time_tv);
            this.mScoreTv = (TextView)view.findViewById(R.id.score_tv);
            this.mVsImage =(Button)view.findViewById(R.id.score_vs_imageview);
        }
    }

    /**
     * Called after isSelect has been updated and the list redraw requested, so the receiver can
     * read the new selection state from the map.
     */
    public interface clickButtonCallback{
    	void onVsClick(int position,String item,View view);
    }
}
