/*
 * Daily sign-in screen for the logged-in teacher: it shows today's date and time, the number of
 * sign-ins already made today, the teacher's photo and name, and the current position on a map,
 * and its button opens the sign screen. The user id from preferences is used to look up the
 * Teacher record in the local database. The record's teacher id drives the profile request, while
 * the user id and today's date drive the attendance request. onCreate sends both requests, and
 * every onResume sends them again under a progress dialog, which either reply or the first good
 * location fix dismisses. Location runs as a repeating high-accuracy request that stops itself
 * after the first fix without error and is torn down in onDestroy.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Teacher;
import com.sytalor.sytalor.entity.personalDetails.PersonalEntity;
import com.sytalor.sytalor.entity.personalDetails.PersonalInfo;
import com.sytalor.sytalor.entity.teacherSignin.SigninEntity;
import com.sytalor.sytalor.entity.teacherSignin.SigninInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeacherAttendanceUI extends BaseActivity implements
        View.OnClickListener, AMapLocationListener, XueShiJiaActionBar.OnActionBarClickListerner {

    private XueShiJiaActionBar mActionBar;
    private TextView mSignTimes, mSignAddress, mUserName, mCurrentDate, mCurrentTime;
    private MapView mMapView;
    private AMap aMap;
    private Button mSignBtn;
    private UiSettings mUiSettings;
    private String mUserId;
    private CircleImageView mUserIcon;
    private Teacher mTeacher;
    /**
     * Today's date from DateUtil.getCurYMD, set once in initData and sent with every attendance
     * request; it stays the same while the screen remains open, even past midnight.
     */
    private String mSignDate;

    /**
     * Created in getAddress and released in onDestroy; onLocationChanged also stops it after the
     * first successful fix.
     */
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_teacherattendance_layout);
        // initView must come first because initData takes the map from mMapView and writes the
        // date and time labels. getAttendanceFromNet in turn needs the Teacher record that
        // initData loads.
        initView();
        initData();
        getAttendanceFromNet();
        getAddress();
        // MapView needs the activity's lifecycle calls forwarded to it. This call and the ones in
        // onResume, onPause, onSaveInstanceState and onDestroy each pass their own on.
        mMapView.onCreate(savedInstanceState);
    }

    private void initData() {
        mSignDate = DateUtil.getCurYMD();
        mUserId = XsjPreference.getStringPreference(this, "user_id");
        // getMap is asked for only when no map has been fetched yet.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        // Loads the stored Teacher row by user id. Its teacher id feeds the profile request here
        // and is passed to the statistics screen from the action bar.
        mTeacher = DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher().getTeacherInfoByUserid(mUserId);

        mCurrentDate.setText(DateUtil.getCurWEEKYMD());
        // The time label is written once here and is not updated while the screen stays open.
        mCurrentTime.setText("当前时间:  " + DateUtil.getCurHM());
    }

    private void getAttendanceFromNet() {
        // Two independent requests: the sign-in count for the user on mSignDate, and the profile
        // details by teacher id. Their replies may arrive in either order, and each one dismisses
        // the progress dialog.
        httpRequest.requestTeacherAttendance(this, mUserId, mSignDate, callback);
        httpRequest.requestUserDetails(this, mTeacher.getTeacherId(), userInfoCallback);
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mSignTimes = (TextView) findViewById(R.id.sign_times);
        mMapView = (MapView) findViewById(R.id.mapview);
        mSignAddress = (TextView) findViewById(R.id.sign_address);
        mSignBtn = (Button) findViewById(R.id.sign_button);
        mUserIcon = (CircleImageView) findViewById(R.id.iv_head);
        mUserName = (TextView) findViewById(R.id.tv_name);
        mCurrentDate = (TextView) findViewById(R.id.tv_msg);
        mCurrentTime = (TextView) findViewById(R.id.tv_time);

        mSignBtn.setOnClickListener(this);
        mActionBar.setOnActionBarClickListerner(this);
    }

    private void getAddress() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        // Repeats every 2000 ms at high accuracy with this activity as listener. A failed fix
        // waits for the next one, because only a fix with error code 0 stops the client.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    private void setUserInfo(PersonalInfo info) {
        ImageLoader.getInstance().displayImage(info.icon, mUserIcon,
                DisplayImageOptionsUtils.configUserIcon());
        mUserName.setText(info.userName);
    }

    /**
     * Builds the same text as setDatasSec, taking the number from the size of a list instead of a
     * count.
     */
    private void setDatas(List<SigninInfo> list) {
        String count = "今日你已经完成签到: " + list.size() + "次";
        SpannableStringBuilder builder = new SpannableStringBuilder(count);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color
                .parseColor("#FF0000"));
        // Characters 10 and 11 turn red. The prefix before the number is 11 characters long and
        // index 10 is the space after the colon, so for 3 sign-ins the span covers " 3".
        builder.setSpan(redSpan, 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSignTimes.setText(builder);
    }

    /**
     * The attendance callback calls this with the count the server returns.
     */
    private void setDatasSec(int signCount) {
        String count = "今日你已经完成签到: " + signCount + "次";
        SpannableStringBuilder builder = new SpannableStringBuilder(count);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color
                .parseColor("#FF0000"));
        builder.setSpan(redSpan, 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSignTimes.setText(builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        /*****************************更新老师签到信息             ******************************/
        showProgressDialog(R.string.loading_dialog, false);
        // Reloads the sign-in count each time the screen comes back, for example after the sign
        // screen opened by the button closes. The dialog shown just before stays up until a reply
        // or a location fix dismisses it.
        getAttendanceFromNet();


    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // stopLocation runs before the client's own onDestroy so that location updates end before
        // the client is released.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_button:// 签到
                // The sign screen receives mUserId under the key teacher_id. Coming back from it
                // triggers onResume, which reloads the count.
                Intent intent = new Intent(this, TeacherSignUI.class);
                intent.putExtra("teacher_id", mUserId);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a usable fix. Only then is the dialog dismissed, the address
            // shown, a marker added and the camera centred at zoom level 18.
            if (amapLocation.getErrorCode() == 0) {
                dismissProgressDialog();
                mSignAddress.setText(amapLocation.getAddress());

                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                aMap.addMarker(new MarkerOptions().position(latLng)
                        .title(amapLocation.getAddress()).snippet(""));

                CameraUpdate update = CameraUpdateFactory.changeLatLng(latLng);//定义地图状态
                aMap.moveCamera(update);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                // Stopping after the first good fix means the 2000 ms interval repeats only while
                // fixes keep failing. Later onResume calls do not start it again, since only
                // onCreate calls getAddress.
                mlocationClient.stopLocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public boolean onActionBarClickListener(int resId) {
        // Action-bar id 2 opens the statistics screen with the user_id and teacher_id extras that
        // TeacherSignStatisticsUI reads from its intent, and id 8 closes this screen. The method
        // returns false for every id.
        switch (resId) {
            case 2:// 签到统计；
                Intent intent = new Intent(TeacherAttendanceUI.this, TeacherSignStatisticsUI.class);
                intent.putExtra("user_id", mUserId);
                intent.putExtra("teacher_id", mTeacher.getTeacherId());
                startActivity(intent);
                break;
            case 8:
                finish();
                break;
        }
        return false;
    }

    HttpRequestProxy.IHttpResponseCallback<SigninEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SigninEntity>() {
        @Override
        public void httpResponseSuccess(int service_action, SigninEntity object) {
            // Shows the server's signCount field rather than the length of a list.
            setDatasSec(object.signCount);
            dismissProgressDialog();
        }

        @Override
        public void httpResponseEror(int service_action, String msg) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<PersonalEntity> userInfoCallback = new HttpRequestProxy.IHttpResponseCallback<PersonalEntity>() {

        @Override
        public void httpResponseSuccess(int service_action, PersonalEntity object) {
            // Only a response with status code "0" fills the header. Any other code leaves the
            // header unchanged.
            dismissProgressDialog();
            // A null reply or a null status is ignored in the same way as a non-zero code.
            if (object != null && object.status != null) {
                if ("0".equals(object.status.getCode())) {
                    setUserInfo(object.data);
                }
            }
        }

        @Override
        public void httpResponseEror(int service_action, String msg) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };
}
