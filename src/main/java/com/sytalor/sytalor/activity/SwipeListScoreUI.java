/*
 * Lets a teacher pick one of their classes, list that class's exams, filter them by name, add,
 * rename or delete an exam, and open one to enter scores. onCreate binds the views and asks for
 * the teacher's classes. teachInfoCallback then selects the first class and requests its exams,
 * which teacherExamListCallback loads into data and into temp, the list the adapter was built
 * with. Each successful add, rename or delete, and each class picked in the drop-down, requests
 * the list again for mClassId. The screen is therefore redrawn from a fresh server list rather
 * than edited locally.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SwipeAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.SwipeListView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.examScores.ExamListEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 ：考试成绩录入界面
 */
public class SwipeListScoreUI extends BaseActivity implements View.OnClickListener,
        XueShiJiaActionBar.OnActionBarClickListerner,
        AbstractSpinerAdapter.IOnItemSelectListener {
    private XueShiJiaActionBar mActionBar;
    private SwipeListView mListView;
    private SwipeAdapter mAdapter;

    private PopupWindow popupWindow;
    private PopupWindow popupWindowUpdate;

    private LinearLayout mPopLinearLayout;
    private LinearLayout mPopLinearLayoutUpdate;

    private ImageView mCloseImage;
    private ImageView mCloseImageUpdate;

    private Button mSaveButton;
    private Button mUpdateButton;

    private EditText mSearchEt;
    private EditText mScoreName;
    private EditText mScoreNameUpdateEt;

    private TextView mUpdateClassTv;
    private TextView mSetClassTv;
    private TextView mEditTextClass;

    private CheckBox mCheckBox;

    /**
     * Rows currently shown: the full list after a load, or the part of data whose exam name
     * contains the search text; this is the list handed to the adapter.
     */
    private List<ExamListEntity.DataBean> temp = new ArrayList<ExamListEntity.DataBean>();
    /**
     * Every exam returned by the last list request for mClassId; the search filter reads from this
     * list and never changes it.
     */
    private List<ExamListEntity.DataBean> data = new ArrayList<ExamListEntity.DataBean>();
    /**
     * Classes from the teacher-info reply, in reply order; mClazzList is built from them in the
     * same order.
     */
    private List<TeachClassInfo> mTeachClassInfos = new ArrayList<TeachClassInfo>();
    private List<String> mClazzList = new ArrayList<String>();

    /**
     * Width in pixels for the add and rename popups, set at the end of onCreate.
     */
    private int width;
    private Toast toast;

    private String mType;
    private String mSchoolId = "";
    private String mClassId = "";
    private String mStudentId = "";
    private String mCourseId = "";
    private String mToken;

    /**
     * Grade flag sent with a new exam: 1 when the popup's check box is ticked, otherwise 0.
     */
    private int isGrade;

    private SpinerPopWindow mLeaveTypePopWindow;
    private AbstractSpinerAdapter<String> mTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_list_score_ui);
        initView();
        setRegister();
        // Starts the chain that loads the classes and then the first class's exams; the loading
        // dialog it opens is closed by the callbacks.
        requestTeachInfo();
        // 设置Adapter
        setAdapter();
        //视图数据初始化
        initData();
        // The cast truncates, so a 1080-pixel screen gives 0.8 × 1080 = 864, and a 1081-pixel one
        // gives 864.8, stored as 864.
        width = (int) (CommonUtils.getScreenWidth() * 0.8);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence en, int start, int before,
                                  int count) {
            // Rebuilds temp from data on every keystroke, so deleting characters widens the result
            // again; an empty query matches every exam because String.contains("") is true.
            // Example: with "Midterm Math" and "Final Math", typing "Math" keeps both, and "Mid"
            // keeps only the first. The match is case-sensitive.
            temp.clear();
            // 取得考试名包含搜索内容的数据
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getExamName().contains((CharSequence) en)) {
                    temp.add(data.get(i));
                }
            }
            mAdapter.setSearchString(en.toString());
            mAdapter.setList(temp);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };


    /**
     * Handles the teacher-info reply: only a status code of "0" with a non-empty class list has
     * any effect, and then it chains straight into the exam-list request.
     */
    HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
        @Override
        public void httpResponseSuccess(int requestId, TeachInfoEntity data) {
            dismissProgressDialog();
            if (data != null && data.getStatus() != null && "0".equals(data.getStatus().getCode())) {

                if (data.getClassList() != null && data.getClassList().size() != 0) {
                    mTeachClassInfos.clear();
                    mTeachClassInfos.addAll(data.getClassList());

                    // Appends each class alias in the same order as mTeachClassInfos, so a
                    // drop-down position can index both lists.
                    for (int i = 0; i < mTeachClassInfos.size(); i++) {
                        mClazzList.add(mTeachClassInfos.get(i).alias);
                    }

                    // The first class becomes the current one by default, both as the id used in
                    // requests and as the label shown.
                    mClassId = mTeachClassInfos.get(0).classId;
                    mEditTextClass.setText(mTeachClassInfos.get(0).alias);
                    // 在请求教师团考试列表的方法
                    httpRequest.requestTeacherExamList(SwipeListScoreUI.this, mToken, mClassId, teacherExamListCallback);
                    Log.i("xsj", "mClassId------" + mClassId);
                }

            }
        }

        // Closes the loading dialog opened by requestTeachInfo and shows the message passed in.
        @Override
        public void httpResponseEror(int requestId, String msg) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };
    // 该接口请求成功后的一些UI设置以及回调
    HttpRequestProxy.IHttpResponseCallback<ExamListEntity> teacherExamListCallback = new HttpRequestProxy.IHttpResponseCallback<ExamListEntity>() {
        @Override
        public void httpResponseSuccess(int requestCode, ExamListEntity data) {
            if (data != null && data.getStatus() != null) {
                dismissProgressDialog();
                // Prefixing "" turns the code into a string whatever its type, so a numeric or a
                // textual zero both match "0".
                if ("0".equals("" + data.getStatus().getCode())) {

                    // Both lists are emptied before refilling, so exams from a previous class or
                    // load do not remain. temp ends up as an unfiltered copy of data, so text
                    // still in the search box is not applied until it changes.
                    temp.clear();
                    SwipeListScoreUI.this.data.clear();

                    for (int i = 0; i < data.getData().size(); i++) {
                        SwipeListScoreUI.this.data.add(data.getData().get(i));
                    }
                    for (int i = 0; i < SwipeListScoreUI.this.data.size(); i++) {
                        temp.add(SwipeListScoreUI.this.data.get(i));

                    }
                    // Redraws from temp; when the class has no exams, a toast prompts the user to
                    // add one.
                    mAdapter.notifyDataSetChanged();
                    if (temp.size() == 0) {
                        Toast.makeText(SwipeListScoreUI.this, "考试列表为空，请添加考试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SwipeListScoreUI.this, data.getStatus().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Builds the adapter over temp and wires three gestures: the swipe-revealed delete and rename
     * buttons, and a plain row tap that opens score entry.
     */
    private void setAdapter() {
        mAdapter = new SwipeAdapter(this, temp, mListView.getRightViewWidth());
        mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                ExamListEntity.DataBean LectureName = (ExamListEntity.DataBean) mAdapter.getItem(position);
                // The button sits inside the row, so its parent is the row whose revealed right
                // part is hidden before the request is sent.
                mListView.hiddenRight((View) v.getParent(), true);
                // The list is reloaded only by deleteExamstatuCallback on success; until then the
                // deleted row stays in temp.
                httpRequest.teacherDeleteExam(SwipeListScoreUI.this, mToken, LectureName.getId() + "", LectureName.getExamName().toString(), deleteExamstatuCallback);
                mAdapter.notifyDataSetChanged();

            }
        });
        mAdapter.setOnRightItemClickListener_Update(new SwipeAdapter.onRightItemClickListener_Update() {
            @Override
            public void onRightItemClick_update(View v, int position) {
                mListView.hiddenRight((View) v.getParent(), true);
                final ExamListEntity.DataBean LectureName_update = (ExamListEntity.DataBean) mAdapter.getItem(position);

                // A new popup view is inflated on each rename, and initPopwindow_update must run
                // before setText because it assigns mScoreNameUpdateEt from that view.
                View view = getLayoutInflater().inflate(R.layout.update_score_popwindow_layout, null);
                initPopwindow_update(view);
                mScoreNameUpdateEt.setText(LectureName_update.getExamName());

                popupWindowUpdate = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindowUpdate.setOutsideTouchable(true);
                // 0xCCCCC0 has no alpha byte, so the background colour is fully transparent.
                popupWindowUpdate.setBackgroundDrawable(new ColorDrawable(0xCCCCC0));
                popupWindowUpdate.setFocusable(true);

                popupWindowUpdate.showAtLocation(mActionBar, Gravity.CENTER, 0, 0);

                // The listener captures the tapped exam, so the request carries that exam's id
                // together with whatever name is in the edit box when the button is pressed.
                mUpdateButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        httpRequest.teacherUpdateExam(SwipeListScoreUI.this, mToken, LectureName_update.getId() + "", mScoreNameUpdateEt.getText().toString(), updateExamstatuCallback);
                        popupWindowUpdate.dismiss();
                    }
                });

            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ExamListEntity.DataBean LectureName_update = (ExamListEntity.DataBean) mAdapter.getItem(position);

                // If this row's right part is open, a tap only closes it; otherwise the tap opens
                // TestScoreUI with the exam id, the exam name and the current class id.
                if (mListView.isShowns() && mListView.getCurrentItemView().equals(view)) {
                    mListView.hiddenRight((View) view, true);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("examId", LectureName_update.getId());
                    intent.putExtra("examName", LectureName_update.getExamName());
                    intent.putExtra("classId", mClassId);
                    intent.setClass(SwipeListScoreUI.this, TestScoreUI.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * On code "0" the adapter is cleared and the list is reloaded for the current class; other
     * codes show nothing.
     */
    HttpRequestProxy.IHttpResponseCallback<BaseStatu> addExamstatuCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int requestCode, BaseStatu data) {
            if (data != null && data.status != null) {
                if ("0".equals("" + data.status.getCode())) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    httpRequest.requestTeacherExamList(SwipeListScoreUI.this, mToken, mClassId, teacherExamListCallback);
                    Toast.makeText(SwipeListScoreUI.this, "添加成功", Toast.LENGTH_LONG).show();
                }

            }
        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Unlike add and rename, a failing code here shows the server message, and the adapter is not
     * cleared before the reload.
     */
    HttpRequestProxy.IHttpResponseCallback<BaseStatu> deleteExamstatuCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int requestCode, BaseStatu data) {
            if (data != null && data.status != null) {
                if ("0".equals("" + data.status.getCode())) {
                    Toast.makeText(SwipeListScoreUI.this, "删除成功", Toast.LENGTH_LONG).show();
                    httpRequest.requestTeacherExamList(SwipeListScoreUI.this, mToken, mClassId, teacherExamListCallback);
                } else {
                    Toast.makeText(SwipeListScoreUI.this, data.status.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Same handling as addExamstatuCallback, with the rename message instead.
     */
    HttpRequestProxy.IHttpResponseCallback<BaseStatu> updateExamstatuCallback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
        @Override
        public void httpResponseSuccess(int requestCode, BaseStatu data) {
            if (data != null && data.status != null) {
                if ("0".equals("" + data.status.getCode())) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    httpRequest.requestTeacherExamList(SwipeListScoreUI.this, mToken, mClassId, teacherExamListCallback);
                    Toast.makeText(SwipeListScoreUI.this, "修改成功", Toast.LENGTH_LONG).show();
                }

            }

        }

        @Override
        public void httpResponseEror(int requestCode, String msg) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Binds the rename popup's views into fields, replacing those of any earlier popup, and shows
     * the current class name as copied from the main label.
     */
    protected void initPopwindow_update(View view) {
        mUpdateButton = (Button) view.findViewById(R.id.update_btn);
        mScoreNameUpdateEt = (EditText) view.findViewById(R.id.score_name_et_update);
        mPopLinearLayoutUpdate = (LinearLayout) view.findViewById(R.id.ll_pop_update);
        mCloseImageUpdate = (ImageView) view.findViewById(R.id.pop_close_update);
        mUpdateClassTv = (TextView) view.findViewById(R.id.class_name_add);
        mUpdateClassTv.setText(mEditTextClass.getText().toString());

        mCloseImageUpdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUpdate.dismiss();
            }
        });
    }

    /**
     * 设置监听事件
     */
    private void setRegister() {
        // Only the class label and the action bar are registered here; the search box's watcher is
        // added in initView.
        mEditTextClass.setOnClickListener(this);
        mActionBar.setOnActionBarClickListerner(this);
    }

    /**
     * 视图数据初始化
     */
    private void initData() {
        // The drop-down is created over mClazzList, which may still be empty at this point;
        // showTypeWindow refreshes it with the list before each showing.
        mTypeAdapter = new CustemSpinerAdapter(this);
        mTypeAdapter.refreshData(mClazzList, 0);
        mLeaveTypePopWindow = new SpinerPopWindow(this);
        mLeaveTypePopWindow.setAdatper(mTypeAdapter);
        // Selections come back to onItemClick(int) in this activity.
        mLeaveTypePopWindow.setItemListener(this);
    }

    /**
     * 初始化试图
     */
    private void initView() {
        mEditTextClass = (TextView) findViewById(R.id.teacher_et_class);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mSearchEt = (EditText) findViewById(R.id.search_exam);
        mSearchEt.addTextChangedListener(watcher);
        mListView = (SwipeListView) findViewById(R.id.listview);
        // Login token, read once here and sent with every exam request on this screen.
        mToken = XsjPreference.getStringPreference(SwipeListScoreUI.this, "login_token");
    }

    /**
     * Position indexes mClazzList for the label and mTeachClassInfos for the id, which works
     * because both were filled in the same order. The old rows are cleared before the new class's
     * exams are requested.
     */
    @Override
    public void onItemClick(int position) {
        mEditTextClass.setText(mClazzList.get(position));
        mClassId = mTeachClassInfos.get(position).classId;
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        // 在请求教师团考试列表的方法
        httpRequest.requestTeacherExamList(SwipeListScoreUI.this, mToken, mClassId, teacherExamListCallback);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_et_class:
                // setCompoundDrawables draws a drawable at its existing bounds, so the bounds are
                // first set to the drawable's natural size; here that is the down arrow on the
                // label's right.
                Drawable btDrawable = getResources().getDrawable(R.drawable.icon_down);
                btDrawable.setBounds(0, 0, btDrawable.getMinimumWidth(), btDrawable.getMinimumHeight());
                mEditTextClass.setCompoundDrawables(null, null, btDrawable, null);
                showTypeWindow(mClazzList, mEditTextClass);
                break;
            default:
                break;
        }
    }

    boolean btIsOpen = false;

    private void showTypeWindow(List<String> list, TextView textView) {
        // Reloads the adapter with the current class names each time, starting at position 0, and
        // stretches the drop-down to the full display width under the label.
        mTypeAdapter.refreshData(list, 0);
        mLeaveTypePopWindow.setWidth(AppHelper.getDisplayWidthPixels(this));
        mLeaveTypePopWindow.showAsDropDown(textView);
    }

    /**
     * Handles the action bar's back and add buttons; any other action type is ignored, and false
     * is returned in every case.
     */
    @Override
    public boolean onActionBarClickListener(int actionType) {
        switch (actionType) {
            // 返回按钮
            case 8:

                finish();

                break;
            // 添加按钮
            case 16:
                // As with the rename popup, a new view is inflated each time, and initPopwindow
                // binds it before the save listener is attached to mSaveButton.
                View view = getLayoutInflater().inflate(R.layout.score_popwindow_layout, null);
                initPopwindow(view);

                popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0xCCCCC0));
                popupWindow.setFocusable(true);

                popupWindow.showAtLocation(mActionBar, Gravity.CENTER, 0, 0);
                mSaveButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty name is rejected with a toast and the popup stays open; a name
                        // made only of spaces passes this check.
                        if ("".equals(mScoreName.getText().toString())) {
                            Toast.makeText(SwipeListScoreUI.this, "添加的考试名字不能为空", Toast.LENGTH_SHORT).show();
                        } else {

                            // isGrade is sent as the string "1" or "0" along with the current
                            // class id, the name and the stored user id. The popup closes right
                            // after sending, before any reply.
                            if (mCheckBox.isChecked()) {
                                isGrade = 1;
                            } else {
                                isGrade = 0;
                            }
                            httpRequest.teacherAddExam(SwipeListScoreUI.this, mToken, mClassId, mScoreName.getText().toString(), XsjPreference.getStringPreference(SwipeListScoreUI.this, "user_id"), isGrade + "", addExamstatuCallback);
                            popupWindow.dismiss();
                        }

                    }
                });
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Binds the add popup's views, replacing fields from any earlier popup, and shows the
     * currently selected class so the user sees which class the exam will be added to.
     */
    private void initPopwindow(View view) {
        mPopLinearLayout = (LinearLayout) view.findViewById(R.id.ll_pop_save);
        mSaveButton = (Button) view.findViewById(R.id.save_btn);
        mScoreName = (EditText) view.findViewById(R.id.score_name_et);
        mCloseImage = (ImageView) view.findViewById(R.id.pop_close);
        mSetClassTv = (TextView) view.findViewById(R.id.class_set_tv);
        mCheckBox = (CheckBox) view.findViewById(R.id.add_class_checkbox);
        mSetClassTv.setText(mEditTextClass.getText().toString());
        mCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The teacher id comes from saved preferences; the dialog shown here is dismissed by
     * teachInfoCallback on both success and error.
     */
    private void requestTeachInfo() {
        showProgressDialog(R.string.loading_dialog, true);
        httpRequest.requestTeachInfo(this, XsjPreference.getStringPreference(this, "teacher_id"), teachInfoCallback);
    }

}
