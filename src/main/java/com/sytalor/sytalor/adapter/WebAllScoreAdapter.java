/*
 * Lists one student's exam scores, one row per course, with the course name, the score and a
 * subject icon. getItemView matches the course name against a fixed set of subject names to choose
 * an icon file from the app's assets. Any other name gets a default icon. Holder reuse goes
 * through the convertView tag.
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
import com.sytalor.sytalor.entity.examScores.StudentExamScoreListEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class WebAllScoreAdapter extends MyBaseAdapter<StudentExamScoreListEntity.DataBean> {

    private Context context;
    private List<StudentExamScoreListEntity.DataBean> datas;
    /**
     * The map is static, so every instance of this adapter shares it.
     */
    public static HashMap<Integer, Boolean> isSelect;
    /**
     * The context is kept for asset access, and datas points to the same list object passed to the
     * base class.
     */
    public WebAllScoreAdapter(List<StudentExamScoreListEntity.DataBean> items, Context cont) {
        super(items, cont);
        this.context = cont;
        this.datas = items;

    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup cont) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.score_studentd_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudentExamScoreListEntity.DataBean item = getItem(position);

        // A null course name leaves the TextView untouched, so a recycled row keeps the previous
        // row's course name.
        if (item.getCourseName()!=null){
            holder.mNameTv.setText(item.getCourseName());
        }
        // String concatenation never yields null, so this branch always runs; a null score object
        // is shown as the text "null".
        if ((item.getScore()+"")!=null){
            holder.mScoreTv.setText(item.getScore()+"");
        }
        AssetManager aManager = context.getAssets();
        InputStream is;
        try {
            // The comparisons call equals on the literal, so a null course name matches none of
            // them and falls through to icon_defult_subject.png.
            if ("语文".equals(item.getCourseName())) {
                is = aManager.open("icon_chinese.png");
            }else if ("英语".equals(item.getCourseName())) {
                is = aManager.open("icon_english.png");
            }else if ("化学".equals(item.getCourseName())) {
                is =aManager.open("chemistry.png");
            }else if ("物理".equals(item.getCourseName())) {
                is = aManager.open("icon_physics.png");
            }else if ("数学".equals(item.getCourseName())) {
                is =aManager.open("icon_math.png");
            }else if ("政治".equals(item.getCourseName())) {
                is = aManager.open("icon_political.png");
            }else if ("体育".equals(item.getCourseName())) {
                is =aManager.open("icon_sports.png");
            }else if ("音乐".equals(item.getCourseName())) {
                is = aManager.open("icon_music.png");
            }else if ("生物".equals(item.getCourseName())) {
                is =aManager.open("icon_biology.png");
            }else if ("美术".equals(item.getCourseName())) {
                is = aManager.open("icon_art.png");
            } else{
                is = aManager.open("icon_defult_subject.png");
            }
            // The stream chosen above is decoded on every bind. An IOException from open is only
            // printed, which leaves the previous bitmap in place on a recycled row.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            holder.mVsImage.setImageBitmap(bmp);
        }  catch (IOException e) {
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * The holder stores the name, score and icon views looked up once, when the row is inflated.
     */
    class ViewHolder {
        private TextView mNameTv,mScoreTv;
        private ImageView mVsImage;
        public ViewHolder(View item) {
            this.mNameTv = (TextView) item.findViewById(R.id.subject_name_tv);
            this.mScoreTv = (TextView) item.findViewById(R.id.tv_scorestudents);
            this.mVsImage = (ImageView) item.findViewById(R.id.iv_subjecthead2);
        }
    }
}
