/*
 * Loads today's teacher sign records of one type for the stored school and shows them in a list,
 * with an empty view when nothing comes back. onCreate installs an empty adapter before it sends
 * the request, so the callback always has an adapter to fill. The same "type" extra sets both the
 * title and the request filter.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.OnTimeWorkAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.sign.TeaSignDetailDayEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;

/**
 * Headmaster's list of today's teachers with one sign type, from the "type" extra: "1" on time,
 * "3" late, "4" left early, "5" absent with reason (newSignTea/getTeacherSignTypeDay).
 */
public class OnTimeWorkUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner {

	private OnTimeWorkAdapter mAdapter;
	private View mNoDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ontimeworkui);
		String type = getIntent().getStringExtra("type");
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		// titleOf returns "" for a missing or unknown type, so the bar is blank, but the request
		// is still sent with that type.
		actionBar.setTitleText(titleOf(type));
		actionBar.setOnActionBarClickListerner(this);
		mNoDataView = findViewById(R.id.ontimework_empty);
		ListView listView = (ListView) findViewById(R.id.ontimework_list);
		mAdapter = new OnTimeWorkAdapter(new ArrayList<TeaSignDetailDayEntity.DataBean>(), this);
		listView.setAdapter(mAdapter);
		// The token and school id come from stored preferences, and the date is today's from
		// DateUtil.getCurYMD. The request is sent once per creation and is not repeated on resume.
		httpRequest.requestOntimeWork(this, XsjPreference.getStringPreference(this, "login_token"),
				XsjPreference.getStringPreference(this, "school_id"), DateUtil.getCurYMD(), type, callback);
	}

	private static String titleOf(String type) {
		if ("1".equals(type)) {
			return "正常出勤";
		} else if ("3".equals(type)) {
			return "迟到";
		} else if ("4".equals(type)) {
			return "早退";
		} else if ("5".equals(type)) {
			return "因故缺勤";
		}
		return "";
	}

	HttpRequestProxy.IHttpResponseCallback<TeaSignDetailDayEntity> callback = new HttpRequestProxy.IHttpResponseCallback<TeaSignDetailDayEntity>() {
		@Override
		public void httpResponseSuccess(int code, TeaSignDetailDayEntity entity) {
			// The status code is compared as the string "0". On any other status, or on null data,
			// the adapter keeps what it had, which starts out empty.
			if (entity != null && entity.getStatus() != null && "0".equals(entity.getStatus().getCode()) && entity.getData() != null) {
				mAdapter.setList(entity.getData());
			}
			// This runs even when the reply was rejected, so a refused or empty reply shows the
			// empty view. The error path only shows a toast and leaves the empty view as the
			// layout set it.
			mNoDataView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void httpResponseEror(int code, String message) {
			Toast.makeText(OnTimeWorkUI.this, message, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public boolean onActionBarClickListener(int id) {
		if (id == XueShiJiaActionBar.FUNCTION_IMAGE_LEFT) {
			finish();
		}
		return false;
	}
}
