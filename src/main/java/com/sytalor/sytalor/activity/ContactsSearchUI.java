/*
 * Lets a teacher find contacts by typing: on creation it fetches the full contact list for the
 * stored school and user ids, then filters that list locally as the search text changes. The
 * network callback replaces items with the server's data and pushes it to the adapter. The text
 * watcher scans items on each change, collects matches into the reused temp list and hands both
 * the matches and the search text to the adapter.
 */
package com.sytalor.sytalor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ContactsSearchAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.contactsList.ContactsSearchEntity;
import com.sytalor.sytalor.entity.contactsList.ContactsStudent;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索界面
 */
public class ContactsSearchUI extends BaseActivity {

    private EditText mSearchEt;
    private ContactsSearchAdapter mAdapter;
    private PullRefreshView mPullRefreshView;
    private XueShiJiaActionBar mActionBar;
    private String mSchoolId;
    private String mTeacherId;
    /**
     * Latest full list from the server; filtering always reads from this field, so matches come
     * from the most recent response.
     */
    private List<ContactsStudent> items = new ArrayList<>();
    /**
     * Match buffer reused across keystrokes; it is cleared before each scan so results never pile
     * up.
     */
    private List<ContactsStudent> temp = new ArrayList<>();

    HttpRequestProxy.IHttpResponseCallback<ContactsSearchEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ContactsSearchEntity>(){

        @Override
        public void httpResponseSuccess(int requestCode, ContactsSearchEntity result) {
            // A status code of "0" marks success; any other code shows the server's message and
            // leaves the list untouched.
            if ("0".equals(result.status.getCode())){
                // The adapter was built on the initial empty list, so the new list object has to
                // be pushed with setList before it can show.
                items = result.data;
                mAdapter.setList(items);
            }else {
                Toast.makeText(getActivity(),result.status.getMessage(),Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void httpResponseEror(int requestCode, String error) {
            Toast.makeText(getActivity(),error,Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contacts_search_layout);
        initView();
        setAdapter();
    }



    private void initView(){
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mPullRefreshView = (PullRefreshView) findViewById(R.id.listView);
        mActionBar.setTitleText("搜索联系人");

        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        mTeacherId = XsjPreference.getStringPreference(this, "user_id");

        mSearchEt = (EditText) findViewById(R.id.search_et);
        // The watcher field is already set here because field initializers run when the activity
        // object is built, before onCreate.
        mSearchEt.addTextChangedListener(watcher);

        // The reply arrives through callback, which fills items; until then the search filters an
        // empty list.
        httpRequest.requestContactsSearch(this,mSchoolId,mTeacherId,callback);
    }



    private void setAdapter(){
        mAdapter = new ContactsSearchAdapter(this,items);
        mPullRefreshView.setTransitionEffect(1);
        mPullRefreshView.setAdapter(mAdapter);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp.clear();
            for (int i = 0; i < items.size(); i++){
                // Matching is a case-sensitive substring test on account or userName, skipping
                // null fields; e.g. typing "li" keeps an account "2019li" but not a name "Li
                // Ming". An empty search text matches every entry that has either field set, so
                // clearing the box restores the list.
                if ((items.get(i).account != null && items.get(i).account.contains(s)) || (items.get(i).userName != null && items.get(i).userName.contains(s)))
                    temp.add(items.get(i));
            }

            mAdapter.setSearchString(s.toString());
            mAdapter.setList(temp);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
