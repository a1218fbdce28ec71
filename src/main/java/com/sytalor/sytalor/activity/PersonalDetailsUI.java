/*
 * Shows one user's profile fetched from the network and offers dial, SMS and chat actions for that
 * user. onCreate binds the views and reads the target id, registers click handlers, then requests
 * the details. The response callback stores the returned info in mPersonalInfo and fills the
 * screen from it, and clicks are ignored until that field is set. The class and course sections
 * are rebuilt from the response lists, and the action bar is hidden when the shown user is the
 * logged-in one.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.entity.personalDetails.PersonalClass;
import com.sytalor.sytalor.entity.personalDetails.PersonalCourse;
import com.sytalor.sytalor.entity.personalDetails.PersonalEntity;
import com.sytalor.sytalor.entity.personalDetails.PersonalInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情界面
 */

public class PersonalDetailsUI extends BaseActivity implements View.OnClickListener {
   //头像
    private CircleImageView mUserIcon;
    //学生姓名
    private TextView mUserName;
    //手机号
    private TextView mUserPhone;
    //家长姓名
    private TextView mParentName;
    //老师班级
    private LinearLayout mTeacherClassLl;
    //老师课程
    private LinearLayout mTeacherCourseLl;
    //家长课程可隐藏
    private LinearLayout mLeadClassLl;
    private LinearLayout mLeadCourse;
    //电话，短信，微聊
    private LinearLayout mBelowRl;
    //家长姓名栏
    private LinearLayout mParentRl;
    /**
     * Id of the profile being shown, read from the launching intent's "userId" extra; used both
     * for the self-check in initView and as the request parameter.
     */
    private String mUserId;
    private RelativeLayout mCall, mSms, mEaseui;
    /**
     * Set only by a response whose status code is "0"; it stays null before that, which is what
     * onClick checks before acting.
     */
    private PersonalInfo mPersonalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_personal_details_layout);
        // The order matters: initView must run before getDataFromNet because it reads mUserId from
        // the intent, and the handlers are registered before data arrives but are guarded by the
        // null check in onClick.
        initView();
        setRegister();
        getDataFromNet();
    }

    /**
     * 设置界面数据
     */
    private void setUserInfo(PersonalInfo info){
        if(info!=null){
            // Falls back to userName when studentName is null or empty.
            if(info.studentName!=null&&!"".equals(info.studentName)){
                mUserName.setText(info.studentName);
            }else{
                mUserName.setText(info.userName);
            }

            mUserPhone.setText(info.account);

            ImageLoader.getInstance().displayImage(info.icon, mUserIcon, DisplayImageOptionsUtils.configUserIcon());
            // A non-null class list shows the class section and hides the parent-name row; with no
            // list the parent row shows userName instead. An empty but non-null list still takes
            // the first branch and shows an empty section.
            if(info.listClass!=null) {
                addTeacherClass(info.listClass);
                mLeadClassLl.setVisibility(View.VISIBLE);
                mParentRl.setVisibility(View.GONE);
            }else{
                mLeadClassLl.setVisibility(View.GONE);
                mParentRl.setVisibility(View.VISIBLE);
                mParentName.setText(info.userName);
            }
            if(info.listCourse!=null){
                addTeacherCourse(info.listCourse);
                mLeadCourse.setVisibility(View.VISIBLE);
            }else{
                mLeadCourse.setVisibility(View.GONE);
            }
        }

    }
    /**
     * 添加老师班级
     */
    private void addTeacherClass(List<PersonalClass> list) {
        // Clearing first means a repeated response replaces the rows rather than appending to
        // them.
        mTeacherClassLl.removeAllViews();
        for(int i=0;i<list.size();i++){
            View v = LayoutInflater.from(this).inflate(R.layout.item_commend_layout, null);
            TextView commendCotent = (TextView) v.findViewById(R.id.commend_cotent);
            commendCotent.setText(list.get(i).className);
            mTeacherClassLl.addView(v);
        }
    }

    /**
     * 添加老师课程
     */
    private void addTeacherCourse(List<PersonalCourse> list){
        mTeacherCourseLl.removeAllViews();
        for(int i=0;i<list.size();i++){
            View v = LayoutInflater.from(this).inflate(R.layout.item_course_layout, null);
            TextView ct=(TextView) v.findViewById(R.id.course_name);
            ct.setBackgroundResource(R.drawable.bg_course_circle_blue);
            // Backgrounds cycle by index in steps of three: courses 0, 1, 2, 3 get blue, yellow,
            // green, blue.
            int position=i%3;
            if(position==0){
                ct.setBackgroundResource(R.drawable.bg_course_circle_blue);
            }else if(position==1){
                ct.setBackgroundResource(R.drawable.bg_course_circle_yellow);
            }else{
                ct.setBackgroundResource(R.drawable.bg_course_circle_green);
            }
            // Only the first character of each course name is shown, so "Math" becomes "M";
            // substring(0, 1) needs a name of at least one character.
            ct.setText(list.get(i).courseName.substring(0, 1));
            mTeacherCourseLl.addView(v);
        }
    }
    /**
     *初始化控件
     */
    private void initView(){
        // The extra must be present, because equals is called on it below.
        mUserId=getIntent().getStringExtra("userId");
        mUserIcon=(CircleImageView) findViewById(R.id.iv_head);
        mUserName=(TextView) findViewById(R.id.user_name);
        mUserPhone=(TextView) findViewById(R.id.user_phone);
        mParentName=(TextView) findViewById(R.id.parent_name);
        mTeacherClassLl=(LinearLayout) findViewById(R.id.teacher_class_list);
        mTeacherCourseLl=(LinearLayout) findViewById(R.id.teacher_class_course);
        mLeadClassLl=(LinearLayout) findViewById(R.id.lead_class);
        mLeadCourse=(LinearLayout) findViewById(R.id.lead_course);
        mBelowRl=(LinearLayout) findViewById(R.id.blog_operation_buttom_layout);
        mParentRl=(LinearLayout) findViewById(R.id.parent_name_layout);
        mCall=(RelativeLayout) findViewById(R.id.call_layout);
        mSms=(RelativeLayout) findViewById(R.id.sms_layout);
        mEaseui=(RelativeLayout) findViewById(R.id.easeui_layout);
        String userId=XsjPreference.getStringPreference(this, "user_id");
            // Viewing one's own profile hides the call, SMS and chat bar; any other id shows it.
            if(mUserId.equals(userId)){
                mBelowRl.setVisibility(View.GONE);
            }else{
                mBelowRl.setVisibility(View.VISIBLE);
            }

    }
    private void setRegister(){
        mCall.setOnClickListener(this);
        mSms.setOnClickListener(this);
        mEaseui.setOnClickListener(this);
        mUserIcon.setOnClickListener(this);
    }
    private void getDataFromNet(){
        // The result is delivered to the callback field declared at the end of the class.
        httpRequest.requestUserDetails(this,mUserId, callback);
    }

    @Override
    public void onClick(View v) {
        // 数据未加载完成时不处理点击
        if (mPersonalInfo == null) {
            return;
        }
        switch (v.getId()){
            case R.id.iv_head:
                ArrayList<String> athmbnail = new ArrayList<>();
                athmbnail.add(mPersonalInfo.icon);
                // Opens the image browser at index 0 of a one-item list holding the avatar URL.
                imageBrower(0, athmbnail);
                break;
            case R.id.call_layout:
                // The account is used as the phone number; ACTION_DIAL only opens the dialer with
                // the number filled in and does not place the call.
                Uri uri = Uri.parse("tel:" + mPersonalInfo.account);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity can handle the intent, the exception is caught and a toast is
                // shown instead of crashing.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(PersonalDetailsUI.this, "您不可以打电话", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.sms_layout:
                    // The smsto URI opens a messaging app addressed to the account, with an empty
                    // body extra.
                    Uri smsToUri = Uri.parse("smsto:"+mPersonalInfo.account);
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    sendIntent.putExtra("sms_body", "");
                try{
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(PersonalDetailsUI.this, "您不可以发短信", Toast.LENGTH_LONG).show();
                }
                    break;
            case R.id.easeui_layout:
                Intent chat=new Intent(this,XueshijiaChatActivity.class);
                // The chat screen is keyed by the account, not by mUserId; chattype 1 is passed
                // through unchanged.
                chat.putExtra("userId",mPersonalInfo.account);
                chat.putExtra("chattype",1);
                startActivity(chat);
                break;
        }
    }

    HttpRequestProxy.IHttpResponseCallback<PersonalEntity> callback =
            new HttpRequestProxy.IHttpResponseCallback<PersonalEntity>() {
                @Override
                public void httpResponseSuccess(int requestCode, PersonalEntity cloudAlbumEntity) {
                    // A null entity or status is dropped silently, with no toast and no change to
                    // the screen.
                    if (cloudAlbumEntity == null || cloudAlbumEntity.status == null) {
                        return;
                    }
                    // Only code "0" counts as success; any other code leaves mPersonalInfo null,
                    // so the clicks stay inactive.
                    if ("0".equals(cloudAlbumEntity.status.getCode())) {
                        mPersonalInfo=cloudAlbumEntity.data;
                        setUserInfo(cloudAlbumEntity.data);
                    }
                }

                @Override
                public void httpResponseEror(int requestCode, String errorString) {
                    // Network errors are shown as a long toast carrying the server's error text.
                    Toast.makeText(getActivity(), errorString, Toast.LENGTH_LONG).show();
                }
            };
}
