/*
 * Binds one student's exam score per row of a swipe list. Each row has a left content area, a
 * fixed-width right menu and a VS toggle image. The VS selection lives in the static isSelect map,
 * keyed by row index, which the constructor rebuilds with every index set to false. At most two
 * rows can be selected at once. Each toggle updates the map, asks the list to redraw and reports
 * the student to the clickButtonCallback, while the right menu's two text buttons report the row
 * position to the two optional listeners.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.examScores.TeacherExamScoreEntity;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class RightScoreSwipeAdapter extends MyBaseAdapter<TeacherExamScoreEntity.DataBean> {
	private Context mContext = null;
	private List<TeacherExamScoreEntity.DataBean> data;
	private onRightItemClickListener mListener = null;
	private onRightItemClickListener_Update mListener_update = null;
	private clickButtonCallback mCallback ;
	private int mRightWidth = 0;
	/**
	 * Static, so every instance shares one map, and constructing a new adapter replaces the state
	 * of any earlier one. It only holds keys for the indices that existed when initData ran.
	 */
	public static HashMap<Integer,Boolean> isSelect;

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public interface onRightItemClickListener_Update {
		void onRightItemClick_update(View v, int position);
	}

	public interface clickButtonCallback{
		void onVsClick(int studentid, String name, ImageView imageView);
	}

	/**
	 * The callback is called on every VS toggle with no null check, so it must be non-null. The
	 * list is kept by reference and indexed directly in getItemView.
	 */
	public RightScoreSwipeAdapter(Context context, List<TeacherExamScoreEntity.DataBean> data, int rightWidth, clickButtonCallback callback) {
		super(data, context);
		mContext = context;
		this.data = data;
		mRightWidth = rightWidth;
		mCallback = callback;

		isSelect = new HashMap<Integer, Boolean>();
		initData();
	}

	//初始化isSelect
	private void initData(){
		Log.i("xsj","-----dataadapter----"+ data.size());
		// Seeds one false entry per row. getItemView unboxes isSelect.get(position), so every
		// bound position needs an entry here.
		for(int i=0; i < data.size();i++){
			isSelect.put(i,false);
		}
	}

	/**
	 * 设置哪个以及菜单被点击
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public void setOnRightItemClickListener_Update(onRightItemClickListener_Update listener_Update) {
		mListener_update = listener_Update;
	}

	static class ViewHolder {
		RelativeLayout item_left;
		LinearLayout item_right;
		TextView tv_title;
		TextView tv_time;
		TextView mScoreTv;
		ImageView mVsImage;
		CircleImageView icon_head;
		TextView item_right_txt;
		TextView item_reight_add,item_reight_top;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.right_score_swipe_item, parent, false);
			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (LinearLayout) convertView.findViewById(R.id.item_right2);
			holder.tv_title = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time_tv);
			holder.mScoreTv = (TextView) convertView.findViewById(R.id.score_tv);
			holder.mVsImage = (ImageView) convertView.findViewById(R.id.score_vs_imageview1);
			holder.icon_head = (CircleImageView) convertView.findViewById(R.id.iv_head2);
			holder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
			holder.item_reight_add = (TextView) convertView.findViewById(R.id.item_right_add);
			holder.item_reight_top = (TextView) convertView.findViewById(R.id.item_right_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置item宽度
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Layout params are reset on every bind, recycled rows included: the content fills the row
		// and the add button stays hidden.
		holder.item_left.setLayoutParams(lp1);
		holder.item_reight_add.setVisibility(View.GONE);
		// The right menu gets a fixed width of 360, in pixels, the unit LayoutParams uses.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(360, LinearLayout.LayoutParams.FILL_PARENT);
		holder.item_right.setLayoutParams(lp2);
		final TeacherExamScoreEntity.DataBean msg = data.get(position);
		holder.tv_time.setText(DateUtil.getYMD(DateUtil.str2Date(msg.getExam_time())));
		holder.tv_title.setText(msg.getStudentName());
		// The score is shown with the unit 分 appended, so 95 becomes 95分.
		holder.mScoreTv.setText(msg.getScore()+"分");

		// A course id of 0 hides the right menu. The other branch makes it visible again, so a
		// recycled row shows it.
		if("0".equals(msg.getCourseId()+"")){
			holder.item_right.setVisibility(View.GONE);
		}else{
			holder.item_right.setVisibility(View.VISIBLE);
		}

		if(msg != null){
			if(msg.getIcon()!=null)
				ImageLoader.getInstance().displayImage(msg.getIcon(),holder.icon_head, DisplayImageOptionsUtils.configUserIcon());
		}

		//vs按钮的监听
		holder.mVsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts the selected rows across the whole list; this count gates new selections
				// below.
				int i=0;
				int a=0;
				for(i=0; i<data.size();i++){
					if(isSelect.get(i)){
						a = a+1;
					}
				}

					// Deselecting is always allowed. Selecting is allowed only while fewer than
					// two rows are selected, so with rows 1 and 4 already on, tapping row 6
					// changes nothing and sends no callback.
					if(isSelect.get(position)){
						Log.i("xsj","position------"+position);
						isSelect.put(position,false);
						holder.mVsImage.setImageResource(R.drawable.icon_vs_normal);
						// notifyDataSetChanged rebinds the visible rows, and their images then
						// come from isSelect at the end of getItemView.
						notifyDataSetChanged();
						mCallback.onVsClick(msg.getStudentId(), msg.getStudentName(), holder.mVsImage);
					}else {
						Log.i("xsj","position1------"+position);
						if(a<2){
							Log.i("xsj","position2------"+position);
							isSelect.put(position,true);
							holder.mVsImage.setImageResource(R.drawable.icon_vs_pressed);
							notifyDataSetChanged();
							mCallback.onVsClick(msg.getStudentId(), msg.getStudentName(), holder.mVsImage);
						}
					}
				}
		});

		holder.item_reight_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The listener receives the clicked text's parent view, not the row root,
					// together with the bound position.
					mListener.onRightItemClick((View) v.getParent(), position);
				}
			}
		});

		holder.item_reight_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "你点击了添加", Toast.LENGTH_LONG).show();
			}
		});

		holder.item_right_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener_update != null) {
					mListener_update.onRightItemClick_update((View) v.getParent(), position);
				}

			}
		});

		// Images are set from isSelect on every bind because a recycled row can still show the
		// previous row's drawable.
		if(isSelect.get(position)){
			holder.mVsImage.setImageResource(R.drawable.icon_vs_pressed);
		}else{
			holder.mVsImage.setImageResource(R.drawable.icon_vs_normal);
		}
		return convertView;
	}
}
