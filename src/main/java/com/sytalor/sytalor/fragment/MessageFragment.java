/*
 * Shows a grid of space items for either a teacher or a parent. The items are read from the local
 * database into the items list, and SkyGridAdapter is built around that same list. initData picks
 * the role from the is_teacher preference, sets the action bar title and loads the matching rows,
 * so the view must be inflated and the action bar found before it runs. EventBus events then
 * refill items in place and refresh the grid.
 */
package com.sytalor.sytalor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SkyGridAdapter;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.Login.ItemEntity;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends TabFragment implements XueShiJiaActionBar.OnActionBarClickListerner {

    /**
     * Shared with mGridAdapter, which is constructed over this same list, so it is always cleared
     * and refilled in place rather than replaced.
     */
    private List<ItemEntity> items = new ArrayList<>();

    private XueShiJiaActionBar mActionBar;
    private SkyGridAdapter mGridAdapter;
    private GridView mPullRefreshView;
    private boolean isTeacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items.clear();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        mActionBar = (XueShiJiaActionBar) view.findViewById(R.id.actionbar);
        // Must run after the action bar lookup, since it sets the title, and before setAdpater,
        // which reads the isTeacher value that initData stores.
        initData();
        mPullRefreshView = (GridView) view.findViewById(R.id.grid);
        setAdpater();
        setRegister();
        return view;
    }

    private void initData() {
        items.clear();
        // Assigns the preference to isTeacher and tests it in one step; true loads the role "-1"
        // items, false loads the current student's school items with "0".
        if (  isTeacher = XsjPreference.getBooleanPreference(getActivity(), "is_teacher")) {
            mActionBar.setTitleText("老师空间");
            items.addAll(DBManager.getInstance().getXueshijiaDBHelper().getDBSkyItem().getSkyByRol("-1"));
        } else {
            String mCurStudentSchoolId = XsjPreference.getStringPreference(getActivity(), "student_school_id");
            items.addAll(DBManager.getInstance().getXueshijiaDBHelper().getDBSkyItem().getSkyBySchoolId(mCurStudentSchoolId, "0"));
            mActionBar.setTitleText("家长空间");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

    }

    @Override
    public void onResume() {
        super.onResume();


        getUnreadMsgs();

    }

    /**
     * A Student event re-reads the role and the items, then redraws the grid with the same
     * adapter.
     */
    public void onEventMainThread(Student s) {
        items.clear();
        initData();
        mGridAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(String msg) {
        // "is_user" switches to parent items by setting the adapter again, "is_teacher" switches
        // to role "-1" items, and the three push strings only call getUnreadMsgs; any other string
        // is ignored.
        if ("is_user".equals(msg)) {
            String mCurStudentSchoolId = XsjPreference.getStringPreference(getActivity(), "student_school_id");
            items.clear();
            items.addAll(DBManager.getInstance().getXueshijiaDBHelper().getDBSkyItem().getSkyBySchoolId(mCurStudentSchoolId, "0"));
            Log.i("xsj", "currentStudent--->" + mCurStudentSchoolId + "   items--->" + items.size());
            mGridAdapter.setIsTeacher(false);
            mPullRefreshView.setAdapter(mGridAdapter);

        } else if ("is_teacher".equals(msg)) {
            items.clear();
            items.addAll(DBManager.getInstance().getXueshijiaDBHelper().getDBSkyItem().getSkyByRol("-1"));
            mGridAdapter.setIsTeacher(true);
            mGridAdapter.notifyDataSetChanged();
        } else if ("onMessageReceived".equals(msg) || "update_message".equals(msg) || "jpush_message".equals(msg)) {//极光推送消息
            Log.i("xsj", "消息来了  -----------快查看消息");
            getUnreadMsgs();
        }
    }

    private void setAdpater() {
        mGridAdapter = new SkyGridAdapter(getActivity(), items, getParentFragmentManager());
        mGridAdapter.setIsTeacher(isTeacher);
        mPullRefreshView.setAdapter(mGridAdapter);
    }

    private void setRegister() {
        mActionBar.setOnActionBarClickListerner(this);
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreate, so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onActionBarClickListener(int position) {
        return false;
    }

    private void getUnreadMsgs() {
    }

}
