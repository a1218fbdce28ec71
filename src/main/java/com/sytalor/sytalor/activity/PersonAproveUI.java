/*
 * Loads the possible approvers once in onCreate, keeps the full list in mTeachers and shows either
 * it or a filtered copy. Typing re-filters from mTeachers each time, so the full list is never
 * lost. The approver the user taps reaches this screen as an EventBus event. It is only received
 * between the register in onCreate and the unregister in onDestroy, and it ends the screen with a
 * result.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.PersonApproveAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.askforleave.PersonApproveEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks who approves a leave request: teachers get the school's approvers (leave/auUserList),
 * parents those of the child's class (stuLeave/auUserList). The list can be narrowed by name; the
 * tapped approver (posted on EventBus by PersonApproveAdapter) goes back as extras "userName" and
 * "userId" with RESULT_OK.
 */
public class PersonAproveUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, TextWatcher {

	private PersonApproveAdapter mAdapter;
	/**
	 * This is the source list for every filter. It starts empty, so typing before the reply
	 * arrives shows nothing.
	 */
	private List<PersonApproveEntity.TeacherListBean> mTeachers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaproveui);
		// Registering here and unregistering in onDestroy ties the subscription to this activity's
		// life, so events are delivered only while the screen exists.
		EventBus.getDefault().register(this);
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText("选择审核人");
		actionBar.setOnActionBarClickListerner(this);
		((EditText) findViewById(R.id.personaprove_search)).addTextChangedListener(this);
		ListView listView = (ListView) findViewById(R.id.personaprove_list);
		mAdapter = new PersonApproveAdapter(new ArrayList<PersonApproveEntity.TeacherListBean>(), this);
		listView.setAdapter(mAdapter);

		if (XsjPreference.getBooleanPreference(this, "is_teacher")) {
			String schoolId = XsjPreference.getStringPreference(this, "school_id");
			// Teachers whose stored school_id is empty fall back to teacher_school_id.
			if (TextUtils.isEmpty(schoolId)) {
				schoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
			}
			httpRequest.requestPersonApprove(this, schoolId, callback);
		} else {
			// Parents are sent the token, the pupil's school and the current class, so the
			// approvers follow whichever child is selected at the time.
			httpRequest.requestStuPersonApprove(this, XsjPreference.getStringPreference(this, "login_token"),
					XsjPreference.getStringPreference(this, "student_school_id"),
					XsjPreference.getStringPreference(this, "current_class_id"), callback);
		}
	}

	HttpRequestProxy.IHttpResponseCallback<PersonApproveEntity> callback = new HttpRequestProxy.IHttpResponseCallback<PersonApproveEntity>() {
		@Override
		public void httpResponseSuccess(int code, PersonApproveEntity entity) {
			// The status code is compared as the string "0". On any other reply, the list and
			// mTeachers stay as they were.
			if (entity != null && entity.getStatus() != null && "0".equals(entity.getStatus().getCode()) && entity.getTeacherList() != null) {
				mTeachers = entity.getTeacherList();
				mAdapter.setList(mTeachers);
			}
		}

		@Override
		public void httpResponseEror(int code, String message) {
			Toast.makeText(PersonAproveUI.this, message, Toast.LENGTH_LONG).show();
		}
	};

	/** PersonApproveAdapter posts the tapped approver. */
	public void onEventMainThread(PersonApproveEntity.TeacherListBean teacher) {
		// The caller reads the approver from the "userName" and "userId" extras of this result.
		Intent data = new Intent();
		data.putExtra("userName", teacher.userName);
		data.putExtra("userId", teacher.userId);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The filter is a case-sensitive substring match on userName, so "王" keeps both "王明" and
		// "老王". An empty keyword matches every name except null ones, which are always dropped.
		String keyword = s.toString().trim();
		// A fresh list is built on each change, so filtering never alters mTeachers.
		List<PersonApproveEntity.TeacherListBean> shown = new ArrayList<>();
		for (PersonApproveEntity.TeacherListBean teacher : mTeachers) {
			if (teacher.userName != null && teacher.userName.contains(keyword)) {
				shown.add(teacher);
			}
		}
		mAdapter.setList(shown);
		mAdapter.setSearchString(keyword);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		if (id == XueShiJiaActionBar.FUNCTION_IMAGE_LEFT) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy means no event reaches a finishing activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
