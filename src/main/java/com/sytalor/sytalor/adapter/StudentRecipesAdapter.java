/*
 * Displays a feed of student recipes: each entry shows its meal type, description, author, like
 * count and an optional grid of food photos, and reports like, share and delete taps to the host
 * through the onLikeClick callback. The current user's id is read once from preferences and
 * compared with each entry to decide whether the delete button appears and whether the like icon
 * is drawn as pressed. Tapping a photo collects every photo URL of that entry and passes them,
 * with the tapped index, to imageBrower.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.entity.studentRecipes.RecipesImgInfo;
import com.sytalor.sytalor.entity.studentRecipes.StudentRecipesInfo;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class StudentRecipesAdapter extends BaseListAdapter<StudentRecipesInfo>{
	private String mMyUserId;
	private onLikeClick mCallBack;
	/**
	 * Callbacks for the host: a like carries only the recipe id, while delete and share also carry
	 * the list position.
	 */
	public interface onLikeClick{
		void OnLikeClickCallback(String recipesId);
		void OnDeleteCallback(String recipesId,int position);
		void OnShareCallback(String recipesId,int position);
		
	}
	public StudentRecipesAdapter(Context context,List<StudentRecipesInfo> items,onLikeClick like) {
		super(context, items);
		// Read once at construction and must be non-null, because setInfo calls equals on it for
		// every row.
		mMyUserId=XsjPreference.getStringPreference(context, "user_id");
		mCallBack=like;
	}
	@Override
	public View getView(final int position , View convertView, ViewGroup parent) {
		HolderView holder;
		if(convertView==null||convertView.getTag()==null){
			holder=new HolderView();
			convertView=getLayoutInflater().inflate(R.layout.item_student_cooks_layout, null);
			holder.title=(TextView) convertView.findViewById(R.id.content);
			holder.creatUser=(TextView) convertView.findViewById(R.id.creatuser);
			holder.recipesType=(TextView) convertView.findViewById(R.id.recipes_type);
			holder.deleteRecipes=(TextView) convertView.findViewById(R.id.delete_recipes);
			holder.likeView=(TextView) convertView.findViewById(R.id.like_view);
			holder.mImgsGv=(ImageItemGridview) convertView.findViewById(R.id.imagsGv);
			holder.share_view=(TextView) convertView.findViewById(R.id.share_view);
		}else {
			holder=(HolderView) convertView.getTag();
		}
		setInfo(position,holder);
		return convertView;
	}
	private void setInfo(final int position,HolderView holder){
		final StudentRecipesInfo studentRecipesInfo=getItems().get(position);
		// Meal type codes "1" to "5" map to breakfast, morning snack, lunch, afternoon snack and
		// dinner; an empty, null or other code keeps the generic placeholder label.
		String recipesType="*餐";
		if(!TextUtils.isEmpty(studentRecipesInfo.dayType)){
			if("1".equals(studentRecipesInfo.dayType)){
				recipesType="早餐";
			}else if("2".equals(studentRecipesInfo.dayType)){
				recipesType="早加餐";
			}else if("3".equals(studentRecipesInfo.dayType)){
				recipesType="午餐";
			}else if("4".equals(studentRecipesInfo.dayType)){
				recipesType="午加餐";
			}else if("5".equals(studentRecipesInfo.dayType)){
				recipesType="晚餐";
			}
		}
		// Only the recipe's creator sees the delete button; for everyone else it is hidden, so a
		// reused row does not keep a visible button.
		if(mMyUserId.equals(studentRecipesInfo.createUser)){
			holder.deleteRecipes.setVisibility(View.VISIBLE);
			holder.deleteRecipes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallBack.OnDeleteCallback(studentRecipesInfo.id,position);
				}
			});
		}else {
			holder.deleteRecipes.setVisibility(View.GONE);
		}
		
		holder.recipesType.setText(recipesType);
		holder.title.setText(studentRecipesInfo.description);
		holder.creatUser.setText(studentRecipesInfo.userName);
		holder.likeView.setText(studentRecipesInfo.likeNum);
			
		// Starts with the selector drawable and switches to the pressed like icon if the current
		// user id appears anywhere in the like list; for example, likes from users A and B with
		// current user B give the pressed icon.
		Drawable drawable= m_context.getResources().getDrawable(R.drawable.bg_like_selector);
		if(studentRecipesInfo.userlike!=null&&studentRecipesInfo.userlike.size()>0){
			for(int i=0;i<studentRecipesInfo.userlike.size();i++){
				if(mMyUserId.equals(studentRecipesInfo.userlike.get(i).getUserId())){
					drawable= m_context.getResources().getDrawable(R.drawable.like_press);
				}
			}
		}
		// setCompoundDrawables needs explicit bounds, so the drawable is first sized to its
		// minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.likeView.setCompoundDrawables(drawable, null, null, null);
		final List<RecipesImgInfo> recipesImgInfos=studentRecipesInfo.items;
		if(recipesImgInfos.size()!=0){
			holder.mImgsGv.setVisibility(View.VISIBLE);
			// A transparent selector hides the grid's press highlight, and each bind gives the
			// grid a new StudentCooksGrideViewAdapter over this entry's items.
			holder.mImgsGv.setSelector(new ColorDrawable(0));
			holder.mImgsGv.setAdapter(new StudentCooksGrideViewAdapter(m_context, studentRecipesInfo.items));
			holder.mImgsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int ptsition, long id) {
					// The URL list is rebuilt from the captured items on each tap, in grid order,
					// so the index ptsition matches the tapped cell.
					ArrayList<String> urls=new ArrayList<String>();
					for(int i=0;i<recipesImgInfos.size();i++){
						urls.add(recipesImgInfos.get(i).foodUrl);
					}
					imageBrower(ptsition, urls);
				}

			});
		}else {
			holder.mImgsGv.setVisibility(View.GONE);
		}
		holder.likeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.OnLikeClickCallback(studentRecipesInfo.id);
			}
		});
		
		holder.share_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.OnShareCallback(studentRecipesInfo.id,position);
			}
		});
	}
	private class HolderView{
		private TextView title;
		private TextView likeView;
		private TextView share_view;
		private TextView creatUser;
		private TextView recipesType;
		private TextView deleteRecipes;
		private ImageItemGridview mImgsGv;
	}
}
