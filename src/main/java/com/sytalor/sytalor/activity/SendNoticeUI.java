/*
 * Lets a teacher pick one of their classes and send a text notice to it. onCreate wires the views
 * in initData, registers the class field's click, then requests the teacher's info. The reply
 * fills two parallel lists: mClassList with class records and mClazzList with their aliases, which
 * the drop-down shows. Picking an entry copies the alias into the class field and that class's id
 * into mClassId. The action bar's send button checks that the field and the text are filled before
 * posting the notice with the school and teacher ids.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布通知
 */

public class SendNoticeUI extends BaseActivity implements
        View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener,
        XueShiJiaActionBar.OnActionBarClickListerner {

    private XueShiJiaActionBar mActionBar;

    private TextView mClazzView;

    private SpinerPopWindow mClazzPopWindow;

    private AbstractSpinerAdapter<String> mClazzAdapter;

    private ContainsEmojiEditText mContent;

    private String mTeacherId;
    private String mSchoolId;
    private String mClassId;
    private String mUserId;

    /**
     * Aliases shown in the drop-down, kept at the same index as their record in mClassList, so one
     * picked position indexes both lists.
     */
    private List<String> mClazzList = new ArrayList<>();

    private List<TeachClassInfo> mClassList = new ArrayList<TeachClassInfo>();//只是班级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_send_layout);

        initData();

        setRegisters();

        requestTeachInfo();
    }

    private void initData() {
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        // Falls back to the "teacher_school_id" preference when "school_id" is null or empty.
        if (mSchoolId == null || "".equals(mSchoolId)) {//可能老师登录
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
        }
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");

        mClazzView = (TextView) findViewById(R.id.class_value);
        mClazzAdapter = new CustemSpinerAdapter(this);
        // The adapter is handed mClazzList while it is still empty; teachInfoCallback later
        // appends the aliases to this same list object.
        mClazzAdapter.refreshData(mClazzList, 0);

        mClazzPopWindow = new SpinerPopWindow(this);
        mClazzPopWindow.setAdatper(mClazzAdapter);
        mClazzPopWindow.setItemListener(this);

        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("发布通知");
        mActionBar.setOnActionBarClickListerner(this);

        mContent = (ContainsEmojiEditText) findViewById(R.id.description);
    }

    private void setRegisters() {
        mClazzView.setOnClickListener(this);
    }

    private void requestTeachInfo() {
        httpRequest.requestTeachInfo(this, mTeacherId, teachInfoCallback);
    }

    /**
     * 显示班级列表窗口
     */
    private void showClassWindow() {
        // The pop-up is made as wide as the class field and drops down beneath it.
        mClazzPopWindow.setWidth(mClazzView.getWidth());
        mClazzPopWindow.showAsDropDown(mClazzView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.class_value://点击选班级
                showClassWindow();
                break;

        }
    }

    @Override
    public void onItemClick(int pos) { //spinerWindow的点击事件
        // The position indexes both lists, so this relies on the callback having filled them in
        // the same order.
        mClazzView.setText(mClazzList.get(pos));
        mClassId = mClassList.get(pos).classId;
    }

    @Override
    public boolean onActionBarClickListener(int what) {
        switch (what) {
            case 2: // 右侧按钮:发送
                sendNotice();
                break;
            case 8: // 左侧按钮:返回
                finish();
                break;
        }
        return false;
    }

    private void sendNotice() {
        // In this class the field's text is set only by onItemClick, which also sets mClassId, so
        // a non-empty field means a class was picked.
        String select = mClazzView.getText().toString();
        if (TextUtils.isEmpty(select)) {
            Toast.makeText(this, "请选择通知班级", Toast.LENGTH_LONG).show();
            return;
        }

        String content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入通知内容", Toast.LENGTH_LONG).show();
            return;
        }
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showProgressDialog(R.string.submit, false);
        httpRequest.requestSendNotice(this, mClassId, mSchoolId, mTeacherId, content, callback);
    }


    HttpRequestProxy.IHttpResponseCallback<BabyVideoEntity> callback = new HttpRequestProxy.
            IHttpResponseCallback<BabyVideoEntity>() {

        @Override
        public void httpResponseSuccess(int requestId, BabyVideoEntity bean) {
            // The dialog is dismissed first on both success and error, before any toast or finish.
            dismissProgressDialog();
            // A refusal (any status but "0") is shown and keeps the text; result code 101 tells the
            // caller that a notice was sent.
            if (bean != null && bean.status != null && !"0".equals(bean.status.getCode())) {
                Toast.makeText(SendNoticeUI.this, bean.status.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            SendNoticeUI.this.setResult(101);
            SendNoticeUI.this.finish();
        }

        @Override
        public void httpResponseEror(int requestId, String errorString) {
            dismissProgressDialog();
            Toast.makeText(SendNoticeUI.this.getActivity(), errorString, Toast.LENGTH_LONG).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.
            IHttpResponseCallback<TeachInfoEntity>() {

        @Override
        public void httpResponseSuccess(int requestId, TeachInfoEntity bean) {
            // With a non-empty class list, mClassList is replaced and each alias is appended to
            // mClazzList in the same order; a null or empty list leaves both lists unchanged.
            if (bean.getClassList() != null && bean.getClassList().size() != 0) {
                mClassList = bean.getClassList();
                for (int i = 0; i < bean.getClassList().size(); i++) {
                    String skillArray = bean.getClassList().get(i).alias;
                    mClazzList.add(skillArray);
                }
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errorString) {
            // On failure only a toast is shown, and the drop-down keeps whatever list it already
            // had.
            Toast.makeText(SendNoticeUI.this.getActivity(), errorString, Toast.LENGTH_LONG).show();
        }
    };
}
