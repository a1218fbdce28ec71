/*
 * Lists position groups by name and, on a tap, reports the position id, the group id and the
 * position name to the OnPositionidCallback. getView sets the row text from getGroupName() and
 * binds a listener. That listener reads the item again at tap time and turns both ids into strings
 * before the call.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.teachInfos.TeachPositionInfo;

import java.util.List;

public class ClazzDiscussPositionAdapter extends BaseListAdapter<TeachPositionInfo> {

    private String mToken;
    private OnPositionidCallback mCallback;

    /**
     * The token is held in mToken, and the callback handles each row tap.
     */
    public ClazzDiscussPositionAdapter(Context context, String token, List<TeachPositionInfo> items, OnPositionidCallback callback) {
        super(context, items);
        this.mToken = token;
        this.mCallback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null || convertView.getTag() == null) {
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_sms_group, null);
            holderView.createUser = (TextView) convertView.findViewById(R.id.tv_name);
            holderView.msgCount = (TextView) convertView.findViewById(R.id.tv_new);
            holderView.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        final TeachPositionInfo positionInfo = getItems().get(position);
        final String groupName = getItems().get(position).getGroupName();
        holderView.createUser.setText(groupName);


        holderView.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining with "" turns getId() and getGroupId() into text, so an id of 7 is
                // passed as "7". The position name is passed unchanged as the third argument.
                mCallback.onPosionIdCallback("" + getItems().get(position).getId(), "" + getItems().get(position).getGroupId(), getItems().get(position).getPositionName());
            }
        });

        return convertView;
    }

    private class HolderView {
        private TextView createUser;
        private TextView msgCount;
        private RelativeLayout item;

    }
    /**
     * The argument order is position id, group id, position name, matching the call above.
     */
    public interface OnPositionidCallback {
        void onPosionIdCallback(String posionId, String groupId, String positionName);

    }
}
