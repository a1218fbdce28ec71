/*
 * Runs a messaging screen with a switch between two list modes: unchecked shows the newest-chat
 * adapter, checked shows teacher-group contacts plus a collapsible class block in the header. On
 * creation it registers with EventBus, reads ids from preferences, builds the header and adapters,
 * shows a progress dialog and requests the contact list. The response callback closes the dialog
 * and fills the contacts mode, storing each class's students through the database helper as it
 * builds their rows. Chat refresh through getNewChat is triggered on setup, on "onMessageReceived"
 * events, and on restart while in chat mode. ischange carries the switch state from
 * onCheckedChanged to onRestart.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ContactsListAdapter;
import com.sytalor.sytalor.adapter.NewestChatAdapter;
import com.sytalor.sytalor.adapter.SmsToTeacherAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.ImageCheckBox;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.entity.contactsList.ContactsClass;
import com.sytalor.sytalor.entity.contactsList.ContactsListEntity;
import com.sytalor.sytalor.entity.contactsList.ContactsStudent;
import com.sytalor.sytalor.entity.contactsList.ContactsTeacherGroup;
import com.sytalor.sytalor.entity.teachersms.SmsToTeacherInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MailListUI extends BaseActivity implements ImageCheckBox.OnCheckedChangeListener,View.OnClickListener{
    private ImageCheckBox mSwitch;
    private PullRefreshView mFreshView;
    private NewestChatAdapter mNewestAdapter;
    private ContactsListAdapter mContactsAdapter;
    private SmsToTeacherAdapter mSmsAdapter;
    private List<SmsToTeacherInfo> SmsItems = new ArrayList<>();
    private List<ContactsTeacherGroup> ContactsItems = new ArrayList<>();
    private LinearLayout mParentTeam, mParentList;
    private TextView mSearchBtn, mParentTv, mParentNums,mItemArrow;

    /**
     * Mirrors the switch: true while the contacts mode is shown, which makes onRestart skip the
     * chat refresh.
     */
    private boolean ischange = false;
    /**
     * Filled by initData with its own preference fallback.
     */
    private String mClassId;
    private String mSchoolId;
    private String mUserId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_message);
        // Registration makes onEventMainThread receive broadcast strings on the main thread. The
        // matching unregister call is in onDestroy.
        EventBus.getDefault().register(this);
        // initView must run before setAdapter, which uses mFreshView. setAdapter must run before
        // setRegirster, whose listeners target header views created inside setAdapter.
        initView();
        initData();
        setAdapter();
        setRegirster();
        // Shown before the request; both callback branches dismiss it, so it closes whether the
        // request succeeds or fails.
        showProgressDialog(R.string.message_loading, false);
        httpRequest.requestContactsList(this,mSchoolId,mUserId, callback);
    }

    /**
     * EventBus calls this on the main thread for any posted String; only "onMessageReceived"
     * triggers a chat refresh, and other strings are ignored.
     */
    public void onEventMainThread(String msg) {
        if ("onMessageReceived".equals(msg)) {
            getNewChat();
        }
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        if (!ischange){
            getNewChat();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus delivering events to this activity
        // once teardown starts.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        mSwitch = (ImageCheckBox) findViewById(R.id.thread_classify_switch);
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
    }


    /**
     * Same header layout as the standalone contacts screen, but the parent team row's visibility
     * is left to onCheckedChanged.
     */
    private View initHeadview(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_constslist_search_layout,null);
        mSearchBtn = (TextView) view.findViewById(R.id.head_search);
        mParentTv = (TextView) view.findViewById(R.id.group_name);
        mParentList = (LinearLayout) view.findViewById(R.id.parent_list);
        mParentNums = (TextView) view.findViewById(R.id.group_nums);
        mParentTeam = (LinearLayout) view.findViewById(R.id.parent_team);
        mItemArrow = (TextView) view.findViewById(R.id.item_arrow);
        return view;
    }

    /**
     * The class id falls back from "class_id" to "current_class_id", and the school id from
     * "school_id" to "teacher_school_id", each only when the first value is null or empty. The
     * user id has no fallback.
     */
    private void initData(){
        mSchoolId = XsjPreference.getStringPreference(this,"school_id");
        mClassId = XsjPreference.getStringPreference(this, "class_id");
        mUserId = XsjPreference.getStringPreference(this,"user_id");
        if ( mClassId == null || "".equals(mClassId)){
            mClassId = XsjPreference.getStringPreference(getActivity(), "current_class_id");
        }
        if (mSchoolId == null || "".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
        }
    }


    /**
     * Both contact adapters are created up front so onCheckedChanged can swap the list's adapter
     * without rebuilding anything. The list starts on mNewestAdapter, matching the unchecked
     * switch.
     */
    private void setAdapter() {
        mSmsAdapter = new SmsToTeacherAdapter(MailListUI.this,SmsItems);
        mContactsAdapter = new ContactsListAdapter(MailListUI.this,ContactsItems);
        mFreshView.addHeaderView(initHeadview());
        mFreshView.setAdapter(mNewestAdapter);
        getNewChat();
    }

    private void setRegirster() {
        mSwitch.setOnCheckedChangeListener(this);
        mParentTeam.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }


    private void getNewChat(){
    }

    /**
     * Builds one expandable row per class. It clears mParentList and then appends to v; the only
     * caller passes mParentList as v, so a repeated response replaces the rows. The count suffix
     * shows the student total, e.g. 3 students show "3人".
     */
    private void addClassItem(LinearLayout v, List<ContactsClass> allList) {
        mParentList.removeAllViews();
        for (int i = 0; i < allList.size(); i++) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.item_group_layout, null);
            TextView itemTitle = (TextView) contentView.findViewById(R.id.group_name);
            TextView itemNum = (TextView) contentView.findViewById(R.id.group_nums);
            TextView itemArrow = (TextView) contentView.findViewById(R.id.item_arrow);
            LinearLayout childItem = (LinearLayout) contentView.findViewById(R.id.child_item);
            itemTitle.setText(allList.get(i).alias);
            itemNum.setText(allList.get(i).listStudent.size() + "人");
            final List<ContactsStudent> listStudent = allList
                    .get(i).listStudent;

            // Each listener captures its own row's childItem and itemArrow, so classes expand and
            // collapse independently.
            contentView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (childItem.getVisibility() == View.VISIBLE) {
                        itemArrow.setBackground(getResources().getDrawable(R.drawable.drop_down_unselected_icon));
                        childItem.setVisibility(View.GONE);
                    } else {
                        itemArrow.setBackground(getResources().getDrawable(R.drawable.drop_down_selected_icon));
                        childItem.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Student rows are created with the class row, so expanding later only toggles
            // visibility.
            addChildItem(childItem,listStudent);
            v.addView(contentView);
        }

    }

    private void addChildItem(LinearLayout v,final List<ContactsStudent> listStudent) {
        // Runs once per class, so a response with N classes hands N separate student lists to
        // addStudentsToDB, before the rows for each list are built.
        DBManager.getInstance().getXueshijiaDBHelper().getDbSmsStudent().addStudentsToDB(listStudent);
        v.removeAllViews();
        for (int i = 0; i < listStudent.size(); i++) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.item_grouplist_child_layout, null);
            TextView itemTitle = (TextView) contentView.findViewById(R.id.user_name);
            itemTitle.setText(listStudent.get(i).studentName);

            CircleImageView itemIcon = (CircleImageView) contentView.findViewById(R.id.iv_head);
            RelativeLayout item = (RelativeLayout) contentView.findViewById(R.id.item);
            ImageLoader.getInstance().displayImage(
                    listStudent.get(i).sIcon, itemIcon,
                    DisplayImageOptionsUtils.configUserIcon());


            // A final copy of the loop index for the listeners to capture; each click looks the
            // student up again by this index.
            final int position = i;

            TextView call = (TextView) contentView.findViewById(R.id.call);
            TextView sms = (TextView) contentView.findViewById(R.id.sms);
            TextView easeui = (TextView) contentView.findViewById(R.id.easeui);
            item.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MailListUI.this, PersonalDetailsUI.class);
                    intent.putExtra("userId", listStudent.get(position).studentId);
                    startActivity(intent);


                }
            });
            call.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the account prefilled as the number and
                    // leaves placing the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + listStudent.get(position).account));
                    //启动
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });
            sms.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The smsto URI addresses a new text to the account; the empty sms_body extra
                    // leaves the body blank.
                    Uri uri = Uri.parse("smsto:" + listStudent.get(position).account);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);

                }
            });
            easeui.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat screen receives the account, not studentId, under "userId", with
                    // chattype 1; the account is also logged under the "xsj" tag.
                    Intent intent = new Intent(MailListUI.this, XueshijiaChatActivity.class);
                    intent.putExtra("userId", listStudent.get(position).account);
                    Log.i("xsj",listStudent.get(position).account+"-----------listStudent.get(position).account");
                    intent.putExtra("chattype", 1);
                    startActivity(intent);

                }
            });
            v.addView(contentView);
        }
    }


    @Override
    public void onCheckedChanged(ImageCheckBox view, boolean isChecked) {
        ischange = isChecked;
        if (isChecked) {
            mParentTeam.setVisibility(View.VISIBLE);
            mFreshView.setAdapter(mContactsAdapter);
        } else {
            mParentTeam.setVisibility(View.GONE);
            mFreshView.setAdapter(mNewestAdapter);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_search:
                Intent intent = new Intent(MailListUI.this,ContactsSearchUI.class);
                startActivity(intent);
                break;
            case R.id.parent_team:
                if (mParentList.getVisibility() == View.VISIBLE){
                    mParentList.setVisibility(View.GONE);
                    mItemArrow.setBackground(getResources().getDrawable(R.drawable.drop_down_unselected_icon));
                }else {
                    mParentList.setVisibility(View.VISIBLE);
                    mItemArrow.setBackground(getResources().getDrawable(R.drawable.drop_down_selected_icon));
                }
                break;
        }
    }


    /**
     * Created with the activity instance, so it exists before onCreate sends the request. Both
     * methods dismiss the progress dialog first.
     */
    HttpRequestProxy.IHttpResponseCallback<ContactsListEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ContactsListEntity>() {
        @Override
        public void httpResponseSuccess(int requstCode, ContactsListEntity response) {
            dismissProgressDialog();
            // Code "0" replaces ContactsItems with the teacher groups, hands them to the contacts
            // adapter, and shows the class count, e.g. 4 classes give "4组", before rebuilding the
            // class rows. Any other code shows the server message in a toast.
            if ("0".equals(response.status.getCode())) {
                ContactsItems = response.listTeacherGroup;
                mContactsAdapter.setList(ContactsItems);
                mParentTv.setText(response.parentName);
                mParentNums.setText(response.listClass.size()+"组");
                addClassItem(mParentList, response.listClass);
            } else {
                Toast.makeText(getActivity(), response.status.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void httpResponseEror(int requestCode, String error) {
            // Transport failures close the dialog and show the error text; the contact views keep
            // whatever they held before.
            dismissProgressDialog();
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
    };
}
