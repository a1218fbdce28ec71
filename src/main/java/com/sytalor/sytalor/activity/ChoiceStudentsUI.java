/*
 * Lets the user tick several students of a class and returns their ids and names. The launching
 * intent supplies the class id plus the ids and names already chosen, and the id list is given to
 * the grid adapter. Each tick or untick reported by the adapter edits the two lists in place.
 * Action bar function 2 returns both lists with result 103, while function 8 closes without a
 * result.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ChoiceStudentsCallGridAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.XueshijiaGridView;
import com.sytalor.sytalor.entity.rollcall.RollcallEntity;
import com.sytalor.sytalor.entity.rollcall.RollcallInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStudentsUI extends BaseActivity implements ChoiceStudentsCallGridAdapter.OnChoiceCallback, XueShiJiaActionBar.OnActionBarClickListerner{

    private ChoiceStudentsCallGridAdapter mAdapter;
    private XueshijiaGridView mGridView;
    private List<RollcallInfo> mAllInfos = new ArrayList<RollcallInfo>();
    private String mClassId;
    /**
     * Matching lists of the chosen students' ids and names. Both start as whatever the caller sent
     * and are edited together in onChoiceCallback.
     */
    private ArrayList<String> mStudentIds = new ArrayList<String>();
    private ArrayList<String> mStudentNames = new ArrayList<String>();
    private XueShiJiaActionBar mActionBar;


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
        // These incoming keys differ from the "studentId" and "studentName" keys used when the
        // result is returned.
        mStudentIds = intent.getStringArrayListExtra("studentIds");
        mStudentNames = intent.getStringArrayListExtra("studentNames");
    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mGridView = (XueshijiaGridView) findViewById(R.id.gridview);
        // The adapter receives the same id list object that onChoiceCallback edits.
        mAdapter = new ChoiceStudentsCallGridAdapter(this, mAllInfos, mStudentIds, this);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setAdapter(mAdapter);
        mActionBar.setOnActionBarClickListerner(this);
        requestRollCallInfo();
    }

    private void requestRollCallInfo() {
        httpRequest.requestRollCallInfo(this, mClassId, "1", callback);
    }


    HttpRequestProxy.IHttpResponseCallback<RollcallEntity> callback = new HttpRequestProxy.IHttpResponseCallback<RollcallEntity>() {

        @Override
        public void httpResponseSuccess(int requestCode,
                                        RollcallEntity response) {

            if (null != response && null != response.data
                    && response.data.size() != 0) {
               // Only a non-empty reply replaces mAllInfos. onChoiceCallback looks up students
               // here by grid position.
               mAllInfos = response.data;
            }

            mAdapter.setList(mAllInfos);
        }

        @Override
        public void httpResponseEror(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg,
                    Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onChoiceCallback(int postion, boolean checked) {
        if (checked) {
            // Appends the tapped student's id and name. ArrayList keeps duplicates, so a student
            // already in the list gets a second entry.
            mStudentIds.add(mAllInfos.get(postion).studentId);
            mStudentNames.add(mAllInfos.get(postion).name);
        } else {
            // Removal is by value and drops the first equal element from each list separately. For
            // example, ids [a, b] become [b] when a is unticked.
            mStudentIds.remove(mAllInfos.get(postion).studentId);
            mStudentNames.remove(mAllInfos.get(postion).name);
        }
    }

    @Override
    public boolean onActionBarClickListener(int iFunctionId) {
        // Function 8 closes without a result. Function 2 returns the current selection.
        switch (iFunctionId) {
            case 8:
                finish();
                break;
            case 2:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("studentName", mStudentNames);
                bundle.putSerializable("studentId", mStudentIds);
                intent.putExtras(bundle);
                // Result code 103 carries the name and id lists, put in the bundle as serializable
                // extras.
                setResult(103, intent);
                finish();
                break;
            default:
                break;
        }
        // Returns false whichever function was clicked.
        return false;
    }
}
