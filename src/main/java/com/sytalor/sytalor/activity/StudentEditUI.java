/*
 * Fills a form from the passed pupil, lets the user pick a new photo and saves everything in one
 * or two requests. save checks the three text fields in order, shows one progress dialog and then
 * either calls editStudent straight away or uploads the photo first. Every ending path must
 * dismiss that dialog. mPhotoUrl always holds what is sent as the icon, and mPhotoPath is set only
 * after a new picture is picked.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.BaseResponse;
import com.sytalor.sytalor.entity.studentParent.StudentParentInfo;
import com.sytalor.sytalor.entity.studentParent.StudentPhoto;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the pupil passed as the Serializable extra "student" (a ListStudentParentDTO): photo, name,
 * day/boarding type and the parent's name and phone. A new photo is uploaded first
 * (appstudent/uploadPic); then appstudent/updatestudentioc is called and result code 2 tells
 * StudentListUI to reload.
 */
public class StudentEditUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener {

	/**
	 * This is the request code for the picture picker. onActivityResult ignores results under any
	 * other code.
	 */
	private static final int REQUEST_CODE_MUTIPLE = 100;
	private static final int RESULT_EDITED = 2;
	/** Spinner entries; position + 1 is the studentType code (1 day pupil, 2 boarder). */
	private static final String[] TYPES = {"走读", "住校"};

	private StudentParentInfo.ListStudentParentDTO mStudent;
	private ImageView mPhotoIv;
	private EditText mNameEt, mParentNameEt, mPhoneEt;
	private Spinner mTypeSp;
	/**
	 * mPhotoUrl starts as the pupil's current icon and is replaced only after a successful upload.
	 * mPhotoPath stays null until a picture is picked here.
	 */
	private String mPhotoUrl;
	private String mPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studenteditui);
		mStudent = (StudentParentInfo.ListStudentParentDTO) getIntent().getSerializableExtra("student");
		XueShiJiaActionBar actionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText("编辑学生");
		actionBar.addFunction(XueShiJiaActionBar.FUNCTION_TEXT_RIGHT);
		actionBar.setRightText("保存");
		actionBar.setOnActionBarClickListerner(this);
		mPhotoIv = (ImageView) findViewById(R.id.studentedit_photo);
		mNameEt = (EditText) findViewById(R.id.studentedit_name);
		mParentNameEt = (EditText) findViewById(R.id.studentedit_parent_name);
		mPhoneEt = (EditText) findViewById(R.id.studentedit_phone);
		mTypeSp = (Spinner) findViewById(R.id.studentedit_type);
		mTypeSp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TYPES));
		mPhotoIv.setOnClickListener(this);

		mPhotoUrl = mStudent.getSIcon();
		mNameEt.setText(mStudent.getStudentName());
		mParentNameEt.setText(mStudent.getUserName());
		mPhoneEt.setText(mStudent.getAccount());
		// Type 2 shows as boarder (position 1). Every other code shows as day pupil and is saved
		// back as 1.
		mTypeSp.setSelection(mStudent.getStudentType() == 2 ? 1 : 0);
		if (!TextUtils.isEmpty(mPhotoUrl)) {
			// With no icon, the ImageView keeps whatever the layout gave it.
			Glide.with(this).load(mPhotoUrl).into(mPhotoIv);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tap on the photo opens the picker again. Its answer arrives in onActivityResult.
		pickPictures(1, REQUEST_CODE_MUTIPLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, an empty result or another request code leaves the earlier photo and
		// path untouched.
		if (requestCode != REQUEST_CODE_MUTIPLE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		ArrayList<String> paths = data.getExtras().getStringArrayList(MutipleChoiceGalleryUI.EXTRA_KEY_PATH_LIST);
		if (paths != null && paths.size() > 0) {
			// Only the first path is used. The preview is loaded from the local file, and nothing
			// is uploaded until save.
			mPhotoPath = paths.get(0);
			Glide.with(this).load(new File(mPhotoPath)).into(mPhotoIv);
		}
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		switch (id) {
			case XueShiJiaActionBar.FUNCTION_TEXT_RIGHT:
				save();
				break;
			case XueShiJiaActionBar.FUNCTION_IMAGE_LEFT:
				finish();
				break;
		}
		return false;
	}

	private void save() {
		// Only emptiness is checked, in the order name, parent name, phone. The first empty field
		// stops the save before any dialog or request.
		if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
			Toast.makeText(this, "请输入学生姓名", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(mParentNameEt.getText().toString().trim())) {
			Toast.makeText(this, "请输入家长姓名", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
			Toast.makeText(this, "请输入家长手机号", Toast.LENGTH_LONG).show();
			return;
		}
		showProgressDialog(R.string.upload_wait, false);
		// With no new picture the upload is skipped, and the current mPhotoUrl, possibly null, is
		// sent as is.
		if (TextUtils.isEmpty(mPhotoPath)) {
			editStudent();
			return;
		}
		httpRequest.uploadStudentPhoto(this, StudentPhoto.class, new File(mPhotoPath), new httpRequest.upLoadPhotoCallback<StudentPhoto>() {
			@Override
			public void onUploadCallback(int code, StudentPhoto photo) {
				// The upload counts as failed when there is no photo or no url. The dialog must be
				// dismissed here because editStudent is never reached.
				if (photo == null || TextUtils.isEmpty(photo.getUrl())) {
					dismissProgressDialog();
					Toast.makeText(StudentEditUI.this, "上传图片失败", Toast.LENGTH_LONG).show();
					return;
				}
				// mPhotoPath stays set, so a save that is retried after a failed edit uploads the
				// picture again.
				mPhotoUrl = photo.getUrl();
				editStudent();
			}

			@Override
			public void onUploadFailCallback() {
				dismissProgressDialog();
				Toast.makeText(StudentEditUI.this, "上传图片失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	/** The list row carries no parent id, so an empty one is sent; the parent is the "account". */
	private void editStudent() {
		// Arguments in order: icon url (null becomes ""), student id as a string, type code
		// (spinner position 1 becomes "2"), pupil name, parent name, phone, then the empty parent
		// id.
		httpRequest.editStudent(this, mPhotoUrl == null ? "" : mPhotoUrl, mStudent.getStudentId() + "",
				(mTypeSp.getSelectedItemPosition() + 1) + "", mNameEt.getText().toString().trim(),
				mParentNameEt.getText().toString().trim(), mPhoneEt.getText().toString().trim(), "",
				new HttpRequestProxy.IHttpResponseCallback<BaseResponse>() {
					@Override
					public void httpResponseSuccess(int code, BaseResponse response) {
						// Both callbacks close the dialog opened in save, whichever path led here.
						dismissProgressDialog();
						if (response == null || !response.isSuccess()) {
							Toast.makeText(StudentEditUI.this, "修改失败", Toast.LENGTH_LONG).show();
							return;
						}
						Toast.makeText(StudentEditUI.this, "修改成功", Toast.LENGTH_LONG).show();
						// The result carries only the code, with no data Intent. The caller must
						// reload the list to see the change.
						setResult(RESULT_EDITED);
						finish();
					}

					@Override
					public void httpResponseEror(int code, String message) {
						dismissProgressDialog();
						Toast.makeText(StudentEditUI.this, "修改失败", Toast.LENGTH_LONG).show();
					}
				});
	}
}
