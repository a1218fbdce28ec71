/*
 * Shows the details of one school safety item. On creation it finds the school id and the item id,
 * then requests the details while a progress dialog shows. The school id comes from preferences
 * for a teacher, or else from the currently selected student in the local database. The item id
 * comes from the launching intent. The callback closes the dialog and fills the title, author,
 * relative date and body from the first returned entry. It builds an image grid when that entry
 * has pictures, and tapping a picture opens the image browser on all of the entry's picture URLs
 * at the tapped position.
 */
package com.sytalor.sytalor.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SchoolNewGrideViewAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.schoolSafe.SchoolSafeEntity;
import com.sytalor.sytalor.entity.schoolSafe.SchoolSafeInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.ArrayList;

public class SchoolNoticeDetails extends BaseActivity {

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
        // initData runs before requestData so that both ids are set when the request is built;
        // initView also runs first, so the views exist before the callback writes to them.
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
        mActionBar.setTitleText("安全正文");
    }

    /**
     * A teacher's school id is read straight from preferences; otherwise the student at the saved
     * index supplies it, so that index must lie within the stored student list or get throws.
     */
    private void initData() {
        if (XsjPreference.getBooleanPreference(this, "is_teacher")) {
            mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        } else {
            Student student = (Student) DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos().get(XsjPreference.getIntPreference(this, "currentbaby_position"));
            mSchoolId = student.getSchoolId();
        }

        // The item id comes from the "notice_id" extra; if the extra is absent the value is null
        // and is passed to the request unchanged.
        mSecurityId = getIntent().getStringExtra("notice_id");
        Log.i("xjc", "schoolId--->" + mSchoolId);
    }

    private void requestData() {
        // Both callback branches dismiss the dialog opened here.
        showProgressDialog(R.string.loading_dialog, true);
        httpRequest.requestSchoolNoticeDetails(this, mSchoolId, mSecurityId, callback);
    }

    /**
     * The views change only for status code "0" with a non-empty list; any other code or an empty
     * list leaves them blank with no message, while request errors show the reason as a toast.
     */
    HttpRequestProxy.IHttpResponseCallback<SchoolSafeEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SchoolSafeEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, final SchoolSafeEntity entity) {
            dismissProgressDialog();
            if ("0".equals(entity.status.getCode())) {
                if (entity.schoolSecurityList != null && entity.schoolSecurityList.size() > 0) {
                    // Only the first entry is displayed, even if the server returns several.
                    final SchoolSafeInfo newsContentInfo = entity.schoolSecurityList.get(0);
                    mNewTitle.setText(newsContentInfo.title);
                    mAuthor.setText("来自:" + newsContentInfo.userName);
                    // ctime is parsed as a number and divided by 1000 before formatting, for
                    // example "1500000000000" becomes 1500000000; a non-numeric value makes
                    // Long.valueOf throw.
                    mDate.setText(DateUtil.formatElapsedTime_Zh(SchoolNoticeDetails.this, Long.valueOf(newsContentInfo.ctime)/1000, true));
                    mNewContent.setText(newsContentInfo.content);
                    // The grid appears only when the image list is non-empty and its first URL is
                    // not empty; if the first URL is empty, the whole grid is hidden even when
                    // later entries have URLs.
                    if (newsContentInfo.listItem != null && newsContentInfo.listItem.size() != 0 && !TextUtils.isEmpty(newsContentInfo.listItem.get(0).imgUrl)) {

                        mImageGv.setVisibility(View.VISIBLE);
                        // A transparent selector stops the grid from drawing a highlight over
                        // tapped cells.
                        mImageGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        mImageGv.setAdapter(new SchoolNewGrideViewAdapter(SchoolNoticeDetails.this, newsContentInfo.listItem));
                        mImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The URL list is rebuilt from every image entry on each tap,
                                // keeping list order so that the tapped grid position indexes the
                                // same picture.
                                ArrayList<String> list = new ArrayList<String>();
                                for (int i = 0; i < newsContentInfo.listItem.size(); i++) {
                                    list.add(newsContentInfo.listItem.get(i).imgUrl);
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
