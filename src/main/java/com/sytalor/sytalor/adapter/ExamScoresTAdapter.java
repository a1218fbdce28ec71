/*
 * Lists students in an exam ranking, each row with an avatar, a name, a total score and a rank
 * badge. Tapping a row opens ExamScoresDetailsUI and passes the student's score, icon, name,
 * student id, class id and exam type as intent extras. The badge is set from the position alone.
 * Positions 1 and 2 get the second- and third-place text and background, positions above 2 hide
 * the badge, and position 0 keeps what the inflated layout shows.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.ExamScoresDetailsUI;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.examScores.ExamScores;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExamScoresTAdapter extends BaseListAdapter<ExamScores> {

	public ExamScoresTAdapter(Context context, List<ExamScores> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView view = null;
		if (convertView == null || convertView.getTag() == null) {
			view = new HolderView();
			convertView = getLayoutInflater().inflate(
					R.layout.item_examscores_teacher_layout, null);
			view.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			view.userRank = (TextView) convertView.findViewById(R.id.user_ranking);
			view.userName = (TextView) convertView.findViewById(R.id.user_name);
			view.userScore = (TextView) convertView
					.findViewById(R.id.user_total_score);
			view.mUserIcon = (CircleImageView) convertView.findViewById(R.id.iv_head);
		} else {
			view = (HolderView) convertView.getTag();
		}

		// Rows at position 3 and beyond hide the badge; positions 0 to 2 leave its visibility as
		// it is.
		if (position > 2) {
			view.userRank.setVisibility(View.GONE);
		}

		// Position 1 shows the second-place label and background; position 2 below shows the
		// third-place ones.
		if (position == 1) {
			view.userRank.setText("第二名");
			view.userRank.setBackgroundResource(R.drawable.bg_ranking_scond);
		}

		if (position == 2) {
			view.userRank.setText("第三名");
			view.userRank.setBackgroundResource(R.drawable.bg_ranking_third);
		}

		// Final, so the click listener below opens details for this row's entry.
		final ExamScores examScores = getItems().get(position);

		view.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(m_context,ExamScoresDetailsUI.class);
				// The total score is sent under the key "scorese"; the other extras carry the
				// fields the details screen is started with.
				intent.putExtra("scorese", examScores.number);
				intent.putExtra("userIcon", examScores.icon);
				intent.putExtra("username", examScores.studentName);
				intent.putExtra("student_id", examScores.studentId);
				intent.putExtra("class_id", examScores.classId);
				intent.putExtra("exam_type", examScores.examType);
				m_context.startActivity(intent);
			}
		});

		// The avatar loads asynchronously through the shared ImageLoader, with circle options
		// built from icon_mine_head.
		ImageLoader.getInstance().displayImage(examScores.icon,
				view.mUserIcon,
				DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head,20));
		// The total is shown behind a fixed 总分: prefix.
		view.userScore.setText("总分:" + examScores.number);
		view.userName.setText(examScores.studentName);

		return convertView;
	}

	private class HolderView {
		private CircleImageView mUserIcon;
		private TextView userName;
		private TextView userRank;
		private TextView userScore;
		private RelativeLayout item;
	}

}
