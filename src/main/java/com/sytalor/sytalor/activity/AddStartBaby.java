/*
 * Builds a star-award form from three server lists and sends it with any picked pictures. onCreate
 * starts the class request and the star-type request side by side. Choosing a class sets mClassId
 * and fetches that class's pupils, which refill the pupil spinner. mClasses, mStudents and
 * mTypeIds hold their lists in the same order as the matching spinners, so submit turns each
 * selected position straight into an id. The upload reply comes back through onUploadCallback,
 * which closes the screen only when the code is 0.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.starBaby.StarBabyEntity;
import com.sytalor.sytalor.entity.studentForClass.StudClassInfo;
import com.sytalor.sytalor.entity.studentForClass.studentForClassEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Teacher awards a star to a pupil: class, pupil and star type are picked from the server lists,
 * then the text and optional gallery pictures go to starbaby/saveStarBaby.
 */
public class AddStartBaby extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener, httpRequest.upLoadCallback {

	/**
	 * onActivityResult uses this request code to recognise the picker's answer and ignores any
	 * other code.
	 */
	private static final int REQUEST_CODE_MUTIPLE = 100;
	/**
	 * The most pictures the picker may return for one award.
	 */
	private static final int MAX_PICTURE_COUNT = 9;

	private XueShiJiaActionBar mActionBar;
	private Spinner mClassSp, mStudentSp, mTypeSp;
	private EditText mContentEt;
	private TextView mPicturesTv;
	/**
	 * Replaced by the teacher-info reply; item i of the class spinner is element i here.
	 */
	private List<TeachClassInfo> mClasses = new ArrayList<>();
	/**
	 * Replaced on every pupil reply and never set to null, so submit's size check also covers a
	 * failed or empty reply.
	 */
	private List<StudClassInfo> mStudents = new ArrayList<>();
	/**
	 * The type spinner shows only names, so this list maps its selected position back to the
	 * server id.
	 */
	private List<String> mTypeIds = new ArrayList<>();
	/**
	 * Paths from the last gallery pick; an empty list sends the award without pictures.
	 */
	private ArrayList<String> mPicturePaths = new ArrayList<>();
	private String mUserId, mSchoolId;
	/**
	 * Stays empty until a class is selected, and submit refuses to send while it is empty.
	 */
	private String mClassId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addstartbaby);
		initView();
		// Read once here and sent unchanged with the award in submit.
		mUserId = XsjPreference.getStringPreference(this, "user_id");
		mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
		// The reply sets the class spinner's adapter, and the spinner then reports its first item
		// as selected, which triggers the first pupil request.
		httpRequest.requestTeachInfo(this, XsjPreference.getStringPreference(this, "teacher_id"), teachInfoCallback);
		// The star types only come with the star list, so the first page of this month is asked for.
		httpRequest.requestStarBaby(this, mSchoolId, "", "", "", 1, DateUtil.getCurYM(), typeCallback);
	}

	private void initView() {
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitleText("添加明星宝宝");
		mActionBar.addFunction(XueShiJiaActionBar.FUNCTION_TEXT_RIGHT);
		mActionBar.setRightText("提交");
		mActionBar.setOnActionBarClickListerner(this);
		mClassSp = (Spinner) findViewById(R.id.addstarbaby_class);
		mStudentSp = (Spinner) findViewById(R.id.addstarbaby_student);
		mTypeSp = (Spinner) findViewById(R.id.addstarbaby_type);
		mContentEt = (EditText) findViewById(R.id.addstarbaby_content);
		mPicturesTv = (TextView) findViewById(R.id.addstarbaby_pictures);
		mPicturesTv.setOnClickListener(this);
		mClassSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mClasses because the adapter was built from that same list.
				mClassId = mClasses.get(position).classId;
				// The reply replaces the pupil spinner, so a class change always resets the pupil
				// choice.
				httpRequest.requestStudClass(AddStartBaby.this, mClassId, studentCallback);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
		@Override
		public void httpResponseSuccess(int code, TeachInfoEntity entity) {
			// A null or classless reply sets no adapter, so mClassId stays empty and submit asks
			// for a pupil.
			if (entity != null && entity.getClassList() != null) {
				mClasses = entity.getClassList();
				// TeachClassInfo.toString() is the class alias.
				mClassSp.setAdapter(new ArrayAdapter<TeachClassInfo>(AddStartBaby.this, android.R.layout.simple_spinner_dropdown_item, mClasses));
			}
		}

		@Override
		public void httpResponseEror(int code, String message) {
			Toast.makeText(AddStartBaby.this, message, Toast.LENGTH_LONG).show();
		}
	};

	HttpRequestProxy.IHttpResponseCallback<studentForClassEntity> studentCallback = new HttpRequestProxy.IHttpResponseCallback<studentForClassEntity>() {
		@Override
		public void httpResponseSuccess(int code, studentForClassEntity entity) {
			// A null reply becomes an empty list. For example, a class with no pupils leaves the
			// spinner empty, getSelectedItemPosition returns -1, and submit shows the choose-pupil
			// toast.
			mStudents = entity != null && entity.data != null ? entity.data : new ArrayList<StudClassInfo>();
			List<String> names = new ArrayList<>();
			for (StudClassInfo student : mStudents) {
				names.add(student.studentName);
			}
			mStudentSp.setAdapter(new ArrayAdapter<String>(AddStartBaby.this, android.R.layout.simple_spinner_dropdown_item, names));
		}

		@Override
		public void httpResponseEror(int code, String message) {
			Toast.makeText(AddStartBaby.this, message, Toast.LENGTH_LONG).show();
		}
	};

	HttpRequestProxy.IHttpResponseCallback<StarBabyEntity> typeCallback = new HttpRequestProxy.IHttpResponseCallback<StarBabyEntity>() {
		@Override
		public void httpResponseSuccess(int code, StarBabyEntity entity) {
			// With no types the spinner stays empty, and submit reports the missing star type.
			if (entity == null || entity.starBabyType == null) {
				return;
			}
			List<String> names = new ArrayList<>();
			// Cleared before refilling so that a second reply cannot append entries and shift the
			// ids away from their names.
			mTypeIds.clear();
			for (int i = 0; i < entity.starBabyType.size(); i++) {
				names.add(entity.starBabyType.get(i).babyName);
				mTypeIds.add(entity.starBabyType.get(i).id);
			}
			mTypeSp.setAdapter(new ArrayAdapter<String>(AddStartBaby.this, android.R.layout.simple_spinner_dropdown_item, names));
		}

		@Override
		public void httpResponseEror(int code, String message) {
			Toast.makeText(AddStartBaby.this, message, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.addstarbaby_pictures) {
			pickPictures(MAX_PICTURE_COUNT, REQUEST_CODE_MUTIPLE);
		}
	}

	/** A new gallery pick replaces the previous one. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or another request code leaves the current selection as it is.
		if (requestCode != REQUEST_CODE_MUTIPLE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		ArrayList<String> paths = data.getExtras().getStringArrayList(MutipleChoiceGalleryUI.EXTRA_KEY_PATH_LIST);
		if (paths != null) {
			// A new pick replaces the old list rather than adding to it.
			mPicturePaths = paths;
			mPicturesTv.setText("已选择" + mPicturePaths.size() + "张图片");
		}
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		switch (id) {
			case XueShiJiaActionBar.FUNCTION_TEXT_RIGHT:
				submit();
				break;
			case XueShiJiaActionBar.FUNCTION_IMAGE_LEFT:
				finish();
				break;
		}
		return false;
	}

	private void submit() {
		// getSelectedItemPosition returns -1 when nothing is selected, which is why both positions
		// are also checked against the list sizes.
		int student = mStudentSp.getSelectedItemPosition();
		int type = mTypeSp.getSelectedItemPosition();
		if (TextUtils.isEmpty(mClassId) || student < 0 || student >= mStudents.size()) {
			Toast.makeText(this, "请选择学生", Toast.LENGTH_LONG).show();
			return;
		}
		if (type < 0 || type >= mTypeIds.size()) {
			Toast.makeText(this, "请选择明星类型", Toast.LENGTH_LONG).show();
			return;
		}
		// Trimmed, so content made only of spaces counts as empty.
		String content = mContentEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
			return;
		}
		// One File per path in pick order; with no pictures the array has length 0.
		File[] files = new File[mPicturePaths.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(mPicturePaths.get(i));
		}
		// onUploadCallback closes this dialog whatever the result.
		showProgressDialog(R.string.upload_wait, true);
		// Both positions passed the bounds checks above, so get() reads the ids that match what
		// the spinners show.
		httpRequest.requestAddStarBaby(this, mUserId, mSchoolId, mClassId, mTypeIds.get(type), mStudents.get(student).studentId, content, files, this);
	}

	/**
	 * Called from the upload thread with the reply's status code (0 = saved, -1 = no reply).
	 */
	@Override
	public void onUploadCallback(final int code) {
		// The upload thread calls back off the UI thread, so the dialog, toast and finish run
		// through runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				if (code == 0) {
					Toast.makeText(AddStartBaby.this, "添加成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(AddStartBaby.this, "添加失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
