/*
 * Shows the user's students as rows with avatar, name, and school and class, and turns a row tap
 * into a switch of the current student. The row whose index equals the stored current position
 * shows an extra marker label; setCurrentPosition moves it and redraws. A tap does several things
 * in order. It first notifies the CurrentManager callback, then writes the student's ids into
 * preferences and posts the Student on the default EventBus. It then requests the class's home
 * group, whose member list userCallback saves to the database, and finally opens TabMainUI and
 * finishes the hosting activity.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.TabMainUI;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.clazzDiscussArea.ClazzDiscussEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IdentityManagerAdapter extends BaseListAdapter<Student> {
    private int mCurrentPostion = 0;
    private CurrentManager mCallback;

    /**
     * Stores the class discussion members only when the response status code is "0" and a member
     * list came back; any other response leaves the database untouched.
     */
    HttpRequestProxy.IHttpResponseCallback<ClazzDiscussEntity> userCallback = new HttpRequestProxy.IHttpResponseCallback<ClazzDiscussEntity>() {

        @Override
        public void httpResponseSuccess(int requestTag, ClazzDiscussEntity returnData) {
            if ("0".equals(returnData.status.getCode())) {
                if (returnData.groupUserList != null)
                    DBManager.getInstance().getXueshijiaDBHelper().getDBInteraction().addClazzDiscussMemberToDB(returnData.groupUserList);
            }
        }

        @Override
        public void httpResponseEror(int requestTag, String eMsg) {

        }
    };


    private class HolderView {
        LinearLayout item;
        CircleImageView userIcon;
        TextView babyName;
        TextView babyClass;
        TextView currentMgr;
    }


    /**
     * Marks one row as the current student. For example, setCurrentPosition(2) makes only row 2
     * show the marker, and the notify call redraws the rows so the old marker disappears.
     */
    public void setCurrentPosition(int position) {
        this.mCurrentPostion = position;
        notifyDataSetChanged();
    }

    /**
     * The callback must not be null, since every row tap calls it before anything else is done.
     */
    public IdentityManagerAdapter(Context context, List<Student> babyList, CurrentManager callback) {
        super(context, babyList);
        mCallback = callback;

    }

    public interface CurrentManager {
        void onCurrentManager(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // The holder is taken from the tag only when a recycled view carries one; otherwise the
        // row layout is inflated and its views are looked up.
        if (convertView != null && convertView.getTag() != null) {
            holderView = (HolderView) convertView.getTag();

        } else {
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_babymanager_layout, null);
            holderView.item = (LinearLayout) convertView.findViewById(R.id.item);
            holderView.babyName = (TextView) convertView.findViewById(R.id.baby_name);
            holderView.babyClass = (TextView) convertView.findViewById(R.id.baby_class);
            holderView.userIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);
            holderView.currentMgr = (TextView) convertView.findViewById(R.id.tv_current_teacher);
        }
        Student baby = getItems().get(position);
        holderView.babyName.setText(baby.getName());
        // School and class are joined as "school (class)", so school A with class 3 shows "A (3)".
        holderView.babyClass.setText(baby.getSchoolName() + " (" + baby.getClassName() + ")");
        ImageLoader.getInstance().displayImage(getItems().get(position).getIcon(), holderView.userIcon,
                DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head,20));

        // The listener is set on every bind so it captures this call's position; that tapped index
        // is what gets saved as the current student.
        holderView.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mCallback.onCurrentManager(position);
                Student student = getItems().get(position);
                // Both class-id keys below get the same class id, so readers of either key see the
                // newly chosen class.
                XsjPreference.setIntPreference(m_context, "currentbaby_position", position);
                XsjPreference.setStringPreference(m_context, "currentbaby", student.getName());
                XsjPreference.setStringPreference(m_context, "student_id", student.getStudentId());
                XsjPreference.setStringPreference(m_context, "current_class_id", student.getClassId());
                XsjPreference.setStringPreference(m_context, "class_id", student.getClassId());
                XsjPreference.setStringPreference(m_context, "student_school_id", student.getSchoolId());
                EventBus.getDefault().post(student);
                Log.i("xsj", XsjPreference.getStringPreference(m_context, "student_id") + "--------id");
                httpRequest.requestHomeGroup(m_context, student.getClassId(), student.getSchoolId(), userCallback);
                // Opens the main tab screen and then finishes the current one; the cast below
                // requires the adapter's context to be a BaseActivity.
                Intent intent = new Intent(m_context, TabMainUI.class);
                m_context.startActivity(intent);

                ((BaseActivity) m_context).finish();

            }
        });
        // Only the row matching the stored position shows the marker; setting GONE also clears a
        // marker left on a reused row.
        if (this.mCurrentPostion == position) {
            holderView.currentMgr.setVisibility(View.VISIBLE);
        } else {
            holderView.currentMgr.setVisibility(View.GONE);
        }
        return convertView;
    }
}
