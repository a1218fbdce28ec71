/*
 * Binds homework entries to list rows, showing content, course name, teacher, elapsed time, a
 * course badge whose colour cycles with the position, and an image grid or video button. getView
 * finds the row views and setInfo fills them and wires the listeners. The delete button shows only
 * to a teacher who created the entry, and its tap goes to DeleteCallback with the position and
 * homework id.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.VideoSurfaceUI;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.entity.homework.HomeWorkInfo;
import com.sytalor.sytalor.entity.homework.HomeworkImgItem;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表适配器
 */
public class HomeworkAdapter extends BaseListAdapter<HomeWorkInfo> {

    private DeleteCallback mCallback;

    public HomeworkAdapter(Context context, List<HomeWorkInfo> listData, DeleteCallback callback) {
        super(context, listData);
        this.mCallback = callback;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A holder is reused only when the recycled view carries a tag; otherwise the layout is
        // inflated and the child views looked up.
        if (convertView != null && convertView.getTag() != null) {
            holderView = (HolderView) convertView.getTag();
        } else {
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_homework_layout, null);
            holderView.content = (TextView) convertView.findViewById(R.id.content);
            holderView.courseName = (TextView) convertView.findViewById(R.id.courseName);
            holderView.teacherName = (TextView) convertView.findViewById(R.id.teacherName);
            holderView.itemCtime = (TextView) convertView.findViewById(R.id.item_ctime);
            holderView.imageItem = (ImageItemGridview) convertView.findViewById(R.id.imagsGv);
            holderView.mVideoRl = (RelativeLayout) convertView.findViewById(R.id.video_layout);
            holderView.mVideoPlay = (Button) convertView.findViewById(R.id.video_play);
            holderView.delete = (TextView) convertView.findViewById(R.id.delete_homework);

        }
        HomeWorkInfo homeWorkInfo = getItems().get(position);
        setInfo(holderView, homeWorkInfo, position);
        return convertView;
    }

    private void setInfo(HolderView holderView, final HomeWorkInfo homeWorkInfo, final int position) {
        // Delete shows only when the "is_teacher" preference is true and the entry's userid equals
        // the stored "user_id"; students never see it.
        if (XsjPreference.getBooleanPreference(m_context, "is_teacher")) {
            if (homeWorkInfo.userid.equals(XsjPreference.getStringPreference(m_context, "user_id"))) {
                holderView.delete.setVisibility(View.VISIBLE);
            } else {
                holderView.delete.setVisibility(View.GONE);
            }
        } else {
            holderView.delete.setVisibility(View.GONE);
        }

        holderView.content.setText(homeWorkInfo.content);

	    holderView.courseName.setText(homeWorkInfo.courseName);// 课程名称

	    holderView.teacherName.setText(homeWorkInfo.teacherName);// 老师名字
	    // ctime holds milliseconds as a string; dividing by 1000 gives seconds, e.g. "60000"
	    // becomes 60 before formatting.
	    holderView.itemCtime.setText(DateUtil.formatElapsedTime_Zh(m_context,Long.valueOf(homeWorkInfo.ctime)/1000,true));
        // A transparent selector removes the grid's press highlight.
        holderView.imageItem.setSelector(new ColorDrawable(0));
        // The badge colour cycles by position: rows 0, 1, 2, 3 get blue, yellow, green, then blue
        // again.
        int pos = position % 3;
        if (pos == 0) {
            holderView.courseName.setBackgroundResource(R.drawable.bg_course_circle_blue);
        } else if (pos == 1) {
            holderView.courseName.setBackgroundResource(R.drawable.bg_course_circle_yellow);
        } else {
            holderView.courseName.setBackgroundResource(R.drawable.bg_course_circle_green);
        }

        final List<HomeworkImgItem> mGroupUpImage = homeWorkInfo.homeworkItem;
        // With no items neither the video layout nor the grid changes visibility.
        if ((homeWorkInfo.homeworkItem == null) || (homeWorkInfo.homeworkItem.size() == 0)) {
        } else {
            // If the first item's URL contains "audio" the row shows a play button that opens
            // VideoSurfaceUI with that URL; otherwise the grid shows every item.
            if (homeWorkInfo.homeworkItem.get(0).imgUrl.contains("audio")) {
                holderView.mVideoRl.setVisibility(View.VISIBLE);
                holderView.imageItem.setVisibility(View.GONE);
                holderView.mVideoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(m_context, VideoSurfaceUI.class);
                        mIntent.putExtra("media_type", "videoondemand");
                        mIntent.putExtra("decode_type", "software");
                        mIntent.putExtra("videoPath", homeWorkInfo.homeworkItem.get(0).imgUrl);
                        m_context.startActivity(mIntent);
                    }
                });
            } else {
                holderView.imageItem.setVisibility(View.VISIBLE);
                holderView.mVideoRl.setVisibility(View.GONE);
                holderView.imageItem.setAdapter(new HomeWorkGrideViewAdapter(m_context, homeWorkInfo.homeworkItem));
            }
        }
        // The tapped cell index picks the starting image, and the browser gets the URLs of all the
        // homework's items in order.
        holderView.imageItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> temp = new ArrayList<>();
                for (int i = 0; i < mGroupUpImage.size(); i++) {
                    temp.add(mGroupUpImage.get(i).imgUrl);
                }
                imageBrower(position, temp);
            }
        });
        /**
         * 删除作业 按钮
         */
        holderView.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row position and the homework id; this adapter removes nothing
                // itself.
                mCallback.onDeleteHomeWork(position, homeWorkInfo.id);
            }
        });
    }

    /**
     * Implemented by the owner of the list to act on a delete tap.
     */
    public interface DeleteCallback {
        void onDeleteHomeWork(int position, String id);
    }

    /**
     * Caches the row's child views between calls to getView and setInfo.
     */
    private class HolderView {
        private TextView content;
        private TextView courseName;
        private TextView delete;
        private TextView teacherName;
        private ImageItemGridview imageItem;
        private RelativeLayout mVideoRl;
        private TextView itemCtime;
        private Button mVideoPlay;
    }
}
