/*
 * Lets a teacher pick a grade, then a class in that grade, then one or more courses in that class,
 * and posts the choice to the server. The screen first fetches grades with the login token and
 * school id. Choosing a grade fetches its classes, and choosing a class fetches its courses. Each
 * response fills a pair of lists: display names and the matching entities. On submit, the teacher
 * id is sent with the class id, the grade id and a comma-joined string of course ids. Grades and
 * classes share one dropdown window and adapter, and mItem records which list the dropdown is
 * showing.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.entity.StatuEntity;
import com.sytalor.sytalor.entity.modifyclass.ClassEntity;
import com.sytalor.sytalor.entity.modifyclass.CourseEntity;
import com.sytalor.sytalor.entity.modifyclass.GradeEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.jaygoo.selector.MultiSelectPopWindow;

import java.util.ArrayList;
import java.util.List;

public class MotifyClassUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner,
        AbstractSpinerAdapter.IOnItemSelectListener ,View.OnClickListener{
    /**
     * These text views are both the triggers that open each picker and the place where the chosen
     * value is shown.
     */
    private TextView mGrade, mClass, mCourse;
    private Button mAddbtn;
    private AbstractSpinerAdapter<String> mGradeAdapter;
    private SpinerPopWindow mLeaveTypePopWindow;
    /**
     * Each name list is kept index-aligned with the entity list below it, so the position the
     * dropdown reports can index both.
     */
    private List<String> mListGrade = new ArrayList<>();
    private List<String> mListClass = new ArrayList<>();
    private List<String> mListCourse = new ArrayList<>();
    private List<GradeEntity.DataBean> mListGradeEntity = new ArrayList<>();
    private List<ClassEntity.DataBean> mListClassEntity = new ArrayList<>();
    private List<CourseEntity.DataBean> mListCourseEntity = new ArrayList<>();
    private String GradeId;
    /**
     * CourseNames feeds the multi-select popup; CourseIds is rebuilt from the names the user
     * confirms.
     */
    private ArrayList<String> CourseNames = new ArrayList<String>();
    private ArrayList<String> CourseIds = new ArrayList<>();
    /**
     * Holds the chosen course ids as one comma-separated string for the submit; it stays null
     * until courses are confirmed and is reset when the grade changes.
     */
    private String tempCourse;
    private String classId;
    /**
     * 0 means the dropdown shows grades and 1 means it shows classes; 2 is set while the course
     * popup is in use and has no case in onItemClick.
     */
    private int mItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motify_class_ui);
        initView();
        initData();
        setRegister();
    }

    private void setRegister() {
        mGrade.setOnClickListener(this);
        mClass.setOnClickListener(this);
        mCourse.setOnClickListener(this);
        mAddbtn.setOnClickListener(this);
    }

    private void initData() {
        // The grade request starts before the adapter exists; the lists it fills reach the
        // dropdown because showTypeWindow refreshes the adapter each time it opens.
        httpRequest.requestGradeData(this, XsjPreference.getStringPreference(MotifyClassUI.this, "login_token"),
                XsjPreference.getStringPreference(MotifyClassUI.this, "teacher_school_id"), callback);
        mGradeAdapter = new CustemSpinerAdapter(this);
        mGradeAdapter.refreshData(mListGrade, 0);
        mLeaveTypePopWindow = new SpinerPopWindow(this);
        mLeaveTypePopWindow.setAdatper(mGradeAdapter);
        mLeaveTypePopWindow.setItemListener(this);

    }

    private void initView() {
        mClass = (TextView) findViewById(R.id.choice_starttime_askforleave_tv);
        mCourse = (TextView) findViewById(R.id.choice_endtime_askforleave_tv);
        mGrade = findViewById(R.id.askforleavetype_tv);
        mAddbtn = findViewById(R.id.account_loginui_loginbtn2);
    }

    @Override
    public void onItemClick(int pos) {
        // The same position means a grade or a class depending on which list the dropdown was last
        // opened with.
        switch (mItem) {
            case 0:
                mGrade.setText(mListGradeEntity.get(pos).getName());
                GradeId = mListGradeEntity.get(pos).getId() + "";
                // Picking a grade clears every class and course value, so a submit cannot pair the
                // new grade with a class or courses from the old one.
                classId = null;
                tempCourse = null;
                CourseIds.clear();
                CourseNames.clear();
                mListCourseEntity.clear();
                mListClass.clear();
                mListClassEntity.clear();
                mClass.setText("");
                mCourse.setText("");
                Log.i("xsj", mListGradeEntity.get(pos).getId() + "-----id");
                // The class request uses the id of the grade just picked; calsscallback refills
                // the class lists when it answers.
                httpRequest.requestClassData(MotifyClassUI.this, XsjPreference.getStringPreference(this, "login_token"), mListGradeEntity.get(pos).getId() + "", calsscallback);
                break;
            case 1:
                mClass.setText(mListClassEntity.get(pos).getClassName());
                classId = mListClassEntity.get(pos).getClassId()+"";
                // The course request uses the class just picked; courseCallback replaces the
                // course names and entities when it answers.
                httpRequest.requestCourse(MotifyClassUI.this, XsjPreference.getStringPreference(this, "login_token"),
                        mListClassEntity.get(pos).getClassId() + "", courseCallback);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.askforleavetype_tv:
                mItem = 0;
                showTypeWindow(mListGrade, mGrade);
                break;
            case R.id.choice_starttime_askforleave_tv:
                mItem = 1;
                // Until the class response arrives, or if the grade has none, the dropdown is not
                // opened. mItem is still set to 1.
                if (mListClassEntity.size()==0){
                    Toast.makeText(MotifyClassUI.this,"该年级下暂无班级",Toast.LENGTH_SHORT).show();
                    break;
                }
                showTypeWindow(mListClass, mClass);
                break;
            case R.id.choice_endtime_askforleave_tv:
                mItem = 2;
                CourseIds.clear();
                new MultiSelectPopWindow.Builder(this)
                        .setNameArray(CourseNames)
                        .setConfirmListener(new MultiSelectPopWindow.OnConfirmClickListener() {
                            @Override
                            public void onClick(ArrayList<Integer> indexs, ArrayList<String> names) {
                                CourseIds.clear();
                                Log.i("xsj",names.toArray()+"----");
                                // Each confirmed name is matched against every course entity, so a
                                // name shared by two courses adds both ids. For example, names
                                // ["Math"] with entities Math(3) and English(5) give CourseIds
                                // ["3"].
                                for (int i = 0; i < names.size(); i++) {
                                    Log.i("xsj",names.get(i)+"");
                                     for (int k=0;k<mListCourseEntity.size();k++){
                                         if (mListCourseEntity.get(k).getCourseName().equals(names.get(i))){
                                             Log.i("xsj",mListCourseEntity.get(k).getCourseName()+""+mListCourseEntity.get(k).getCourseId()+"---ceshi");
                                             CourseIds.add(mListCourseEntity.get(k).getCourseId()+"");
                                         }
                                     }
                                }
                                    // The list's string form keeps the ", " separators, so ["3",
                                    // "5"] becomes "[3, 5]" and then "3, 5". An empty selection
                                    // gives "[]" and then "".
                                    tempCourse  = CourseIds.toString();
                                    Log.i("xsj",tempCourse+"------tempcourse");
                                     // strip the surrounding brackets of the list's string form
                                     tempCourse = tempCourse.substring(1,tempCourse.toString().length()-1);
                                // The label shows the names in the list's bracketed string form,
                                // such as "[Math, English]".
                                mCourse.setText(names.toString());
                                Toast.makeText(MotifyClassUI.this, "选中了" + names.size() + "科", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setCancel("取消")
                        .setConfirm("完成")
                        .setTitle("课程列表")
                        .build()
                        .show(findViewById(
                                R.id.choice_endtime_askforleave_tv));


                break;
            case R.id.account_loginui_loginbtn2:
                // The ids are sent as they stand with no check here, so a step the user skipped
                // goes as null.
                httpRequest.postDataToServer(this,XsjPreference.getStringPreference(this, "login_token"),
                        XsjPreference.getStringPreference(this, "teacher_id"),classId,GradeId,tempCourse,statucallback);
                break;
        }

    }

    private void showTypeWindow(List<String> types, final TextView textView) {
        // The list is reloaded on every open, so data that callbacks added after setup is shown.
        mGradeAdapter.refreshData(types, 0);
        // The dropdown is matched to the width of the text view it drops from.
        mLeaveTypePopWindow.setWidth(textView.getWidth());
        mLeaveTypePopWindow.showAsDropDown(textView);
    }

    HttpRequestProxy.IHttpResponseCallback<GradeEntity> callback = new HttpRequestProxy.IHttpResponseCallback<GradeEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, GradeEntity data) {
            // Grades are appended without clearing first, so a second response would add to the
            // existing list.
            if (data != null && data.getData() != null && data.getData().size() != 0) {
                for (int i = 0; i < data.getData().size(); i++) {
                    mListGrade.add(data.getData().get(i).getName());
                    mListGradeEntity.add(data.getData().get(i));
                }
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String issue) {
            Toast.makeText(getActivity(), issue, Toast.LENGTH_SHORT).show();
        }
    };

    HttpRequestProxy.IHttpResponseCallback<CourseEntity> courseCallback = new HttpRequestProxy.IHttpResponseCallback<CourseEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, CourseEntity data) {
            if (data != null) {
                // Both course lists are cleared and refilled together to keep their indices
                // aligned. A null response leaves the previous lists in place.
                CourseNames.clear();
                mListCourseEntity.clear();
                if (data.getData() != null && data.getData().size() != 0) {
                    for (int i = 0; i < data.getData().size(); i++) {
                        CourseNames.add(data.getData().get(i).getCourseName());
                        mListCourseEntity.add(data.getData().get(i));
                    }

                }
                }
        }

        @Override
        public void httpResponseEror(int requestCode, String issue) {
            Toast.makeText(getActivity(), issue, Toast.LENGTH_SHORT).show();
        }
    };
    HttpRequestProxy.IHttpResponseCallback<ClassEntity> calsscallback = new HttpRequestProxy.IHttpResponseCallback<ClassEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, ClassEntity data) {
            if (data != null) {
                // Same rule as for courses: both class lists are replaced together, and a null
                // response changes nothing.
                mListClass.clear();
                mListClassEntity.clear();
                if (data.getData() != null && data.getData().size() != 0) {
                    for (int i = 0; i < data.getData().size(); i++) {
                        mListClass.add(data.getData().get(i).getClassName());
                        mListClassEntity.add(data.getData().get(i));
                    }
                }
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String issue) {
            Toast.makeText(getActivity(), issue, Toast.LENGTH_SHORT).show();
        }
    };
    HttpRequestProxy.IHttpResponseCallback<StatuEntity> statucallback = new HttpRequestProxy.IHttpResponseCallback<StatuEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, StatuEntity data) {
            // Here the status code is compared as an int. Only code 0 shows the success toast and
            // closes the screen through runOnUiThread; any other code does nothing.
            if (data!=null&&data.getStatus().getCode()==0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MotifyClassUI.this,"增加课程成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            }
        }

        @Override
        public void httpResponseEror(int requestCode, String issue) {
            Toast.makeText(getActivity(), issue, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onActionBarClickListener(int index) {
        switch (index) {
            // Only action bar index 8 is handled, and it closes the screen. The method returns
            // false for every index.
            case 8:
                finish();
                break;

        }
        return false;
    }
}
