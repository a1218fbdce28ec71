/*
 * Shows the user-center screen: the child currently managed, the parent or teacher identity, the
 * cache size, the app version, and tiles that open other screens. It subscribes to EventBus from
 * onCreate to onDestroy, and a posted Student updates the child label. initData reruns on every
 * onResume and Student event to refresh the identity text, the tile visibility and the cache size.
 * On view creation it also asks the server for update info and keeps it only when it is newer than
 * the installed build. The version tile opens the update screen only when that info is present.
 */
package com.sytalor.sytalor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.BabyManagerUI;
import com.sytalor.sytalor.activity.CloseAccountUI;
import com.sytalor.sytalor.activity.FamilyMemberUI;
import com.sytalor.sytalor.activity.IdentityChoiceUI;
import com.sytalor.sytalor.activity.WebViewActivity;
import com.sytalor.sytalor.activity.XueShiJiaUpdateUI;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.dialog.IdentityDialog;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.appUpdate.UpdateEntity;
import com.sytalor.sytalor.entity.appUpdate.UpdateInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DataCleanManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends TabFragment implements IdentityDialog.IdentityCallback, View.OnClickListener {

    private boolean isTeacher;
    private Student mStudent;
    /**
     * Default label, kept when neither the saved child nor any stored student is available.
     */
    private String mBabyName = "当前管理:未选择";
    private RelativeLayout mBabyMgrRl, mIdentityMgrRl, mHomerRl, mIntegralRl, mNewVersionRl, closeLayout, mCleanCacheRl;
    private TextView mCurrentBaby, mCurrentDentity, mNewVersion, mCacheSizeTv;
    /**
     * Filled from the database in onCreate, before onCreateView, so setCurrent can fall back to
     * its first entry.
     */
    private List<Student> mStudents = new ArrayList<>();
    private String mCacheSize;
    private String mApplicationVersion;
    /**
     * Time of the last cache-clear Toast, used to show that message at most once per second.
     */
    private long exitTime;
    /**
     * Stays null unless the update check reports a version code higher than the installed one.
     */
    private UpdateInfo mUpdateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        getDataFromDB();
    }

    private void getDataFromDB() {
        mStudents = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usercenter_layout, container, false);
        initView(view);
        // initView must run first because initData, setCurrent and setRegister all use the bound
        // views.
        initData();
        setCurrent();
        setRegister();
        getNewVersion();
        return view;
    }

    private void setCurrent() {
        String currentBabyName = XsjPreference.getStringPreference(getActivity(), "currentbaby");
        // Looks up the child whose name was saved under "currentbaby". If no match has a name, the
        // first stored student is shown instead.
        mStudent = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentByName(currentBabyName);
        if (null != mStudent && null != mStudent.getName()) {
            mBabyName = "当前管理:" + mStudent.getName();
        } else if (0 != mStudents.size()) {
            mBabyName = "当前管理:" + mStudents.get(0).getName();
        }
        mCurrentBaby.setText(mBabyName);
    }

    /**
     * greenrobot EventBus delivers posted Student objects to this onEventMainThread method on the
     * UI thread, so the views can be updated directly.
     */
    public void onEventMainThread(Student entity) {
        if (null != entity && null != entity.getName()) {
            mCurrentBaby.setText(("当前管理:" + entity.getName()));
        }
        this.initData();
    }

    private void initView(View view) {
        mBabyMgrRl = (RelativeLayout) view.findViewById(R.id.baby_manager_layout);
        mIdentityMgrRl = (RelativeLayout) view.findViewById(R.id.identity_layout);
        mHomerRl = (RelativeLayout) view.findViewById(R.id.homer_layout);
        mIntegralRl = (RelativeLayout) view.findViewById(R.id.integral_layout);
        mNewVersionRl = (RelativeLayout) view.findViewById(R.id.new_version_layout);
        mCleanCacheRl = (RelativeLayout) view.findViewById(R.id.clean_cache_layout);
        closeLayout = (RelativeLayout) view.findViewById(R.id.close_layout);
        mCurrentBaby = (TextView) view.findViewById(R.id.baby_name);
        mCurrentDentity = (TextView) view.findViewById(R.id.identity_tv);
        mNewVersion = (TextView) view.findViewById(R.id.new_version_tv);
        mCacheSizeTv = (TextView) view.findViewById(R.id.clean_cache_tv);
    }

    private void setRegister() {
        mBabyMgrRl.setOnClickListener(this);
        mIdentityMgrRl.setOnClickListener(this);
        mHomerRl.setOnClickListener(this);
        mIntegralRl.setOnClickListener(this);
        mNewVersionRl.setOnClickListener(this);
        mCleanCacheRl.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    private void initData() {
        isTeacher = XsjPreference.getBooleanPreference(getActivity(), "is_teacher");
        try {
            // If measuring fails, mCacheSize keeps its earlier value, which is null on the first
            // run, and that is what the next line displays.
            mCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mApplicationVersion = AppHelper.getApplicationVersionName(getActivity());
        mCacheSizeTv.setText(mCacheSize);
        mNewVersion.setText(mApplicationVersion);
        // Teachers lose the child-management tile, while parents see it. Both identities hide the
        // integral and family-member tiles.
        if (isTeacher) {
            mCurrentDentity.setText("教师身份");
            mBabyMgrRl.setVisibility(View.GONE);

            mIntegralRl.setVisibility(View.GONE);
            mHomerRl.setVisibility(View.GONE);
        } else {
            mCurrentDentity.setText("家长身份");
            mBabyMgrRl.setVisibility(View.VISIBLE);
            mIntegralRl.setVisibility(View.GONE);
            mHomerRl.setVisibility(View.GONE);
        }

    }

    private void showIdentityDialog() {
        // Passes this fragment as the callback, so the user's choice arrives in
        // onIdentityCallback.
        final IdentityDialog.Builder mIdentityBuilder = new IdentityDialog.Builder(getActivity(), UserCenterFragment.this);
        mIdentityBuilder.setTitle("aoe");
        mIdentityBuilder.create().show();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register in onCreate, so EventBus does not keep
        // delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onIdentityCallback(int positive) {
        // 0 means parent and any other value means teacher. The string event tells other
        // subscribers, and the stored flag is what initData reads on the next refresh.
        if (0 == positive) {
            EventBus.getDefault().post("is_user");
            XsjPreference.setBooleanPreference(getActivity(), "is_teacher", false);
            mCurrentDentity.setText("家长身份");

            mIntegralRl.setVisibility(View.GONE);
            mHomerRl.setVisibility(View.GONE);
        } else {
            EventBus.getDefault().post("is_teacher");
            XsjPreference.setBooleanPreference(getActivity(), "is_teacher", true);
            mCurrentDentity.setText("教师身份");

            mIntegralRl.setVisibility(View.GONE);
            mHomerRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.identity_layout:
                intent = new Intent(getActivity(), IdentityChoiceUI.class);
                break;
            case R.id.baby_manager_layout:
                intent = new Intent(getActivity(), BabyManagerUI.class);
                break;
            case R.id.homer_layout:
                intent = new Intent(getActivity(), FamilyMemberUI.class);
                break;
            case R.id.integral_layout:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url_name", "https://app.campus-service.example/restapi/api/my/integral/list?token=" + XsjPreference.getStringPreference(getActivity(), "login_token"));
                break;
            case R.id.new_version_layout:
                if (null != mUpdateInfo) {
                    // versionsNo must parse as an integer, and the update screen opens only if it
                    // is still higher than the installed version code.
                    if (AppHelper.getApplicationVersionCode(getActivity()) < Integer.valueOf(mUpdateInfo.versionsNo)) {
                        intent = new Intent(getActivity(), XueShiJiaUpdateUI.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("UpdateInfo", mUpdateInfo);
                        intent.putExtras(bundle);
                    }
                }
                break;

            case R.id.clean_cache_layout:
                // Every tap clears the cache, but the Toast is throttled. For example, taps at t=0
                // ms and t=500 ms both clear, yet only the first shows the message.
                if (System.currentTimeMillis() - exitTime > 1000) {
                    String cach_clean = getResources().getString(R.string.cach_clean);
                    Toast.makeText(getActivity(), cach_clean, Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                }
                DataCleanManager.clearAllCache(getActivity());
                // The label is set to a fixed text instead of being measured again; the next
                // initData call shows the real size.
                mCacheSizeTv.setText("0kb");
                break;

            case R.id.close_layout:
                intent = new Intent(getActivity(), CloseAccountUI.class);
                break;
            default:
                // Any clicked id without its own case falls back to the identity choice screen.
                intent = new Intent(getActivity(), IdentityChoiceUI.class);
                break;
        }
        if (null != intent) {
            getActivity().startActivity(intent);
        }
    }

    //检测版本更新信息
    private void getNewVersion() {
        httpRequest.requestApplicationUpdate(getActivity(), XsjPreference.getStringPreference(getActivity(), "login_token"), visonCallback);
    }

    HttpRequestProxy.IHttpResponseCallback<UpdateEntity> visonCallback = new HttpRequestProxy.IHttpResponseCallback<UpdateEntity>() {
        @Override
        public void httpResponseSuccess(int what, UpdateEntity response) {
            // Returns early if the fragment is detached, because the version comparison below
            // needs an Activity.
            if (getActivity() == null) {
                return;
            }
            if ("0".equals(response.status.getCode())) {
                if (null != response.data) {
                    if (null != response.data.versionsNo) {
                        // Keeps the info only when the server's version is newer, so an up-to-date
                        // install leaves mUpdateInfo null and the version tile does nothing.
                        if (AppHelper.getApplicationVersionCode(getActivity()) < Integer.valueOf(response.data.versionsNo)) {
                            mUpdateInfo = response.data;
                        }
                    }
                }
            }
        }

        @Override
        public void httpResponseEror(int what, String data) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the identity, the tile visibility and the cache size when the user returns,
        // for example from the identity choice screen.
        this.initData();
    }
}
