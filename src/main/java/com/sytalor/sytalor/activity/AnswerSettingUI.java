/*
 * Collects a pick-up registration and uploads it in one request. The pupil comes back from
 * ChoiceStudentUI and the photo from the gallery picker, limited to one picture. Both arrive in
 * onActivityResult and are held in mStudentId and mPhotoPath until submit. submit checks pupil,
 * name, phone and photo in that order, opens a progress dialog and passes every field plus the
 * photo file to httpRequest. onUploadCallback closes the dialog and either posts the refresh event
 * and finishes, or shows the failure.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.rollcall.RollcallInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.manager.XsjPreference;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers a pick-up person for a pupil of the chosen class: pupil (ChoiceStudentUI), name,
 * phone, ID number, remark and a photo, sent to replacetake/addReplaceTake. On success the pending
 * tab of AnswerSureUI is told to refresh with the EventBus string "0".
 */
public class AnswerSettingUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener, httpRequest.upLoadCallback {

	/**
	 * The two request codes let onActivityResult tell the pupil answer from the gallery answer.
	 */
	private static final int REQUEST_CODE_STUDENT = 101;
	private static final int REQUEST_CODE_MUTIPLE = 100;
	/** ChoiceStudentUI answers with this result code. */
	private static final int RESULT_STUDENT = 102;
	/** Kind of pick-up sent with every registration: 1 = collected by the named person. */
	private static final String TAKE_TYPE = "1";

	private XueShiJiaActionBar mActionBar;
	private TextView mStudentTv;
	private EditText mNameEt, mTelEt, mIdCodeEt, mRemarkEt;
	private ImageView mPhotoIv;
	/**
	 * Null until a pupil is picked; submit blocks while it is empty.
	 */
	private String mStudentId;
	/**
	 * The first path of the last gallery pick; required by submit.
	 */
	private String mPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answersettingui);
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitleText("添加代接人");
		mActionBar.addFunction(XueShiJiaActionBar.FUNCTION_TEXT_RIGHT);
		mActionBar.setRightText("提交");
		mActionBar.setOnActionBarClickListerner(this);
		mStudentTv = (TextView) findViewById(R.id.answersetting_student);
		mNameEt = (EditText) findViewById(R.id.answersetting_name);
		mTelEt = (EditText) findViewById(R.id.answersetting_tel);
		mIdCodeEt = (EditText) findViewById(R.id.answersetting_idcode);
		mRemarkEt = (EditText) findViewById(R.id.answersetting_remark);
		mPhotoIv = (ImageView) findViewById(R.id.answersetting_photo);
		mStudentTv.setOnClickListener(this);
		mPhotoIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.answersetting_student) {
			Intent intent = new Intent(this, ChoiceStudentUI.class);
			// This is the class AnswerSureUI shows and saves, so the pupils offered belong to the
			// class on that screen.
			intent.putExtra("class_id", XsjPreference.getStringPreference(this, "teacher_choice_class_id"));
			startActivityForResult(intent, REQUEST_CODE_STUDENT);
		} else if (v.getId() == R.id.answersetting_photo) {
			// The picker is limited to a single picture, because the registration carries one
			// photo.
			pickPictures(1, REQUEST_CODE_MUTIPLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen can return null data, and both branches below read from it.
		if (data == null) {
			return;
		}
		// The pupil branch checks for RESULT_STUDENT, not RESULT_OK.
		if (requestCode == REQUEST_CODE_STUDENT && resultCode == RESULT_STUDENT) {
			RollcallInfo student = (RollcallInfo) data.getSerializableExtra("student");
			if (student != null) {
				mStudentId = student.studentId;
				mStudentTv.setText(student.name);
			}
		} else if (requestCode == REQUEST_CODE_MUTIPLE && resultCode == RESULT_OK && data.getExtras() != null) {
			ArrayList<String> paths = data.getExtras().getStringArrayList(MutipleChoiceGalleryUI.EXTRA_KEY_PATH_LIST);
			// Only the first path is kept; an empty list leaves the earlier photo in place.
			if (paths != null && paths.size() > 0) {
				mPhotoPath = paths.get(0);
				// Shows the chosen file as a preview in the same view the user taps to pick it.
				Glide.with(this).load(new File(mPhotoPath)).into(mPhotoIv);
			}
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
		if (TextUtils.isEmpty(mStudentId)) {
			Toast.makeText(this, "请选择学生", Toast.LENGTH_LONG).show();
			return;
		}
		// The ID number and remark are not checked; they are sent trimmed and may be empty.
		if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
			Toast.makeText(this, "请输入代接人姓名", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(mTelEt.getText().toString().trim())) {
			Toast.makeText(this, "请输入代接人电话", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(mPhotoPath)) {
			Toast.makeText(this, "请选择代接人照片", Toast.LENGTH_LONG).show();
			return;
		}
		showProgressDialog(R.string.upload_wait, true);
		// The arguments are school, pupil, user, ID number, take type, phone, name, remark, then
		// photo, and are read fresh from the fields at send time.
		httpRequest.requestAnswerSetting(this, XsjPreference.getStringPreference(this, "teacher_school_id"), mStudentId,
				XsjPreference.getStringPreference(this, "user_id"), mIdCodeEt.getText().toString().trim(), TAKE_TYPE,
				mTelEt.getText().toString().trim(), mNameEt.getText().toString().trim(), mRemarkEt.getText().toString().trim(),
				new File(mPhotoPath), this);
	}

	/**
	 * Receives the HTTP status of the upload; 200 means the registration was stored.
	 */
	@Override
	public void onUploadCallback(int code) {
		dismissProgressDialog();
		// This screen expects 200 as its success code, whereas AddStartBaby expects 0.
		if (code == 200) {
			// AnswerSureUI's onEventMainThread ignores this string; it reaches any other String
			// subscriber registered at the time.
			EventBus.getDefault().post("0");
			finish();
		} else {
			Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
		}
	}
}
