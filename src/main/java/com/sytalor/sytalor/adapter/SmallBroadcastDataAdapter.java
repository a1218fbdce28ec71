/*
 * Feeds campus broadcast messages to SmallBroadcastView, which asks this adapter for getCount and
 * then for a view per position. setData replaces the held list, and getView shows the message of
 * the SmallBroadCastInfo at that position in a reused or newly inflated row.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.broadCase.SmallBroadcastView;
import com.sytalor.sytalor.entity.SmallBroadCastInfo;

import java.util.ArrayList;

/**
 * 校园播报消息适配器
 */
public class SmallBroadcastDataAdapter implements SmallBroadcastView.SmallBroadcastAdapter {
    private Context context;
    /**
     * An owned copy. Later changes to the caller's list do not reach the view until setData is
     * called again.
     */
    private ArrayList<SmallBroadCastInfo> arrayList = new ArrayList<>();
    private int hostId;

    public SmallBroadcastDataAdapter(Context mContext){
        this.context = mContext;
    }

    public void setHostId(int hostId){
        this.hostId = hostId;
    }

    public void setData(ArrayList<SmallBroadCastInfo> showList){
        // Clearing first makes repeated calls replace the data rather than append to it. A null
        // argument makes addAll throw.
        arrayList.clear();
        arrayList.addAll(showList);
    }

    @Override
    public View getView(View smallView, LayoutInflater inflater, int position) {
        ViewHolder viewHolder;
        // Reuse relies on the ViewHolder tag that is set here when the row is first inflated.
        if (smallView ==null){
            smallView = inflater.inflate(R.layout.small_broadcast_item,null);
            viewHolder = new ViewHolder();
            viewHolder.broadCaseMessage = (TextView)smallView.findViewById(R.id.small_broadcast_name1);
            smallView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)smallView.getTag();
        }
        SmallBroadCastInfo broadCastInfo = arrayList.get(position);
        viewHolder.broadCaseMessage.setText(broadCastInfo.getMessage());
        viewHolder.broadCaseMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return smallView;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    private class ViewHolder{
        private TextView broadCaseMessage;
    }

}
