/*
 * Draws a vertical list of subjects, each with its name and an icon read from the app's assets by
 * matching that name. One index, set through setSelectIndex, is drawn with the highlight
 * background and a visible bar. Every other row uses the plain background and hides the bar. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.examScores.ExamCourseEntity;

import java.io.IOException;
import java.util.List;

public class LeftSubjectMenuAdapter extends MyBaseAdapter<ExamCourseEntity.DataBean> {
    /**
     * Index of the highlighted row; it starts at 0, so the first subject is highlighted until
     * setSelectIndex is called.
     */
    private int selectIndex = 0;
    private Context context;
    private clickConvertViewCallback mCallback;

    public interface clickConvertViewCallback{
        void onSubjectClick(int position,String subjectName);
    }

    public LeftSubjectMenuAdapter(List<ExamCourseEntity.DataBean> datas, Context context, clickConvertViewCallback callback) {
        super(datas, context);
        this.context = context;
        this.mCallback=callback;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows store their holder as the tag, so a recycled view skips the findViewById
        // lookups.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.left_subject_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        final ExamCourseEntity.DataBean dataBean = getItem(position);
        holder.mNameTv.setText(dataBean.getName());

        // The icon is decoded from assets on every bind, recycled rows included, so scrolling
        // reads the file again each time a row appears.
        AssetManager assetManager = context.getAssets();
        try {

            Bitmap bitmap = null;
            // Each known subject name maps to its own asset file; any other name, null included,
            // falls through to the default subject icon.
            if ("语文".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_chinese.png"));
            } else if ("英语".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_english.png"));
            } else if ("化学".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("chemistry.png"));
            } else if ("物理".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_physics.png"));
            } else if ("数学".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_math.png"));
            } else if ("政治".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_political.png"));
            } else if ("体育".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_sports.png"));
            } else if ("音乐".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_music.png"));
            } else if ("生物".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_biology.png"));
            } else if ("美术".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_art.png"));
            } else if ("总分".equals(dataBean.getName())) {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_allscore.png"));
            } else {
                bitmap = BitmapFactory.decodeStream(assetManager.open("icon_defult_subject.png"));
            }
            holder.mIconSubject.setImageBitmap(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both branches set the background and the bar, so a recycled row never keeps a highlight
        // that belonged to another position.
        if (position == selectIndex) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.glass_color));
            holder.mScrollbar.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_));
            holder.mScrollbar.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {

        private TextView mScrollbar;
        private TextView mNameTv;
        private ImageView mIconSubject;


        public ViewHolder(View v) {
            mNameTv = (TextView) v.findViewById(R.id.tv_subject);
            mIconSubject = (ImageView) v.findViewById(R.id.icon_subject);
            mScrollbar = (TextView) v.findViewById(R.id.icon_scrollbar);

        }
    }

    /**
     * Only stores the index without refreshing; the new highlight shows on the list's next redraw,
     * for example after notifyDataSetChanged.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
    }
}
