/*
 * Shows one student's per-course exam scores as a list, with a total-score block under the last
 * row only. Rows alternate between two text views by even or odd position. Both views get the same
 * "course:score分" text, so only their visibility decides which one shows. The total comes from
 * setTatolScores, which does not refresh the list, so it has to be called before rows are bound
 * for the footer to show the value.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.examScores.ExamScoresInfo;

import java.util.List;

public class ExamScoresAdapter extends BaseListAdapter<ExamScoresInfo> {

    /**
     * Total score text placed into the string resource format; it stays null until setTatolScores
     * is called.
     */
    private String mTatolScores;
    public ExamScoresAdapter(Context context, List<ExamScoresInfo> items) {
        super(context, items);
    }

    /**
     * No notifyDataSetChanged here, so the new total appears only when the last row is next bound.
     */
    public void setTatolScores(String tatolScores){
        mTatolScores=tatolScores;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView view = null;
        if (convertView == null || convertView.getTag() == null) {
            view = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_examscores_layout, null);
            view.scoresOne = (TextView) convertView.findViewById(R.id.textOne);
            view.scoresTwo = (TextView) convertView.findViewById(R.id.textTwo);
            view.tatolScore = (TextView) convertView.findViewById(R.id.tatol_score);
            view.tatolScoreRl = (LinearLayout) convertView.findViewById(R.id.tatol_score_layout);
        } else {
            view = (HolderView) convertView.getTag();
        }
        // Position 0 shows scoresOne, position 1 scoresTwo, position 2 scoresOne again, and so on;
        // both views are set each time because views are reused.
        if (position % 2 == 0) {
            view.scoresOne.setVisibility(View.VISIBLE);
            view.scoresTwo.setVisibility(View.GONE);
        } else {
            view.scoresOne.setVisibility(View.GONE);
            view.scoresTwo.setVisibility(View.VISIBLE);
        }
        // With five items only position 4 shows the total block; every other row hides it
        // explicitly so a reused footer row does not carry it.
        if(position==getItems().size()-1){
            view.tatolScoreRl.setVisibility(View.VISIBLE);
        }else{
            view.tatolScoreRl.setVisibility(View.GONE);
        }

        ExamScoresInfo item = getItems().get(position);
        view.scoresOne.setText(item.courseName + ":" + item.score+"分");
        view.scoresTwo.setText(item.courseName + ":" + item.score+"分");
        // The formatted total is written on every row, including rows where its block is hidden.
        view.tatolScore.setText(String.format(m_context.getString(R.string.school_student_tatolscore),mTatolScores));
        return convertView;
    }

    private class HolderView {
        private TextView scoresOne;
        private TextView scoresTwo;
        private TextView tatolScore;
        private LinearLayout tatolScoreRl;
    }
}
