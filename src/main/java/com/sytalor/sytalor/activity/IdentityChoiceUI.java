/*
 * Lets the user act either as a teacher or as one of the students stored in the local database,
 * and records the choice in preferences. The students fill the list adapter. When a teacher record
 * exists for the stored user id, a header row shows the user's name, icon and school. Picking a
 * student clears the teacher flag and requests that student's class group members, saving them to
 * the database. Picking the teacher header sets the teacher flag, school id and a position of -1,
 * posts an empty Student event, then opens the main tab screen and closes.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.IdentityManagerAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.entity.Teacher;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.entity.clazzDiscussArea.ClazzDiscussEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IdentityChoiceUI extends BaseActivity implements IdentityManagerAdapter.CurrentManager, View.OnClickListener {
    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mFreshView;
    private IdentityManagerAdapter mAdapter;
    private Teacher mTeacher;
    private List<Student> mStudents = new ArrayList<Student>();
    private View mHeadView;
    private TextView mTeacherName;
    private CircleImageView mTeacherIcon;
    private RelativeLayout mTeacherItem;
    private TextView mCurrentTV;
    private TextView mTeacherClassTV;
    private Student mStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Students must be loaded and the list view found before setAdapter builds the adapter
        // over them.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_xueshijia_main);
        getDataFromDB();
        initView();
        setAdapter();

    }

    private void getDataFromDB() {
        mStudents = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos();
    }


    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText(R.string.identity_choice);
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
    }

    private View initHeadview() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_babymanager_layout, null);
        mTeacherItem = (RelativeLayout) headView.findViewById(R.id.teacher_item);
        mTeacherItem.setOnClickListener(this);
        mTeacherIcon = (CircleImageView) headView.findViewById(R.id.user_icon);
        mTeacherName = (TextView) headView.findViewById(R.id.baby_name);
        mCurrentTV = (TextView) headView.findViewById(R.id.tv_current_teacher);
        mTeacherClassTV = (TextView) headView.findViewById(R.id.baby_class);
        return headView;
    }

    /**
     * A stored position of -1 marks the teacher as the current identity, so the header's current
     * label is shown. The header view is inflated only once and reused.
     */
    private void setAdapter() {
        int chocieBabyPosition = XsjPreference.getIntPreference(this, "currentbaby_position");
        mAdapter = new IdentityManagerAdapter(this, mStudents, this);
        mAdapter.setCurrentPosition(chocieBabyPosition);
        if (mHeadView == null) {
            mHeadView = initHeadview();
        }
        if (chocieBabyPosition == -1) {
            mCurrentTV.setVisibility(View.VISIBLE);
        }
        // Both lookups use the stored "user_id". The header row is added only when a teacher
        // record is found, and the user record is then read for the name and icon.
        mTeacher = DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher().getTeacherInfoByUserid(XsjPreference.getStringPreference(this, "user_id"));
        User mUser = DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().getMasterInfoByUserUserId(XsjPreference.getStringPreference(this, "user_id"));
        if (mTeacher != null) {
            mFreshView.addHeaderView(mHeadView);
            ImageLoader.getInstance().displayImage(XsjPreference.getStringPreference(this,"user_icon"), mTeacherIcon,
                    DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
            mTeacherName.setText(mUser.getUserName());
            ImageLoader.getInstance().displayImage(mUser.getIcon(), mTeacherIcon,
                    DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
            mTeacherName.setText(mUser.getUserName());
            ImageLoader.getInstance().displayImage(mUser.getIcon(), mTeacherIcon,
                    DisplayImageOptionsUtils.configCircleImage(R.drawable.icon_mine_head, 20));
            // The last text set on the name view is the user's name followed by the 老师 suffix,
            // with the teacher's school name below it.
            mTeacherName.setText(mUser.getUserName()+"老师");
            mTeacherClassTV.setText(mTeacher.getSchoolName());
        }
        mFreshView.setAdapter(mAdapter);
    }

    /**
     * position indexes mStudents in the same order the adapter shows them; the teacher header's
     * current label is hidden because a student is now current.
     */
    @Override
    public void onCurrentManager(int position) {
        mStudent = mStudents.get(position);
        mAdapter.setCurrentPosition(position);
        mCurrentTV.setVisibility(View.GONE);
        XsjPreference.setBooleanPreference(getActivity(), "is_teacher", false);
        // Members are looked up by the chosen student's class and school ids and handled by
        // userCallback.
        httpRequest.requestHomeGroup(getActivity(), mStudent.getClassId(), mStudent.getSchoolId(), userCallback);

    }

    /**
     * 获取班级群成员并保存到数据库
     */
    HttpRequestProxy.IHttpResponseCallback<ClazzDiscussEntity> userCallback = new HttpRequestProxy.IHttpResponseCallback<ClazzDiscussEntity>() {

        @Override
        public void httpResponseSuccess(int requestId, ClazzDiscussEntity result) {

            // Members are saved only when the code is "0" and the list is present; errors are
            // ignored.
            if ("0".equals(result.status.getCode())) {
                if (result.groupUserList != null) {
                    DBManager.getInstance().getXueshijiaDBHelper().getDBInteraction().addClazzDiscussMemberToDB(result.groupUserList);
                }
            }
        }

        @Override
        public void httpResponseEror(int requestId, String errorMsg) {

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.teacher_item) {
            // Position -1 is the same value setAdapter checks to show the teacher as current on
            // the next visit.
            mAdapter.setCurrentPosition(-1);
            XsjPreference.setStringPreference(this, "school_id", mTeacher.getSchoolId());
            XsjPreference.setBooleanPreference(getActivity(), "is_teacher", true);
            XsjPreference.setIntPreference(this, "currentbaby_position", -1);
            mCurrentTV.setVisibility(View.VISIBLE);
            mCurrentTV.setText("当前身份");
            EventBus.getDefault().post(new Student());
            Log.i("xsj", "xsj======finish");
            Intent intent = new Intent(this, TabMainUI.class);
            startActivity(intent);
            finish();
        }
    }

}
