/*
 * Lists one student's exam results by subject: each row shows the course name, score and a subject
 * icon read from the app's assets, and tapping a row opens ScoreDetailForTeacherUI with that
 * result's identifiers. Rows are inflated once and their views are cached in a ViewHolder stored
 * as the view tag. The icon is chosen by matching the course name against fixed subject names.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.ScoreDetailForTeacherUI;
import com.sytalor.sytalor.entity.examScores.StudentExamScoreListEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class StudentForPScoreAdapter extends MyBaseAdapter<StudentExamScoreListEntity.DataBean> {

    private Context context;
    public static HashMap<Integer,Boolean> isSelect;
   private List<StudentExamScoreListEntity.DataBean> datas;

    public StudentForPScoreAdapter(List<StudentExamScoreListEntity.DataBean> datas,Context context) {

        super(datas,context);
        this.context=context;
        this.datas=datas;

    }

    @Override
    public View getItemView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.score_studentd_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final StudentExamScoreListEntity.DataBean dataBean = getItem(i);

        if (dataBean.getCourseName()!=null){
            holder.mNameTv.setText(dataBean.getCourseName());
        }
        // The score is concatenated into a string, so a score of 85 is shown as "85".
        if (dataBean.getScore()+""!=null){
            holder.mScoreTv.setText(dataBean.getScore()+"");
        }

        // The icon is decoded from assets on every bind; the course name selects which file is
        // opened below.
        AssetManager assetManager = context.getAssets();
        InputStream open = null;
        try {

            // Exact string match on the course name: Chinese, English, chemistry, physics, math,
            // politics, PE, music, biology and art each have their own icon, and any other name,
            // including null, falls through to the default subject icon.
            if ("语文".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_chinese.png");
            } else if ("英语".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_english.png");
            } else if ("化学".equals(dataBean.getCourseName())) {
                open = assetManager.open("chemistry.png");
            } else if ("物理".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_physics.png");
            } else if ("数学".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_math.png");
            } else if ("政治".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_political.png");
            } else if ("体育".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_sports.png");
            } else if ("音乐".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_music.png");
            } else if ("生物".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_biology.png");
            } else if ("美术".equals(dataBean.getCourseName())) {
                open = assetManager.open("icon_art.png");
            } else {
                open = assetManager.open("icon_defult_subject.png");
            }
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            holder.mVsImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The listener captures this bind's dataBean, so the detail screen receives the row the
        // user tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids and the exam are sent as strings built with +"", so a course id of 3
                // arrives as "3"; the comment text is passed as it is.
                Intent intent = new Intent(context, ScoreDetailForTeacherUI.class);
                intent.putExtra("courseId",dataBean.getCourseId()+"");
                intent.putExtra("studentId",dataBean.getStudentId()+"");
                intent.putExtra("commentContent",dataBean.getContent());
                intent.putExtra("examId",dataBean.getExam()+"");
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Holds the row's subject name, score and icon views, looked up once when the row is inflated.
     */
    class ViewHolder {
        private TextView mNameTv;
        private TextView mScoreTv;
        private ImageView mVsImage;

        public ViewHolder(View itemView) {

            mNameTv = (TextView) itemView.findViewById(R.id.subject_name_tv);
            mScoreTv = (TextView) itemView.findViewById(R.id.tv_scorestudents);
            mVsImage = (ImageView) itemView.findViewById(R.id.iv_subjecthead2);

        }
    }
}
