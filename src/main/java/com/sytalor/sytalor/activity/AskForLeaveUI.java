/*
 * Builds the leave request screen: the user picks a leave type from a server-loaded list, start
 * and end times from a wheel picker popup, enters a reason and picks an approver in
 * PersonAproveUI. onCreate must bind views before registering listeners, and initData then
 * asynchronously fills mListTypecodes, which the type dropdown re-reads each time it opens.
 * Picking both times recomputes the duration. The action bar's save item shows a progress dialog
 * and runs commitCheck, which validates every field and then posts to a teacher or a student
 * endpoint depending on the "is_teacher" preference. statuCallback closes the dialog and finishes
 * the screen on success.
 */
package com.sytalor.sytalor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.customView.wheelview.DateUtils;
import com.sytalor.sytalor.customView.wheelview.JudgeDate;
import com.sytalor.sytalor.customView.wheelview.ScreenInfo;
import com.sytalor.sytalor.customView.wheelview.WheelMain;
import com.sytalor.sytalor.entity.StatuEntity;
import com.sytalor.sytalor.entity.askforleave.AskForLeaveTypeEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**请假界面*/
public class AskForLeaveUI extends BaseActivity implements View.OnClickListener,XueShiJiaActionBar.OnActionBarClickListerner, AbstractSpinerAdapter.IOnItemSelectListener {
    /**
     * Recreated on every showBottoPopupWindow call; the confirm handler reads the time from the
     * latest instance.
     */
    private WheelMain wheelMainDate;

    private TextView mStatTimeTv;
    private TextView mEndTimeTv;
    private TextView mAskForLeaveTypeTv;
    private TextView mLeaveDays;
    private TextView mLeaveContentTv;
    private ContainsEmojiEditText mLeaveContentEt;
    private TextView mPersonApproveTv;
    private XueShiJiaActionBar mActionBar;

    private SpinerPopWindow mLeaveTypePopWindow;// 请假类型选择弹框
    private AbstractSpinerAdapter<String> mTypeAdapter;

    private String mClassId;// 班级Id
    private String mUserId;// 用户Id
    private String mSchoolId;// 学校Id
    private String mStudentId;

    /**
     * Last time confirmed in the picker, whichever of the two fields it was written to.
     */
    private String beginTime;// 选择的时间
    /**
     * Leave type code sent to the server: the 1-based position of the chosen item, set in
     * onItemClick.
     */
    private String mType;// 请假类型
    /**
     * Approver user id returned by PersonAproveUI; sent with the request and also saved to the
     * "auUserId" preference.
     */
    private String personCheckId;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private String TYPECODE = "LEAVE";// 请假类型编码
    private boolean flag ;// 判断点击选择起始时间还是结束时间
    /**
     * Filled asynchronously by askforleavetypecallback; empty until that response arrives, so an
     * early tap shows an empty dropdown.
     */
    private List<String> mListTypecodes = new ArrayList<>(); // 显示所有请假类型
    /**
     * onItemClick only applies a selection while this is 1, which the type field's click sets.
     */
    private int mItem=0;// 请假类型选择框

    private int PersonApproverequestCode=1;// 返回结果,跳转到人员审批界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setRegister, because setRegister attaches listeners to the
        // views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_leave_ui);
        initView();
        setRegister();
        initData();
    }

    // 初始化数据
    private void initData() {
        // 获取请假班级
        mClassId = XsjPreference.getStringPreference(this, "current_class_id");
        // 获取请假类型
        httpRequest.requestAskForLeaveType(this, TYPECODE, askforleavetypecallback);

        // 请假类型适配器
        mTypeAdapter = new CustemSpinerAdapter(this);
        // The list is still empty here; showTypeWindow refreshes the adapter again with whatever
        // has loaded by then.
        mTypeAdapter.refreshData(mListTypecodes, 0);
        mLeaveTypePopWindow = new SpinerPopWindow(this);
        mLeaveTypePopWindow.setAdatper(mTypeAdapter);
        mLeaveTypePopWindow.setItemListener(this);

    }

    // 设置监听事件
    private void setRegister() {
        mStatTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
        mActionBar.setOnActionBarClickListerner(this);
        mAskForLeaveTypeTv.setOnClickListener(this);
    }

    // 初始化布局
    private void initView() {
        mStatTimeTv = (TextView)findViewById(R.id.choice_starttime_askforleave_tv);
        mEndTimeTv = (TextView)findViewById(R.id.choice_endtime_askforleave_tv);
        mPersonApproveTv = (TextView)findViewById(R.id.person_approving_tv);
        mAskForLeaveTypeTv = (TextView)findViewById(R.id.askforleavetype_tv);
        mActionBar = (XueShiJiaActionBar)findViewById(R.id.actionbar_askforleave);
        mLeaveContentEt = (ContainsEmojiEditText) findViewById(R.id.askforleave_content_input);
        mLeaveDays = (TextView)findViewById(R.id.askforleavedays_tv);

        mPersonApproveTv.setOnClickListener(this);

        // 获取学校Id
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        // 获取用户Id
        mUserId = XsjPreference.getStringPreference(this, "user_id");
        // 获取学生Id
        mStudentId = XsjPreference.getStringPreference(this, "student_id");
    }


    public void showBottoPopupWindow(final TextView time_setView) {

        // 获取屏幕宽度
        Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        // The popup takes 80% of the screen width: for a 1080px screen, (int)(1080 * 0.8) = 864px.
        int width = outMetrics.widthPixels;

        View menuView = LayoutInflater.from(this).inflate(R.layout.show_popup_window, null);
        final PopupWindow mPopupWindow = new PopupWindow(menuView,
                (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

        // 获取屏幕高度
        ScreenInfo screenInfo = new ScreenInfo(this);

        wheelMainDate = new WheelMain(menuView, true);
        wheelMainDate.screenheight = screenInfo.getHeight();

        // 以当前时间初始化时间选择器
        String currentDate = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();

        // Only when the date string passes the check is the calendar moved to it; otherwise it
        // keeps Calendar.getInstance()'s current date and time.
        if (JudgeDate.isDate(currentDate, "yyyy-MM-DD")) {
            try {
                calendar.setTime(new Date(currentDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMainDate.initDateTimePicker(year, month, day, hour, minute);

        // Snapshot of the picker's initial value; it is parsed alongside the chosen time when the
        // user confirms.
        final String currentTime = wheelMainDate.getTime().toString();

        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable is set together with touchable and focusable so the popup can take
        // focus and handle touches.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // mEndTimeTv only supplies the window token; Gravity.CENTER with 0,0 offsets centers the
        // popup on screen for both fields.
        mPopupWindow.showAtLocation(mEndTimeTv, Gravity.CENTER, 0, 0);

        mPopupWindow.setOnDismissListener(new poponDismissListener());
        // Dims the activity to 60% while the picker is open; both buttons and the dismiss listener
        // reset it to 1.
        backgroundAlpha((float) 0.6);

        TextView cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        tv_title.setText("选择起始时间");

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                backgroundAlpha(1);
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginTime = wheelMainDate.getTime().toString();
                try {
                    // If either string fails to parse as yyyy-MM-dd, the ParseException skips the
                    // text update and duration check, but the popup is still dismissed below.
                    dateFormat.parse(currentTime);
                    dateFormat.parse(beginTime);

                    time_setView.setText(DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm"));
                    // The duration is only computed once both start and end fields hold text, so
                    // confirming the first time alone shows no error.
                    if(!"".equals(mStatTimeTv.getText().toString())&&!"".equals(mEndTimeTv.getText().toString())){
                        checkCalcuateDays();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity however the popup closes, including a tap outside or the back key,
     * which bypass the buttons.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.person_approving_tv:// 人员审批
                Intent personApprove  = new Intent(this,PersonAproveUI.class);
                // The result comes back through onActivityResult with this request code and fills
                // in the approver.
                startActivityForResult(personApprove,PersonApproverequestCode);
                break;
            case R.id.choice_endtime_askforleave_tv:// 选择请假结束时间

                flag=true;
                showBottoPopupWindow(mEndTimeTv);
                break;
            case R.id.choice_starttime_askforleave_tv:// 选择请假开始时间

                flag=false;
                showBottoPopupWindow(mStatTimeTv);
                break;
            case R.id.askforleavetype_tv:// 请假类型
                mItem = 1;
                showTypeWindow(mListTypecodes,mAskForLeaveTypeTv);
                break;
        }

    }
    // 计算请假天数
    private void checkCalcuateDays(){
        mLeaveDays.setText("");
        // The names are crossed: startDate holds the end time in millis and endDate the start
        // time.
        long startDate = DateUtil.formatDate(mEndTimeTv.getText().toString(),"yyyy-MM-dd HH:mm");// 结束时间
        long endDate = DateUtil.formatDate(mStatTimeTv.getText().toString(),"yyyy-MM-dd HH:mm");// 开始时间

        // The duration is only shown when the start is strictly earlier than the end. Example:
        // start 09:00, end 11:30 gives a diff of 9,000,000 ms, which DateUtil.formatDuring
        // formats. Equal or reversed times show a toast instead.
        if(endDate<=startDate &&endDate != startDate){
            long diff = startDate - endDate;// 毫秒级
            String formatDuring = DateUtil.formatDuring(diff);
            mLeaveDays.setText(formatDuring);
        }else {
            Toast.makeText(this,"开始时间或者结束时间错误",Toast.LENGTH_LONG).show();
        }
    }
    // 请假类型弹框
    private void showTypeWindow(List<String> typeDatas,final TextView askforleaveType) {
        // Reloads the list on each opening so that types which arrived after onCreate become
        // visible.
        mTypeAdapter.refreshData(typeDatas, 0);

        // 弹框宽度与类型选择框一致
        mLeaveTypePopWindow.setWidth(askforleaveType.getWidth());
        mLeaveTypePopWindow.showAsDropDown(askforleaveType);
    }


    // 点击标题栏
    @Override
    public boolean onActionBarClickListener(int position) {

        switch (position) {
            case 2:
                // 保存请假信息
                showProgressDialog(R.string.upload_wait, true);
                // The progress dialog is shown before validation, so each failed check in
                // commitCheck must dismiss it itself; a submitted request dismisses it in
                // statuCallback.
                commitCheck();
                break;
            case 8:
                finish();
                break;
        }
        // Returns false for every position, including the ones handled here.
        return false;
    }

    // 保存请假信息
    private void commitCheck() {
        // Checks run in field order and stop at the first empty one, showing a toast that names
        // it.
        if ("".equals(mAskForLeaveTypeTv.getText().toString())){
            Toast.makeText(this,"请选择请假类型",Toast.LENGTH_LONG).show();
            dismissProgressDialog();
            return;
        }
        if ("".equals(mStatTimeTv.getText().toString())){
            Toast.makeText(this,"请选择开始时间",Toast.LENGTH_LONG).show();
            dismissProgressDialog();
            return;
        }
        if ("".equals(mEndTimeTv.getText().toString())){
            Toast.makeText(this,"请选择结束时间",Toast.LENGTH_LONG).show();
            dismissProgressDialog();
            return;
        }
        if ("".equals(mLeaveContentEt.getText().toString())){
            Toast.makeText(this,"请输入请假内容",Toast.LENGTH_LONG).show();
            dismissProgressDialog();
            return;
        }
        if ("".equals(mPersonApproveTv.getText().toString())){
            Toast.makeText(this,"请选择审核人",Toast.LENGTH_LONG).show();
            dismissProgressDialog();
            return;
        }

        boolean isTeacher = XsjPreference.getBooleanPreference(getActivity(), "is_teacher");
        // Teachers submit under mUserId, students under mStudentId; both calls take the same
        // remaining arguments and share statuCallback.
        if(isTeacher){
            //网络请求,老师请假请求，请假人员老师ID，审核人ID，请假类型，请假内容，开始时间，结束时间
            httpRequest.requestAskForLeaveData(this,mUserId,personCheckId,mType,mLeaveContentEt.getText().toString(),mStatTimeTv.getText().toString(),mEndTimeTv.getText().toString(),statuCallback);
        }else {
            //网络请求,学生请假请求，请假学生ID，审核人ID，请假类型，请假内容，开始时间，结束时间
            httpRequest.requestStuAskForLeaveData(this,mStudentId,personCheckId,mType,mLeaveContentEt.getText().toString(),mStatTimeTv.getText().toString(),mEndTimeTv.getText().toString(),statuCallback);
        }
    }

    // 请假类型选择回调
    @Override
    public void onItemClick(int pos) {
        // 显示选中的请假类型
        if(mItem==1){
            mAskForLeaveTypeTv.setText(mListTypecodes.get(pos));
            // The code is position plus one: the first item (pos 0) gives "1" and the third gives
            // "3".
            mType = (pos+1)+"";
        }
    }

    // 请求返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * info:保存初始化确定的审核人对象
         * */
        if (resultCode==RESULT_OK){
            // Ignored unless the approver screen returned RESULT_OK, so backing out leaves the
            // previous approver in place.
            if (requestCode == PersonApproverequestCode) {// 选择审核人界面返回
                Bundle bundle = data.getExtras();
                mPersonApproveTv.setText(bundle.getString("userName"));
                personCheckId = bundle.getString("userId");
                XsjPreference.setStringPreference(this,"auUserId",personCheckId);
            }
        }

    }

    // 请假类型回调
    HttpRequestProxy.IHttpResponseCallback<AskForLeaveTypeEntity> askforleavetypecallback = new HttpRequestProxy.IHttpResponseCallback<AskForLeaveTypeEntity>() {

        @Override
        public void httpResponseSuccess(int code, AskForLeaveTypeEntity result) {
            // Names are appended in response order; that order determines the 1-based codes
            // assigned in onItemClick.
            if(result!=null&&result.getData()!=null&& result.getData().size() != 0){
                for(int i=0;i<result.getData().size();i++){
                    // 显示请假类型选项
                    mListTypecodes.add(result.getData().get(i).getName());
                }
            }
        }

        @Override
        public void httpResponseEror(int code, String msg) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    };

    // 添加请假状态回调
    HttpRequestProxy.IHttpResponseCallback<StatuEntity> statuCallback = new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {

        @Override
        public void httpResponseSuccess(int code, StatuEntity result) {

            dismissProgressDialog();
            // The status code is compared as a string, so "0" is success and anything else shows
            // the failure toast.
            if("0".equals(""+result.getStatus().getCode())){
                finish();
                Toast.makeText(AskForLeaveUI.this, "提交保存请假数据成功", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(AskForLeaveUI.this, "提交保存请假数据失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void httpResponseEror(int code, String msg) {
            dismissProgressDialog();
            Toast.makeText(AskForLeaveUI.this, msg, Toast.LENGTH_LONG).show();
        }
    };
}
