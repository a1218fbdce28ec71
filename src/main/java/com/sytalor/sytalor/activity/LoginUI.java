/*
 * Two login paths end in the same request. Password login calls login directly. Code login first
 * checks the SMS code with requestLoginWithPhoneCode and, if the status is "0", calls login with
 * that same code as the password. A successful login reply goes to saveLogin, which sets the
 * request token, writes the preferences other screens read and rebuilds the local database rows.
 * TabMainUI then starts and this screen finishes. mCodeLogin decides which inputs are visible and
 * which path the submit button takes.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.db.XueshijiaDBHelper;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.Login.LoginEntity;
import com.sytalor.sytalor.entity.Login.ParentWorkEntity;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.Teacher;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.List;

/**
 * 登录界面: login with phone and password, or with a code sent by SMS (the code is checked first,
 * then used once as the password). On success the session is stored where the rest of the app
 * reads it (preferences, the account's rows and the role's menu items) and TabMainUI opens.
 * "OtherLogin" is sent by XsjApplication.logout when the session has been ended.
 */
public class LoginUI extends BaseActivity implements View.OnClickListener {
	private EditText mPhone, mPassword, mCode;
	private View mCodeRow;
	private TextView mSwitch;
	/**
	 * Starts false, so the screen opens in password mode.
	 */
	private boolean mCodeLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginui);
		mPhone = findViewById(R.id.login_phone);
		mPassword = findViewById(R.id.login_password);
		mCode = findViewById(R.id.login_code);
		mCodeRow = findViewById(R.id.login_code_row);
		mSwitch = findViewById(R.id.login_switch);
		mSwitch.setOnClickListener(this);
		findViewById(R.id.login_get_code).setOnClickListener(this);
		findViewById(R.id.login_submit).setOnClickListener(this);
		// Pre-fills the phone number that saveLogin stored at the last login.
		mPhone.setText(XsjPreference.getStringPreference(this, "user_phone"));
		if (getIntent().getBooleanExtra("OtherLogin", false)) {
			Toast.makeText(this, "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Read before the switch check, but only the code and submit buttons use it.
		String phone = mPhone.getText().toString().trim();
		if (v.getId() == R.id.login_switch) {
			// Switching only changes which fields are visible; the text in them is kept.
			mCodeLogin = !mCodeLogin;
			mCodeRow.setVisibility(mCodeLogin ? View.VISIBLE : View.GONE);
			mPassword.setVisibility(mCodeLogin ? View.GONE : View.VISIBLE);
			mSwitch.setText(mCodeLogin ? "密码登录" : "验证码登录");
			return;
		}
		// A phone number is required both to request a code and to log in.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			return;
		}
		if (v.getId() == R.id.login_get_code) {
			// No progress dialog here, so codeCallback does not need to close one.
			httpRequest.requestPhoneCode(this, phone, codeCallback);
		} else if (mCodeLogin) {
			if (TextUtils.isEmpty(mCode.getText())) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
				return;
			}
			showProgressDialog(R.string.request_wait, false);
			// The dialog stays open through both requests; checkCallback or loginCallback closes
			// it.
			httpRequest.requestLoginWithPhoneCode(this, phone, mCode.getText().toString().trim(), checkCallback);
		} else {
			if (TextUtils.isEmpty(mPassword.getText())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
				return;
			}
			showProgressDialog(R.string.request_wait, false);
			// The password is sent untrimmed, unlike the phone number and the code.
			login(mPassword.getText().toString());
		}
	}

	private void login(String password) {
		// Sends the device's ANDROID_ID along with the credentials.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		httpRequest.requestLogin(this, mPhone.getText().toString().trim(), password, deviceId, loginCallback);
	}

	HttpRequestProxy.IHttpResponseCallback<BaseStatu> codeCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
		@Override
		public void httpResponseSuccess(int requestCode, BaseStatu data) {
			// A status of "0" means the code was sent; otherwise the server's message is shown.
			Toast.makeText(getActivity(), "0".equals(data.status.getCode()) ? "验证码已发送" : data.status.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void httpResponseEror(int requestCode, String issue) {
			Toast.makeText(getActivity(), issue, Toast.LENGTH_LONG).show();
		}
	};

	HttpRequestProxy.IHttpResponseCallback<BaseStatu> checkCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
		@Override
		public void httpResponseSuccess(int requestCode, BaseStatu data) {
			// The dialog stays open because login starts the second request right away.
			if ("0".equals(data.status.getCode())) {
				login(mCode.getText().toString().trim());
			} else {
				dismissProgressDialog();
				Toast.makeText(getActivity(), data.status.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String issue) {
			dismissProgressDialog();
			Toast.makeText(getActivity(), issue, Toast.LENGTH_LONG).show();
		}
	};

	HttpRequestProxy.IHttpResponseCallback<LoginEntity> loginCallback = new HttpRequestProxy.IHttpResponseCallback<LoginEntity>() {
		@Override
		public void httpResponseSuccess(int requestCode, LoginEntity result) {
			dismissProgressDialog();
			if ("0".equals(result.getStatus().getCode())) {
				// The session is saved before TabMainUI starts, so that screen can read it.
				saveLogin(result.getData());
				startActivity(new Intent(getActivity(), TabMainUI.class));
				finish();
			} else {
				Toast.makeText(getActivity(), result.getStatus().getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String issue) {
			dismissProgressDialog();
			Toast.makeText(getActivity(), issue, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Replaces the previous account's rows. A teacher (or headmaster) starts in the teacher
	 * identity; a parent starts with the first child chosen, as IdentityManagerAdapter chooses one.
	 */
	private void saveLogin(LoginEntity.DataBean data) {
		// The token is set in BaseHttpParams as well as in the preferences.
		BaseHttpParams.token = data.getToken();
		User user = data.getUser();
		XsjPreference.setStringPreference(this, "login_token", data.getToken());
		XsjPreference.setStringPreference(this, "user_id", user.getUserId());
		XsjPreference.setStringPreference(this, "user_phone", user.getUserPhone());
		XsjPreference.setStringPreference(this, XsjPreference.APP_USER_NAME, user.getUserName());
		XsjPreference.setStringPreference(this, "user_icon", user.getIcon());
		// The other values stored here are the ones later screens read, such as user_id and
		// user_phone.
		XsjPreference.setBooleanPreference(this, "user_islogin", true);
		XsjPreference.setStringPreference(this, "is_Principal", data.getIsPrincipal());
		XsjPreference.setIntPreference(this, "isGrowArchives", data.getIsGrowArchives());

		XueshijiaDBHelper db = DBManager.getInstance().getXueshijiaDBHelper();
		// All tables are cleared before anything is added, so nothing from a previous account
		// remains.
		db.getDBSkyItem().deleteSkyAll();
		db.getDbStudent().deleteStudentAll();
		db.getDbMaster().delMasterInfo();
		db.getDbTeacher().delTeacherInfo();
		db.getDBTeacherRole().delRoleInfo();
		db.getDbTeacherClass().delAll();
		db.getDbMaster().addMasterInfo(user);

		Teacher teacher = data.getTeacher();
		// CompusSafeUI reads this flag to decide whether to show its add button.
		XsjPreference.setBooleanPreference(this, "is_teacher", teacher != null);
		if (teacher != null) {
			db.getDbTeacher().addTeacherInfo(teacher);
			db.getDBTeacherRole().addRoleToDB(data.getRoles());
			db.getDbTeacherClass().addSmsTeacherToDB(data.getClassList());
			// Teacher menu items are stored with "1" and "-1"; the parent items below use "0" and
			// each group's roleId.
			db.getDBSkyItem().addSkyToDB(data.getTeacherWork(), "1", "-1");
			XsjPreference.setStringPreference(this, "teacher_id", teacher.getTeacherId());
			XsjPreference.setStringPreference(this, "teacher_school_id", teacher.getSchoolId());
			// A parent-only account sets school_id from the child instead, further down.
			XsjPreference.setStringPreference(this, "school_id", teacher.getSchoolId());
			// -1 marks the teacher identity, and no child is selected.
			XsjPreference.setIntPreference(this, "currentbaby_position", -1);
			if (data.getClassList() != null && !data.getClassList().isEmpty()) {
				// The class that a teacher's class screens (course table, notices) start with.
				XsjPreference.setStringPreference(this, "class_id", data.getClassList().get(0).classId);
			}
		}
		List<Student> students = data.getStudents();
		if (students != null && !students.isEmpty()) {
			db.getDbStudent().addStudentsToDB(students);
			// Each parent work group is stored under its own roleId.
			for (ParentWorkEntity work : data.getParentWork()) {
				db.getDBSkyItem().addSkyToDB(work.workList, "0", work.roleId);
			}
			// A teacher who is also a parent keeps the teacher identity; the child preferences are
			// set only for parent-only accounts.
			if (teacher == null) {
				Student student = students.get(0);
				// Position 0 matches students.get(0), so the first child becomes the current one.
				XsjPreference.setIntPreference(this, "currentbaby_position", 0);
				XsjPreference.setStringPreference(this, "student_id", student.getStudentId());
				XsjPreference.setStringPreference(this, "class_id", student.getClassId());
				XsjPreference.setStringPreference(this, "current_class_id", student.getClassId());
				XsjPreference.setStringPreference(this, "student_school_id", student.getSchoolId());
				XsjPreference.setStringPreference(this, "school_id", student.getSchoolId());
			}
		}
	}
}
