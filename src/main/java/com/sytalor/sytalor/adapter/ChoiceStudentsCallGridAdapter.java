/*
 * Shows a grid of students with their avatar and name, and marks those whose studentId is in the
 * id list passed in. A tap flips a cell's mark. The adapter keeps a reference to the caller's list
 * and only reads it while binding. A tap changes the cell's own look at once and reports the row
 * position and isAdd to the OnChoiceCallback; the adapter never edits the list itself. A cell's
 * marked state on the next redraw therefore comes from whatever the list holds at that time.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.rollcall.RollcallInfo;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStudentsCallGridAdapter extends BaseListAdapter<RollcallInfo> {

    private ArrayList<String> mStudentIds = new ArrayList<>();
    private OnChoiceCallback mCallback;

    /**
     * The list is stored as given and not copied, so getView checks whatever ids the caller adds
     * or removes later.
     */
    public ChoiceStudentsCallGridAdapter(Context context, List<RollcallInfo> items, ArrayList<String> list, OnChoiceCallback callback) {
        super(context, items);
        mStudentIds = list;
        mCallback = callback;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null || convertView.getTag() == null) {
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_baby_choice_layout2, null);
            holderView.babyName = (TextView) convertView.findViewById(R.id.item_desc);
            holderView.userIcon = (CircleImageView) convertView.findViewById(R.id.item_img);
            holderView.checkBg = (CircleImageView) convertView.findViewById(R.id.ischeck_bg);
            holderView.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            // The overlay is hidden at inflate; the membership check below sets its final
            // visibility on every bind.
            holderView.checkBg.setVisibility(View.GONE);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(getItems().get(position).icon, holderView.userIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head,20));
        holderView.babyName.setText(getItems().get(position).name);


        // contains compares with equals, so the studentId must match an entry exactly. For
        // example, a list holding "12" marks the student whose studentId is "12" with top_tab text
        // and the check overlay.
        if (mStudentIds.contains(getItems().get(position).studentId)) {
            holderView.babyName.setTextColor(m_context.getResources().getColor(R.color.top_tab));
            holderView.checkBg.setVisibility(View.VISIBLE);
        } else {
            holderView.babyName.setTextColor(m_context.getResources().getColor(R.color.black));
            holderView.checkBg.setVisibility(View.GONE);
        }
        final HolderView finalHolderView = holderView;
        holderView.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's current visibility decides which way the toggle goes, not the
                // list. A tap on a shown mark reports false, and a tap on a hidden one reports
                // true.
                if (finalHolderView.checkBg.getVisibility() == View.VISIBLE) {
                    finalHolderView.checkBg.setVisibility(View.GONE);
                    mCallback.onChoiceCallback(position, false);
                    finalHolderView.babyName.setTextColor(m_context.getResources().getColor(R.color.black));
                } else {
                    finalHolderView.checkBg.setVisibility(View.VISIBLE);
                    mCallback.onChoiceCallback(position, true);
                    finalHolderView.babyName.setTextColor(m_context.getResources().getColor(R.color.top_tab));
                }

            }
        });
        return convertView;
    }

    private class HolderView {
        private CircleImageView userIcon;
        private CircleImageView checkBg;
        private TextView babyName;
        private RelativeLayout item;


    }

    /**
     * isAdd is true when a cell becomes marked and false when it is cleared; position is an index
     * into getItems().
     */
    public interface OnChoiceCallback {
        void onChoiceCallback(int position, boolean isAdd);
    }

}
