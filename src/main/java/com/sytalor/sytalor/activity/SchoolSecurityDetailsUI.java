/*
 * Shows one school notice in full. It finds the school id from preferences for a teacher, or from
 * the selected student otherwise, and takes the notice id from the "security_id" intent extra. It
 * then requests the details while a progress dialog shows. The callback fills the title, author,
 * relative date and body from the first returned entry. If that entry has a picture URL, the grid
 * is built from every entry in the list, one picture per entry, and a tap opens the image browser
 * on all of their URLs at the tapped position. Request errors close the dialog and show the reason
 * in a toast.
 */
package com.sytalor.sytalor.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SchoolNoticeGrideViewAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.schoolYardNotice.NoticeDetailsEntity;
import com.sytalor.sytalor.entity.schoolYardNotice.NoticeDetailsInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;

//校园公告详情界面
public class SchoolSecurityDetailsUI extends BaseActivity {

    private TextView mNewTitle;
    private TextView mAuthor;
    private TextView mDate;
    private TextView mNewContent;
    private ImageItemGridview mImageGv;
    private XueShiJiaActionBar mActionBar;

    private String mSecurityId;
    private String mSchoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_schoolnews_details);
        // The ids are set before the request is sent, and the views are found before the
        // asynchronous callback writes to them.
        initData();
        initView();
        requestData();
    }

    private void initView() {
        mNewTitle = (TextView) findViewById(R.id.news_title);
        mAuthor = (TextView) findViewById(R.id.news_author);
        mDate = (TextView) findViewById(R.id.news_date);
        mNewContent = (TextView) findViewById(R.id.new_content);
        mImageGv = (ImageItemGridview) findViewById(R.id.imagsGv);

        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("通知正文");
    }

    private void initData() {
        if (XsjPreference.getBooleanPreference(this, "is_teacher")) {
            // A teacher's school id is the "school_id" preference; otherwise the student at the
            // saved index supplies it, so that index must lie within the stored student list.
            mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        } else {
            Student student = (Student) DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos().get(XsjPreference.getIntPreference(this, "currentbaby_position"));
            mSchoolId = student.getSchoolId();
        }

        mSecurityId = getIntent().getStringExtra("security_id");
    }

    private void requestData() {
        // Both callback branches dismiss the dialog opened here.
        showProgressDialog(R.string.loading_dialog, true);
        httpRequest.requestSchoolSecurityDetails(this, mSchoolId, mSecurityId, callback);
    }

    HttpRequestProxy.IHttpResponseCallback<NoticeDetailsEntity> callback = new HttpRequestProxy.IHttpResponseCallback<NoticeDetailsEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, final NoticeDetailsEntity entity) {
            dismissProgressDialog();
            // Any status code other than "0", or an empty list, leaves the screen blank without a
            // message.
            if ("0".equals(entity.status.getCode())) {
                if (entity.cmslist != null && entity.cmslist.size() > 0) {
                    final NoticeDetailsInfo newsContentInfo = entity.cmslist.get(0);
                    mNewTitle.setText(newsContentInfo.title);
                    mAuthor.setText("来自:" + newsContentInfo.userName);
                    // ctime is read as a number and divided by 1000 before formatting, for example
                    // "1500000000000" becomes 1500000000; a non-numeric value makes Long.valueOf
                    // throw.
                    mDate.setText(DateUtil.formatElapsedTime_Zh(SchoolSecurityDetailsUI.this, Long.valueOf(newsContentInfo.ctime) / 1000, true));
                    mNewContent.setText(newsContentInfo.content);
                    // Only the first entry's picUrl decides whether the grid shows. The grid
                    // itself covers the whole list, so later entries with empty URLs still get
                    // cells.
                    if (!TextUtils.isEmpty(newsContentInfo.picUrl)) {

                        mImageGv.setVisibility(View.VISIBLE);
                        mImageGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        mImageGv.setAdapter(new SchoolNoticeGrideViewAdapter(SchoolSecurityDetailsUI.this, entity.cmslist));
                        mImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // URLs are gathered in list order on each tap, so the tapped
                                // position points at the matching picture.
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < entity.cmslist.size(); i++) {
                                    list.add(entity.cmslist.get(i).picUrl);
                                }
                                imageBrower(position, list);
                            }
                        });
                    } else {
                        mImageGv.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void httpResponseEror(int requestId, String strReason) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), strReason, Toast.LENGTH_LONG).show();
        }
    };

}
