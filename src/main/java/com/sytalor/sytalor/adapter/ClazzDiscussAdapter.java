/*
 * Lists teaching groups by name and, on a tap, hands the row's school, class and group ids to the
 * OnClassidCallback. getView writes groupName into the row text and attaches a listener. The ids
 * are read from getItems() when the row is tapped, not when it is bound.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;

import java.util.List;

public class ClazzDiscussAdapter extends BaseListAdapter<TeachClassInfo> {

    private String mToken;
    private OnClassidCallback mCallback;

    /**
     * The token is stored in mToken, and the callback receives every row tap.
     */
    public ClazzDiscussAdapter(Context context, String token,  List<TeachClassInfo> items, OnClassidCallback callback) {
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

        final TeachClassInfo classInfo = getItems().get(position);
        final String groupName = getItems().get(position).groupName;
        holderView.createUser.setText(groupName);


        holderView.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading getItems().get(position) inside onClick means the ids come from whatever
                // item sits at this index at tap time. If the list has shrunk below position by
                // then, get throws IndexOutOfBoundsException.
                mCallback.onClassIdCallback(getItems().get(position).schoolId, getItems().get(position).classId, getItems().get(position).groupId);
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
     * The parameters arrive in school, class, group order, matching the call in getView.
     */
    public interface OnClassidCallback {
        void onClassIdCallback(String schoolId, String classId, String groupId);

    }
}
