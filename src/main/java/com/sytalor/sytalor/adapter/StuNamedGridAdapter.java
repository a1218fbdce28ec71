/*
 * Shows students in a grid for sign-in choice, each with avatar, name, a status icon chosen from
 * the student's type, and a check mark. On each bind the check mark follows the item's
 * isSelectFlag. A tap changes only the views and reports the position and new state through
 * OnChoiceCallback; the flag itself is left for the callback owner to update. A checked student
 * can always be unchecked, but an unchecked student of type 1 to 7 cannot be checked.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.studentnamed.StudentNamedEntity;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

/**
 * 签到学生Adapter
 */
public class StuNamedGridAdapter extends BaseListAdapter<StudentNamedEntity.DataBean> {

    /**
     * Supplied through the constructor and called on every tap, whatever the outcome.
     */
    OnChoiceCallback mCallback;

    public interface OnChoiceCallback {
        /**
         * position is the grid position. isChoice is true only when the tap turns the check mark
         * on.
         */
        public void onChoiceCallback(int position,boolean isChoice);
    }

    private Context context;

    public StuNamedGridAdapter(Context context, List<StudentNamedEntity.DataBean> items,OnChoiceCallback callback) {
        super(context, items);
        mCallback = callback;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_baby_choice_layout, null);
            holder.babyName = (TextView) convertView.findViewById(R.id.item_desc);
            holder.userIcon = (CircleImageView) convertView.findViewById(R.id.item_img);
            holder.checkBg = (CircleImageView) convertView.findViewById(R.id.ischeck_bg);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.isSignImageView = (ImageView) convertView.findViewById(R.id.icon_yes_no);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(getItems().get(position).getIcon(), holder.userIcon, DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
        holder.babyName.setText(getItems().get(position).getStudentName());

        AssetManager am=context.getAssets();
        try {
            // The type is compared as text through string concatenation, so these checks work the
            // same whatever getType returns. A null type becomes "null" and matches none of them.
            if("0".equals(""+getItems().get(position).getType())){
                holder.isSignImageView.setVisibility(View.GONE);
            }
            if("3".equals(""+getItems().get(position).getType())){
                // Types 3, 4 and 5 decode their icon from the named asset on every bind. A failed
                // open is caught below and leaves the icon view as it was.
                Bitmap bm = BitmapFactory.decodeStream(am.open("icon_late.png"));
                holder.isSignImageView.setImageBitmap(bm);
            }
            if("4".equals(""+getItems().get(position).getType())){
                Bitmap bm = BitmapFactory.decodeStream(am.open("icon_leave_early.png"));
                holder.isSignImageView.setImageBitmap(bm);
            }
            if("5".equals(""+getItems().get(position).getType())){
                Bitmap bm = BitmapFactory.decodeStream(am.open("icon_stu_askleave.png"));
                holder.isSignImageView.setImageBitmap(bm);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both branches hide checkBg and differ only in name color: black for type 0, top_tab for
        // any other type. The final visibility is decided by the selection flag just below.
        if("0".equals(""+getItems().get(position).getType())){
            holder.checkBg.setVisibility(View.GONE);
            holder.babyName.setTextColor(m_context.getResources().getColor(R.color.black));
        }
        else{
            holder.checkBg.setVisibility(View.GONE);
            holder.babyName.setTextColor(m_context.getResources().getColor(R.color.top_tab));
        }

        // Only the exact string true shows the check mark; null or any other value hides it.
        if("true".equals(getItems().get(position).getIsSelectFlag())){
            holder.checkBg.setVisibility(View.VISIBLE);
        }
        else{
            holder.checkBg.setVisibility(View.GONE);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is decided from the check mark currently on screen, not from the
                // item's flag.
                if(holder.checkBg.getVisibility() == View.VISIBLE ){
                    Log.i("xsj", "unchecked------------>");
                    holder.checkBg.setVisibility(View.GONE);
                    mCallback.onChoiceCallback(position,false);
                    holder.babyName.setTextColor(m_context.getResources().getColor(R.color.black));
                }
                else if("1".equals(""+getItems().get(position).getType())||"2".equals(""+getItems().get(position).getType())
                        ||"6".equals(""+getItems().get(position).getType())||"7".equals(""+getItems().get(position).getType())
                        ||"3".equals(""+getItems().get(position).getType())||"4".equals(""+getItems().get(position).getType())
                        ||"5".equals(""+getItems().get(position).getType())){
                    // Reached for an unchecked student whose type is 1 to 7. The mark stays hidden
                    // and false is still reported, so such a student cannot be chosen by a tap.
                    holder.checkBg.setVisibility(View.GONE);
                    mCallback.onChoiceCallback(position,false);
                }else{
                    // Every remaining type, such as 0, becomes checked: the mark is shown, true is
                    // reported and the name turns top_tab.
                    Log.i("xsj", "checked------------>");
                    holder.checkBg.setVisibility(View.VISIBLE);
                    mCallback.onChoiceCallback(position,true);
                    holder.babyName.setTextColor(m_context.getResources().getColor(R.color.top_tab));
                }
            }
        });
        return convertView;
    }

    private class HolderView {
        CircleImageView userIcon;
        CircleImageView checkBg;
        TextView babyName;
        ImageView isSignImageView;
        RelativeLayout item;
    }
}
