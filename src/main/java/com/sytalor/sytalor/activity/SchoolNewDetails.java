/*
 * Loads one school news item by school id and news id, then fills title, author, date, text and an
 * image grid from the first entry of the response. For teachers the school id comes from the
 * school_id preference; for others it comes from the stored student at the currentbaby_position
 * index. The news id comes from the news_id intent extra. onCreate runs initView, initData and
 * requestData in that order, and both callbacks close the progress dialog that requestData opens.
 */
package com.sytalor.sytalor.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SchoolNewGrideViewAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.schoolnew.NewsContentInfo;
import com.sytalor.sytalor.entity.schoolnew.ScholloNewsDetailsEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园新闻详情
 */
public class SchoolNewDetails extends BaseActivity {
	
	private TextView mNewTitle;
	private TextView mAuthor;
	private TextView mDate;
	private TextView mNewContent;
	private ImageItemGridview mImageGv;
	private String mSchoolId;
	private String mNewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_schoolnews_details);
		initView();
		initData();
		requestData();
	}
	
	private void initView() {
		mNewTitle = (TextView) findViewById(R.id.news_title);
		mAuthor = (TextView) findViewById(R.id.news_author);
		mDate = (TextView) findViewById(R.id.news_date);
		mNewContent = (TextView) findViewById(R.id.new_content);
		mImageGv = (ImageItemGridview) findViewById(R.id.imagsGv);
	}
	
	private void initData() {
		boolean isTeacher = XsjPreference.getBooleanPreference(this, "is_teacher");
		if(isTeacher) {
			mSchoolId = XsjPreference.getStringPreference(this, "school_id");
		} else {
			List<Student> items = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
			int mCurrentBabyPosition = XsjPreference.getIntPreference(this, "currentbaby_position");
			// currentbaby_position must be a valid index into the stored students, or get()
			// throws.
			mSchoolId = items.get(mCurrentBabyPosition).getSchoolId();
		}
		mNewId = getIntent().getStringExtra("news_id");
	}
	
	private void requestData() {
		showProgressDialog(R.string.loading_dialog, true);
		httpRequest.requestSchoolNewsDetails(SchoolNewDetails.this, mSchoolId, mNewId, callback);
	}
	
	// 获取校园新闻详情回调
	HttpRequestProxy.IHttpResponseCallback<ScholloNewsDetailsEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ScholloNewsDetailsEntity>() {

		@Override
		public void httpResponseSuccess(int requestCode, ScholloNewsDetailsEntity obj) {
			dismissProgressDialog();
			// Only status code "0" fills the views; any other code leaves the layout as inflated,
			// with the dialog already closed.
			if ("0".equals(obj.status.getCode())) {
				if(obj.newsList != null && obj.newsList.size() > 0) {
					// Only the first news entry is shown, even if several are returned.
					final NewsContentInfo newsContentInfo = obj.newsList.get(0);
					mNewTitle.setText(newsContentInfo.title);
					mAuthor.setText("来自:" + newsContentInfo.userName);
					mDate.setText(newsContentInfo.dateTime);
					mNewContent.setText(newsContentInfo.content);
					// A transparent selector, so tapped cells show no press highlight.
					mImageGv.setSelector(new ColorDrawable(0));
					// The grid is shown only when the first image item has a non-empty imgUrl;
					// later items play no part in this choice.
					if(newsContentInfo.listNewsItem != null && newsContentInfo.listNewsItem.size() != 0 && !TextUtils.isEmpty(newsContentInfo.listNewsItem.get(0).imgUrl)) {
						mImageGv.setVisibility(View.VISIBLE);
						mImageGv.setAdapter(new SchoolNewGrideViewAdapter(SchoolNewDetails.this, newsContentInfo.listNewsItem));
						mImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Rebuilt on each tap from every item's imgUrl, so grid position
								// and list index match; tapping the third cell passes index 2
								// along with all URLs.
								ArrayList<String> bigImages = new ArrayList<String>();
								for(int i = 0; i < newsContentInfo.listNewsItem.size(); i++) {
									bigImages.add(newsContentInfo.listNewsItem.get(i).imgUrl);
								}
								imageBrower(position, bigImages);
							}
						});
					} else {
						mImageGv.setVisibility(View.GONE);
					}
				}
			
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errMsg) {
			dismissProgressDialog();
			Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
		}
	};
	

}
