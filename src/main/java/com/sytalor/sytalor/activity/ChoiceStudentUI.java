/*
 * Lets the user pick one student from a class's roll call and returns that student to the calling
 * screen. The class id comes from the launching intent. The grid adapter starts on an empty list,
 * and a single roll call request fills it. The adapter's choice callback then puts the tapped
 * entry into the result and closes the screen.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.RollCallGridAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueshijiaGridView;
import com.sytalor.sytalor.entity.rollcall.RollcallEntity;
import com.sytalor.sytalor.entity.rollcall.RollcallInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStudentUI extends BaseActivity implements RollCallGridAdapter.OnChoiceCallback {

    private RollCallGridAdapter mAdapter;
    private XueshijiaGridView mGridView;
    private String mClassId;
    /**
     * Entries the grid shows. onChoiceCallback indexes into this list by grid position, so it must
     * stay the list last handed to the adapter.
     */
    private List<RollcallInfo> mFirstItemInfos = new ArrayList<RollcallInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_choicestudent_layout);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mClassId = intent.getStringExtra("class_id");
    }

    private void initView() {
        mGridView = (XueshijiaGridView) findViewById(R.id.gridview);

        mAdapter = new RollCallGridAdapter(this,mFirstItemInfos,this);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setAdapter(mAdapter);
        requestRollCallInfo();
    }

    private void requestRollCallInfo() {
        // Loads the class roll call. The "1" argument is passed through as is, and the reply
        // arrives in callback below.
        httpRequest.requestRollCallInfo(this, mClassId, "1", callback);
    }

    HttpRequestProxy.IHttpResponseCallback<RollcallEntity> callback = new HttpRequestProxy.IHttpResponseCallback<RollcallEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode,
                                        RollcallEntity response) {

            if (null != response && null != response.data
                    && response.data.size() != 0) {
               // The list is replaced only when the reply has at least one entry. Otherwise the
               // earlier list, which is empty on first load, goes to the adapter again.
               mFirstItemInfos  = response.data;
                // start with no student marked
                for (int i = 0; i < mFirstItemInfos.size(); i++){
                    mFirstItemInfos.get(i).signFlag = "false";
                }
            }

            mAdapter.setList(mFirstItemInfos);
        }

        @Override
        public void httpResponseEror(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg,
                    Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onChoiceCallback(int postion, boolean checked) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The checked flag is ignored, so any tap selects that entry. Bundle.putSerializable
        // requires the entry to be Serializable.
        bundle.putSerializable("student", mFirstItemInfos.get(postion));
        intent.putExtras(bundle);
        // Result code 102 marks a chosen student. Closing the screen any other way attaches no
        // "student" extra.
        setResult(102, intent);
        finish();
    }
}
