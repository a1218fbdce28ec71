package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Composer for a growth-archive post: text, up to nine gallery pictures, the child's height and
 * weight (parents only) and the current address, sent to growarchives/saveGrowArchives.
 */
public class AddGroupUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner, View.OnClickListener, httpRequest.upLoadCallback, AMapLocationListener {

	private static final int REQUEST_CODE_MUTIPLE = 100;
	private static final int MAX_PICTURE_COUNT = 9;
	/** Post type sent with every archive: 1 = text with pictures. */
	private static final int TYPE_PICTURE = 1;

	private XueShiJiaActionBar mActionBar;
	private EditText mContentEt;
	private EditText mHeightEt;
	private EditText mWeightEt;
	private TextView mPicturesTv;
	private TextView mAddressTv;
	private ArrayList<String> mPicturePaths = new ArrayList<>();
	private String mToken, mSchoolId, mUserId, mUserName;
	private String mClassId = "";
	private String mSendObject = "";
	private String mAddress = "";
	private AMapLocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgroupui);
		initView();
		initData();
		requestLocation();
	}

	private void initView() {
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitleText("成长档案");
		mActionBar.addFunction(2);
		mActionBar.setRightText("发布");
		mActionBar.setOnActionBarClickListerner(this);
		mContentEt = (EditText) findViewById(R.id.addgroup_content);
		mHeightEt = (EditText) findViewById(R.id.addgroup_height);
		mWeightEt = (EditText) findViewById(R.id.addgroup_weight);
		mPicturesTv = (TextView) findViewById(R.id.addgroup_pictures);
		mAddressTv = (TextView) findViewById(R.id.addgroup_address);
		mPicturesTv.setOnClickListener(this);
	}

	/**
	 * Teachers post for the school (no class, no child); parents post about the current child, whose
	 * school, class and id come from the stored student list like GrowUpsFragment reads them.
	 */
	private void initData() {
		mToken = XsjPreference.getStringPreference(this, "login_token");
		mUserId = XsjPreference.getStringPreference(this, "user_id");
		mUserName = XsjPreference.getStringPreference(this, "user_name");
		if (XsjPreference.getBooleanPreference(this, "is_teacher")) {
			mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
			findViewById(R.id.addgroup_body_layout).setVisibility(View.GONE);
		} else {
			List<Student> students = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
			Student student = students.get(XsjPreference.getIntPreference(this, "currentbaby_position"));
			mSchoolId = student.getSchoolId();
			mClassId = student.getClassId();
			mSendObject = student.getStudentId();
		}
	}

	private void requestLocation() {
		XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
				.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						startLocation();
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
					}
				});
	}

	/** One fix is enough: the address is sent as text with the post. */
	private void startLocation() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(this);
		mLocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			mAddress = aMapLocation.getAddress();
			mAddressTv.setText(mAddress);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.addgroup_pictures) {
			XXPermissions.with(this).permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
					.request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> permissions, boolean all) {
							gotoAlbum();
						}

						@Override
						public void onDenied(List<String> permissions, boolean never) {
							Toast.makeText(AddGroupUI.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	private void gotoAlbum() {
		if (mPicturePaths.size() >= MAX_PICTURE_COUNT) {
			Toast.makeText(this, "最多选择" + MAX_PICTURE_COUNT + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, MutipleChoiceGalleryUI.class);
		intent.putExtra(MutipleChoiceGalleryUI.EXTRA_KEY_MAX_COUNT, MAX_PICTURE_COUNT - mPicturePaths.size());
		startActivityForResult(intent, REQUEST_CODE_MUTIPLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE_MUTIPLE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		ArrayList<String> paths = data.getExtras().getStringArrayList(MutipleChoiceGalleryUI.EXTRA_KEY_PATH_LIST);
		if (paths == null) {
			return;
		}
		for (String path : paths) {
			if (mPicturePaths.size() < MAX_PICTURE_COUNT && !mPicturePaths.contains(path)) {
				mPicturePaths.add(path);
			}
		}
		mPicturesTv.setText("已选择" + mPicturePaths.size() + "张图片");
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		switch (id) {
			case 2:
				send();
				break;
			case 8:
				finish();
				break;
		}
		return false;
	}

	private void send() {
		String content = mContentEt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "你要说点什么嘛", Toast.LENGTH_LONG).show();
			return;
		}
		File[] files = new File[mPicturePaths.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(mPicturePaths.get(i));
		}
		showProgressDialog(R.string.upload_wait, true);
		httpRequest.requestsaveGrowArchives(this, mToken, TYPE_PICTURE, mSchoolId, mClassId, mUserId, mUserName, content,
				mSendObject, mWeightEt.getText().toString().trim(), mHeightEt.getText().toString().trim(), mAddress, files, this);
	}

	/**
	 * Called from the upload thread with the reply's status code (0 = saved).
	 */
	@Override
	public void onUploadCallback(final int code) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				if (code == 0) {
					Toast.makeText(AddGroupUI.this, "发布成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(AddGroupUI.this, "发布失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		super.onDestroy();
	}
}
