/*
 * Shows a paged list of school security entries for one school. The school is the teacher's stored
 * school id, or for a student the school of the currently selected child in the local database.
 * Pull-down refresh resets to page 1 and load-more advances the page; both send the same request
 * with the current page, page size and the type argument. One shared callback then replaces or
 * extends the item list depending on the isPull flag set just before the request. Load-more starts
 * disabled and is switched on only while a successful page comes back full.
 */
package com.sytalor.sytalor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.SchoolSecurityAdapter;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.OnPullRefreshListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.schoolSecurity.SchoolSecurityEntity;
import com.sytalor.sytalor.entity.schoolSecurity.SchoolSecurityInfo;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;

import java.util.ArrayList;
import java.util.List;

public class ComPusFragment extends TabFragment implements OnPullRefreshListener,OnLoadMoreListener {

    private PullRefreshView mFreshView;
    private XueShiJiaActionBar mActionBar;
    private List<SchoolSecurityInfo> items = new ArrayList<>();
    private SchoolSecurityAdapter mAdapter;
    private boolean mIsTeacher;
    private String mSchoolId = "";
    private String id;
    private    RelativeLayout mNoDataLl;
    /**
     * One-based page number: reset to 1 on pull refresh, raised by one per load-more and lowered
     * again after a failed load-more.
     */
    private int mCurrentPage = 1;
    public static final int PAGESIZE = 10;
    /**
     * Read by the shared callback when the answer arrives, so it must be set before each request:
     * true replaces the list, false appends to it.
     */
    private  boolean isPull = true;
    private int mCurrentbabyPosition=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "type" argument is passed unchanged as the last request parameter; without arguments
        // it falls back to an empty string.
        Bundle arg = getArguments();
        if(arg!=null){
            id = arg.getString("type");
        }  else{
            id = "";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compus_safe,container,false);
        // initView has to run before the request, because it fills mSchoolId, which the request
        // sends.
        initView(view);
        setRegister();
        ruquestData();
        setAdapter();
        return view;
    }
    private void initView(View view){
       mFreshView = (PullRefreshView)view.findViewById(R.id.list_view);
        mIsTeacher = XsjPreference.getBooleanPreference(this.getContext(),"is_teacher");
        mNoDataLl =(RelativeLayout) view.findViewById(R.id.no_data_layout);

        if(mIsTeacher){
            //老师版
            mSchoolId = XsjPreference.getStringPreference(getActivity(),"teacher_school_id");
        }else{
            //学生版
            mCurrentbabyPosition = XsjPreference.getIntPreference(getActivity(), "currentbaby_position");
            // The stored child position must be a valid index into the database's student list, or
            // get throws.
            mSchoolId = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos().get(mCurrentbabyPosition).getSchoolId();
        }
    }
    private void setAdapter(){
       mAdapter = new SchoolSecurityAdapter(this.getContext(),items);
        mFreshView.setAdapter(mAdapter);

    }

    private void setRegister(){
        mFreshView.setOnPullRefreshListener(this);
        mFreshView.setOnLoadMoreListener(this);
        // Load-more stays off until a successful response with a full page turns it on.
        mFreshView.setLoadMoreEnable(false);
        mFreshView.startPullRefresh(1000);
    }
    private void ruquestData(){
      httpRequest.requestSecurity(this.getContext(),mSchoolId,mCurrentPage,PAGESIZE,id,callback);
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {
        isPull = true;
        mCurrentPage = 1;
        ruquestData();
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        isPull = false;
        // The page advances before the response comes back, and a failed load-more steps it
        // back, so the next attempt asks for the same page.
        mCurrentPage +=1;
        ruquestData();
    }
    HttpRequestProxy.IHttpResponseCallback<SchoolSecurityEntity> callback = new HttpRequestProxy.IHttpResponseCallback<SchoolSecurityEntity>() {
        @Override
        public void httpResponseSuccess(int statuCode, SchoolSecurityEntity obj) {
            mFreshView.stopPullRefresh();
            mFreshView.stopLoadMore();
            // Only a response with status code "0" changes items; any other answer still stops
            // both indicators and re-applies the current list.
            if(obj!=null &&obj.status!=null&&"0".equals(obj.status.getCode())){

                // With PAGESIZE 10, a page of 7 entries is taken as the last one and load-more is
                // turned off; a page of exactly 10 leaves it on.
                if(obj.schoolSecurityList.size()<PAGESIZE){
                    mFreshView.setLoadMoreEnable(false);
                }else{
                    mFreshView.setLoadMoreEnable(true);
                }

                if(isPull){

                    // A refresh takes over the response's list object itself, so later load-more
                    // pages are appended to that list.
                    items = obj.schoolSecurityList;
                }else{
                    items.addAll(obj.schoolSecurityList);
                }
            }
            // The no-data layout is shown only when the list ends up empty, including after a
            // failed status.
            if(items.size()!=0){
                mNoDataLl.setVisibility(View.GONE);
            }else{

                mNoDataLl.setVisibility(View.VISIBLE);
            }
            mAdapter.setList(items);
        }

        @Override
        public void httpResponseEror(int responeCode, String error) {
            mFreshView.stopPullRefresh();
            mFreshView.stopLoadMore();
            if(!isPull){
                mCurrentPage -=1;
            }
            // getActivity returns null once the fragment is detached, so the toast is skipped
            // then.
            if (getActivity() != null) {
                Toast.makeText(getActivity(),error,Toast.LENGTH_LONG).show();
            }
        }
    };

}
