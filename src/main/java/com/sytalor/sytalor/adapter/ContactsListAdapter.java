/*
 * Shows teacher groups as expandable rows, each with a name, a member count and a child list of
 * teachers offering profile, phone, SMS and chat actions. getView binds the group header and wires
 * a tap that toggles the child list and swaps the arrow icon. It then calls addItem to rebuild the
 * children. Each time a row is bound, addItem also saves the group's teachers to the local
 * database through DBManager. It gives every teacher row listeners that read that teacher's data
 * by index.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.PersonalDetailsUI;
import com.sytalor.sytalor.activity.XueshijiaChatActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.contactsList.ContactsTeacher;
import com.sytalor.sytalor.entity.contactsList.ContactsTeacherGroup;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactsListAdapter extends BaseListAdapter<ContactsTeacherGroup> {

    /**
     * Built from the constructor's context; used to inflate the child teacher rows in addItem.
     */
    private LayoutInflater mInflater;

    public ContactsListAdapter(Context context, List<ContactsTeacherGroup> items) {
        super(context, items);
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null || convertView.getTag() == null) {
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_group_layout, null);
            holderView.groupName = (TextView) convertView.findViewById(R.id.group_name);
            holderView.groupNums = (TextView) convertView.findViewById(R.id.group_nums);
            holderView.chileItem = (LinearLayout) convertView.findViewById(R.id.child_item);
            holderView.itemArrow = (TextView) convertView.findViewById(R.id.item_arrow);
            holderView.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.groupName.setText(getItems().get(i).userName);
        // The member count is shown with a unit suffix appended to number.
        holderView.groupNums.setText(getItems().get(i).number + "人");

        // A final copy lets the click listener reach this row's views.
        final HolderView finalHolderView = holderView;
        holderView.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child container's visibility decides the direction. GONE expands the list
                // and shows the selected arrow; otherwise the list collapses and shows the
                // unselected arrow.
                if (finalHolderView.chileItem.getVisibility() == View.GONE) {
                    finalHolderView.itemArrow.setBackground(m_context.getResources().getDrawable(R.drawable.drop_down_selected_icon));
                    finalHolderView.chileItem.setVisibility(View.VISIBLE);
                } else {
                    finalHolderView.itemArrow.setBackground(m_context.getResources().getDrawable(R.drawable.drop_down_unselected_icon));
                    finalHolderView.chileItem.setVisibility(View.GONE);
                }

            }
        });


        // Runs on every bind, so the child list matches this group's listTeacher even on a reused
        // row.
        addItem(holderView.chileItem, getItems().get(i).listTeacher);
        return convertView;

    }

    private void addItem(LinearLayout layout, final List<ContactsTeacher> listTeacher) {
        // The whole teacher list is passed to addSmsTeacherToDB on each call, before any views are
        // built.
        DBManager.getInstance().getXueshijiaDBHelper().getDbSmsTeacher().addSmsTeacherToDB(listTeacher);
        // Clearing first stops children from an earlier group or bind from piling up in the
        // container.
        layout.removeAllViews();
        for (int i = 0; i < listTeacher.size(); i++) {
            View v = mInflater.inflate(R.layout.item_grouplist_child_layout, null);
            TextView mName = ((TextView) v.findViewById(R.id.user_name));
            mName.setText(listTeacher.get(i).userName);

            CircleImageView headIcon = (CircleImageView) v.findViewById(R.id.iv_head);
            ImageLoader.getInstance().displayImage(listTeacher.get(i).icon, headIcon, DisplayImageOptionsUtils.configUserIcon());
            TextView mCall = ((TextView) v.findViewById(R.id.call));
            TextView mSMS = ((TextView) v.findViewById(R.id.sms));
            TextView mEase = (TextView)v.findViewById(R.id.easeui);
            // Each listener closes over its own index, so a tap acts on the teacher of that child
            // row.
            final int position = i;
            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(m_context, PersonalDetailsUI.class);
                    intent.putExtra("userId", listTeacher.get(position).teacherId);
                    m_context.startActivity(intent);
                }
            });
            mCall.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the teacher's account as the number; it
                    // does not place the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + listTeacher.get(position).account));
                    // NEW_TASK lets the start succeed when m_context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // If no app handles the intent, the start throws and a long toast is shown
                        // instead of crashing.
                        m_context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(m_context, "您不可以打电话", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });

            mSMS.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
// 短信
                    Uri smsToUri = Uri.parse("smsto:" + listTeacher.get(position).account);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    // sms_body is set empty, so the SMS screen opens with no text filled in.
                    intent.putExtra("sms_body", "");
                    try {
                        m_context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(m_context, "您不可以发短信", Toast.LENGTH_LONG).show();
                    }
                }
            });
            mEase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(m_context,XueshijiaChatActivity.class);
                    // The chat is keyed by account, while the profile screen above is keyed by
                    // teacherId.
                    intent.putExtra("userId", listTeacher.get(position).account);
                    intent.putExtra("chattype",1);
                    m_context.startActivity(intent);
                }
            });


            // Teacher rows are appended in listTeacher order.
            layout.addView(v);
        }
    }

    private class HolderView {
        private TextView groupName;
        private TextView groupNums;
        private RelativeLayout item;
        private TextView itemArrow;
        private LinearLayout chileItem;

    }
}
