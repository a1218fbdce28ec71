/*
 * Shows a contacts screen: it reads the school and user ids from preferences, builds a list whose
 * header holds a search entry and a collapsible block of classes, and requests the contact list
 * over HTTP. The response callback fills the list adapter with teacher groups and rebuilds the
 * class block. Each class row expands into student rows with profile, dial, SMS and chat actions.
 * The header widgets are created inside setAdapter, so listeners can only be attached after it
 * runs, and the request is sent last so the callback finds every view in place.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ContactsListAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.CircleImageView;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.contactsList.ContactsClass;
import com.sytalor.sytalor.entity.contactsList.ContactsListEntity;
import com.sytalor.sytalor.entity.contactsList.ContactsStudent;
import com.sytalor.sytalor.entity.contactsList.ContactsTeacherGroup;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MailListAloneUI extends BaseActivity implements View.OnClickListener{
    private XueShiJiaActionBar mActionBar;
    private PullRefreshView mFreshView;
    private ContactsListAdapter mContactsAdapter;
    /**
     * Starts empty so the adapter can be built before any data arrives; the success callback
     * replaces this reference with the server's teacher groups.
     */
    private List<ContactsTeacherGroup> ContactsItems = new ArrayList<>();

    private LinearLayout mParentTeam, mParentList;
    private TextView mSearchBtn, mParentTv, mParentNums,mItemArrow;

    /**
     * Filled by initData and sent with mUserId in the contacts request, so both must be set before
     * onCreate issues it.
     */
    private String mSchoolId;
    private String mUserId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xueshijia_main);
        // initView must come first because setAdapter attaches the header and adapter to the list
        // view found there. setAdapter must precede setRegirster, which uses header views that
        // only exist once initHeadview has run.
        initView();
        initData();
        setAdapter();
        setRegirster();
        // The callback writes to header views and the adapter, all of which exist by this point.
        httpRequest.requestContactsList(this,mSchoolId,mUserId, callback);
    }

    private void initView() {
        mFreshView = (PullRefreshView) findViewById(R.id.listView);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitleText("通讯录");
    }

    /**
     * Uses the "teacher_school_id" preference when "school_id" is null or empty, so either key can
     * supply the school; the user id has no such fallback.
     */
    private void initData(){
        mSchoolId = XsjPreference.getStringPreference(this,"school_id");
        mUserId = XsjPreference.getStringPreference(this,"user_id");
        if (mSchoolId == null || "".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
        }
    }


    /**
     * Inflates the search-and-classes header and keeps its views in fields that setRegirster,
     * onClick and the response callback all use. Forcing the parent team row visible keeps the
     * class block reachable on this screen.
     */
    private View initHeadview(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_constslist_search_layout,null);
        mSearchBtn = (TextView) view.findViewById(R.id.head_search);
        mParentTv = (TextView) view.findViewById(R.id.group_name);
        mParentList = (LinearLayout) view.findViewById(R.id.parent_list);
        mParentNums = (TextView) view.findViewById(R.id.group_nums);
        mParentTeam = (LinearLayout) view.findViewById(R.id.parent_team);
        mItemArrow = (TextView) view.findViewById(R.id.item_arrow);

        mParentTeam.setVisibility(View.VISIBLE);
        return view;
    }


    /**
     * Adds the header before setting the adapter; building the header here is also what creates
     * the fields the later setup steps rely on.
     */
    private void setAdapter() {
        mContactsAdapter = new ContactsListAdapter(this,ContactsItems);
        mFreshView.addHeaderView(initHeadview());
        mFreshView.setAdapter(mContactsAdapter);
    }

    private void setRegirster() {
        mParentTeam.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }

    /**
     * Search opens ContactsSearchUI. Tapping the parent team row flips the class block between
     * visible and gone and sets the matching arrow icon, so the arrow tracks the block's current
     * state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_search:
                Intent intent = new Intent(MailListAloneUI.this,ContactsSearchUI.class);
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
     * Builds one expandable row per class. It clears mParentList and then appends to v; the only
     * caller passes mParentList as v, so a repeated response replaces the rows instead of adding a
     * second set. The count shows the student list size with a suffix, e.g. 3 students show "3人".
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

            // Each row's listener captures its own childItem and itemArrow, so expanding one class
            // leaves the others as they were.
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

            // Student rows are built once when the class row is built; expanding later only
            // changes visibility.
            addChildItem(childItem,listStudent);
            v.addView(contentView);
        }

    }

    /**
     * Clears v, then adds one row per student, each loading its icon through ImageLoader with the
     * shared user-icon options.
     */
    private void addChildItem(LinearLayout v,final List<ContactsStudent> listStudent) {
        v.removeAllViews();
        for (int i = 0; i < listStudent.size(); i++) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.item_grouplist_child_layout, null);
            TextView itemTitle = (TextView) contentView.findViewById(R.id.user_name);
            itemTitle.setText(listStudent.get(i).studentName);

            CircleImageView itemIcon = (CircleImageView) contentView.findViewById(R.id.iv_head);
            RelativeLayout item = (RelativeLayout) contentView.findViewById(R.id.item);
            ImageLoader.getInstance().displayImage(
                    listStudent.get(i).icon, itemIcon,
                    DisplayImageOptionsUtils.configUserIcon());


            // A final copy of the loop index for the anonymous listeners to capture; each listener
            // looks its student up again by this index when clicked.
            final int position = i;

            TextView call = (TextView) contentView.findViewById(R.id.call);
            TextView sms = (TextView) contentView.findViewById(R.id.sms);
            TextView easeui = (TextView) contentView.findViewById(R.id.easeui);
            item.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MailListAloneUI.this, PersonalDetailsUI.class);
                    intent.putExtra("userId", listStudent.get(position).studentId);
                    startActivity(intent);


                }
            });
            call.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the student's account prefilled as the
                    // number; it does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + listStudent.get(position).account));
                    //启动
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });
            sms.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The smsto URI addresses a new text to the account, and the empty sms_body
                    // extra leaves the message blank.
                    Uri uri = Uri.parse("smsto:" + listStudent.get(position).account);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);

                }
            });
            easeui.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat screen gets the account, not studentId, under the "userId" key,
                    // together with chattype 1.
                    Intent intent = new Intent(MailListAloneUI.this, XueshijiaChatActivity.class);
                    intent.putExtra("userId", listStudent.get(position).account);
                    intent.putExtra("chattype", 1);
                    startActivity(intent);

                }
            });
            v.addView(contentView);
        }
    }



    /**
     * Created as a field when the activity instance is built, so it already exists when onCreate
     * sends the request. Status code "0" takes the success path. In that path, for example, 4
     * classes show "4组" in the header. Any other code shows the server's message in a toast, and
     * transport errors show the error text.
     */
    HttpRequestProxy.IHttpResponseCallback<ContactsListEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ContactsListEntity>() {
        @Override
        public void httpResponseSuccess(int requstCode, ContactsListEntity response) {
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
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
    };
}
