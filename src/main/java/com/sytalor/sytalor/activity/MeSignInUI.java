/*
 * Runs a teacher check-in screen that shows a photo passed in the Intent, a clock refreshed every
 * second, the school name and a map centred on the device's location, then uploads the check-in.
 * Location starts only after the permission request succeeds, and the first good fix fills
 * Latitude, Longitude and the address text, then stops the client. Tapping the map or the marker
 * opens a popup that pages through nearby points of interest, 30 at a time, and picking one
 * replaces the address text. The sign button checks the description and photo, then sends the
 * token, user id, coordinates, address, description and image files; return code 0 posts an
 * EventBus event and closes the screen.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.MapAdressAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.OnLoadMoreListener;
import com.sytalor.sytalor.customView.PullRefreshView;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.dialog.PermissionDialog;
import com.sytalor.sytalor.entity.Teacher;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeSignInUI extends BaseActivity implements View.OnClickListener ,AMapLocationListener,PoiSearch.OnPoiSearchListener,AbstractSpinerAdapter.IOnItemSelectListener ,AMap.OnMapClickListener,OnLoadMoreListener,httpRequest.upLoadCallback{
    /**
     * Image path from the Intent's "image_path" extra, read in initView and handed to setImage.
     */
    private String m_strTempImgPath;
    private ImageView mAddPhoto;
    private TextView mNowTime;
    private TextView mDateTv;
    private String mDate;
    private TextView mSchoolName;
    private TextView mSignAddress;
    private ContainsEmojiEditText mDescription;
    private Button mSignBtn;

    private String mTeacherId;
    private String mToken;
    public static final String POST_PICTURES_TEMP_DIR = "post_pics";

    private File m_fPicsDir;
    /**
     * Files to upload; setImage fills it and signRequest refuses to submit while it is empty.
     */
    private List<File> mImgs = new ArrayList<File>();
    /**
     * Main-thread handler that drives mTimerunnable; onDestroy removes the callback so the loop
     * ends with the activity.
     */
    private Handler timeHandler = new Handler();
    public static final String TYPE_IMAGE = ".jpg";
    private Teacher mTeacher;
    private UiSettings mUiSettings;
    private AMap aMap;
    private MapView mMapView;
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private SpinerPopWindow mLeaveTypePopWindow;
    private AbstractSpinerAdapter<String> mTypeAdapter;
    /**
     * Gets the toString of every POI from every search page; the spinner adapter is built on it
     * and onItemClick indexes into it.
     */
    private List<String> mClazzList = new ArrayList<String>();
    private File[] mImgFiles;
    private PoiSearch.Query query;
    private PullRefreshView pullRefreshView;
    /**
     * One-based page number for the POI search; each new popup resets it to 1 and onLoadMore
     * increments it.
     */
    private int mCurrentPage = 1;
    private PopupWindow popupWindow;
    MapAdressAdapter mAdapter;
    /**
     * POIs gathered across pages for the current popup; it is cleared when a popup opens and
     * appended to in onPoiSearched.
     */
    ArrayList<PoiItem> arrayList=new ArrayList<>();
    private PermissionDialog permissionDialog=null;

    /**
     * Both stay 0.0 until the first successful fix; search treats 0.0 as no fix, while signRequest
     * sends whatever they hold.
     */
    private double Latitude;
    private double Longitude;
    private RelativeLayout mRelaSignBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_sign_in_ui);
        // initView must run first because initData and the clock write to the views it looks up,
        // and initData reads mMapView.
        initView();

        //启动时钟刷新
        timeHandler.post(mTimerunnable);
        initData();
        // The explanation dialog appears only when at least one of the five permissions is
        // missing, and both request callbacks dismiss it.
        if(!XXPermissions.isGranted(MeSignInUI.this, Permission.ACCESS_COARSE_LOCATION
                , Permission.ACCESS_FINE_LOCATION
                , Permission.CAMERA
                , Permission.WRITE_EXTERNAL_STORAGE
                , Permission.READ_EXTERNAL_STORAGE)) {
            permissionDialog = new PermissionDialog("申请相机读写定位权限","相机权限主要用于您通过相机拍摄，读写权限用于您存储拍摄照片和访问您设备照片，进行拍照打卡，定位权限用于获取您当前定位，进行便捷打卡");
            permissionDialog.show(this.getSupportFragmentManager(), "dialog");
        }
        // Location is started only from onGranted, so if permission is refused there is no fix and
        // a later POI search just shows a toast.
        XXPermissions.with(this)
                .permission(Permission.ACCESS_COARSE_LOCATION
                        , Permission.ACCESS_FINE_LOCATION
                        , Permission.CAMERA
                        , Permission.WRITE_EXTERNAL_STORAGE
                        , Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if(permissionDialog!=null){
                            permissionDialog.dismiss();
                            permissionDialog=null;
                        }
                        // Starts locating and installs the marker listener once permission is
                        // granted.
                        getAddress();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if(permissionDialog!=null){
                            permissionDialog.dismiss();
                            permissionDialog=null;
                        }
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(MeSignInUI.this, permissions);
                        } else {
                            Toast.makeText(MeSignInUI.this,"用户拒绝权限,部分功能将无法使用",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        setRegister();
        // Gives the MapView the saved state, matching the mMapView.onSaveInstanceState call.
        mMapView.onCreate(savedInstanceState);

    }

    private void setRegister() {
        mRelaSignBtn.setOnClickListener(this);
    }

    private void initData() {
        // User id and login token saved in preferences; both are sent with the check-in request.
        mTeacherId = XsjPreference.getStringPreference(this
                ,"user_id");
        Log.i("xsj","mTeacherId-----"+mTeacherId);
        mToken = XsjPreference.getStringPreference(this, "login_token");

        // School name comes from the local database row for this user id.
        mSchoolName.setText(DBManager.getInstance().getXueshijiaDBHelper().getDbTeacher()
                .getTeacherInfoByUserid(mTeacherId).getSchoolName());

        mDateTv.setText(mDate);
        //初始化地图
        if(aMap==null){
            aMap =mMapView.getMap();
        }
        //设置地图控件，例如放大缩小
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        //地图点击监听
        aMap.setOnMapClickListener(this);

        // The spinner adapter is bound to mClazzList, which is still empty here and grows as POI
        // searches return.
        mTypeAdapter=new CustemSpinerAdapter(this);
        mTypeAdapter.refreshData(mClazzList, 0);

        mLeaveTypePopWindow=new SpinerPopWindow(this);
        mLeaveTypePopWindow.setAdatper(mTypeAdapter);
        mLeaveTypePopWindow.setItemListener(this);


    }

    private void initView() {

        mDescription = (ContainsEmojiEditText) findViewById(R.id.description);
        mSignAddress = (TextView) findViewById(R.id.sign_address);
        mAddPhoto = (ImageView) findViewById(R.id.add_photp);
        mNowTime = (TextView) findViewById(R.id.time_now);
        mDateTv = (TextView) findViewById(R.id.date_time);
        mSchoolName = (TextView) findViewById(R.id.school_name);
        mRelaSignBtn = (RelativeLayout) findViewById(R.id.sign);
        //初始化地图控件
        mMapView = (MapView) findViewById(R.id.mapview);


        Intent intent = getIntent();
        m_strTempImgPath = intent.getStringExtra("image_path");
        mDate = intent.getStringExtra("date");
        setImage(m_strTempImgPath);
        Log.i("xsj",m_strTempImgPath+"------图片路径接受到的图片地址---");

    }

    //添加并显示图片
    private void setImage(String path) {
        File file = null;

        // The picture is decoded to fit the screen and rewritten to a new file, and that file, not
        // the original path, is shown and uploaded.
        Bitmap bm = BitmapUtils.decodeFitScreenFile(path);
        file = BitmapUtils.getFileForBm(bm);
        mImgs.add(file);
        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), mAddPhoto, DisplayImageOptionsUtils.configSquareImage());


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; returning false leaves the key unhandled as far as this
        // method reports.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 签到请求
     */
    private void signRequest() {

        // Checks run in order, description first and then photo, each showing a toast and stopping
        // before any upload.
        if (TextUtils.isEmpty(mDescription.getText().toString())) {
            Toast.makeText(this, "请输入签到描述", Toast.LENGTH_LONG).show();
            return;
        }
        if(mImgs.size()==0) {
            Toast.makeText(this,"请去拍照",Toast.LENGTH_LONG).show();
            return;
        }else if(mImgs.size()!=0){
            // The request takes an array, so the list is copied in order; with one photo this
            // gives a one-element array.
            mImgFiles = new File[mImgs.size()];
            for (int i=0;i<mImgs.size();i++){
                mImgFiles[i] = mImgs.get(i);
            }
            showProgressDialog(R.string.upload_wait,false);

            Log.i("xsj","mTeacherId--------"+mTeacherId+"Latitude--------"+Latitude+"" +
                    "Longitude----"+Longitude+"mSignAddress-----"+mSignAddress.getText().toString()+mImgFiles.length);
            // Passing this as the callback makes the server's return code arrive in
            // onUploadCallback.
            httpRequest.requestTeacherSign(this,mToken,mTeacherId, Latitude,
                    Longitude,mSignAddress.getText().toString(),mDescription.getText().toString(),mImgFiles,this);

    }
    }
    //获取签到地址
    private void getAddress() {

        // A new client is built on each call, and mlocationClient keeps the latest so onDestroy
        // can stop it.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);


        mlocationClient.startLocation();

        //点击mark监听
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                mCurrentPage = 1;
                arrayList.clear();
                View view = getLayoutInflater().inflate(R.layout.mapadress_listview, null);
                pullRefreshView = (PullRefreshView) view.findViewById(R.id.map_listview);
                pullRefreshView.setOnLoadMoreListener(MeSignInUI.this);
                mAdapter = new MapAdressAdapter(MeSignInUI.this, arrayList);
                pullRefreshView.setAdapter(mAdapter);
                pullRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list position is one past the adapter index, so tapping position 1
                        // picks arrayList item 0.
                        PoiItem poiItem = (PoiItem) mAdapter.getItem(position-1);
                        Log.i("xsj",poiItem.getTitle());
                        mSignAddress.setText(poiItem.getTitle());
                        popupWindow.dismiss();
                    }
                });
                // The popup is rebuilt on every tap, so popupWindow always refers to the latest
                // one that the item listener dismisses.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0xccccc0));
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(mMapView);
                //周边查询
                search(mCurrentPage);
                return true;

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Removing the callback ends the one-second loop, and the location client is stopped and
        // released if getAddress ever created it.
        timeHandler.removeCallbacks(mTimerunnable);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }

    }

    //定时器
    Runnable mTimerunnable = new Runnable() {
        @Override
        public void run() {
            mNowTime.setText(DateUtil.TimeToTime());
            // The runnable queues itself again every 1000 ms, which keeps the clock running until
            // onDestroy removes it.
            timeHandler.postDelayed(this, 1000);
        }
    };

    //回调定位
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is a successful fix; any other code is only logged and the client keeps
            // running.
            if (aMapLocation.getErrorCode() == 0) {
                dismissProgressDialog();
                mSignAddress.setText(aMapLocation.getAddress());
                Latitude=aMapLocation.getLatitude();
                Longitude =aMapLocation.getLongitude();

                LatLng newlatLng=new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                // A marker is placed at the fix with its info window hidden; tapping it opens the
                // POI popup.
                aMap.addMarker(new MarkerOptions().position(newlatLng).title(aMapLocation.getAddress()).snippet(""))
                        .hideInfoWindow();
                // Centres first and then zooms to level 18, as two separate camera moves.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(newlatLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                // Stopping after the first good fix freezes Latitude, Longitude and the default
                // address for the rest of the screen's life.
                mlocationClient.stopLocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Stops the load-more indicator before the null check, so it also stops when no result
        // comes back.
        pullRefreshView.stopLoadMore();
        if (poiResult == null || poiResult.getPois() == null) {
            return;
        }
        Log.i("xsj",poiResult.getPois().size()+"-----getLatLonPointsize----");
        for (int index = 0; index < poiResult.getPois().size(); index++) {
            Log.i("xsj",poiResult.getPois().get(index)+"-----getPois()----");
            mClazzList.add(poiResult.getPois().get(index).toString());

        }
        if(poiResult.getPois()==null||poiResult.getPois().size()==0){

        }else{
            arrayList.addAll(poiResult.getPois());
            mAdapter.setData(arrayList);
            // Pages hold 30 items, so a full page may mean more follow: 30 results enable
            // load-more, 12 disable it.
            if (poiResult.getPois().size()==30){
                pullRefreshView.setLoadMoreEnable(true);
            }else {
                pullRefreshView.setLoadMoreEnable(false);
            }

        }



    }
    //poi查询
    private void search(int num) {
        String keyWord = "";
        // Empty keyword and empty city, so results are limited only by the category list and the
        // search bound.
        query = new PoiSearch.Query(keyWord, "交通地名|学校|公司|楼栋号|银行|地名地址信息|公共设施", "");
        query.setPageSize(30);
        //翻页需要update
        query.setPageNum(num);
        PoiSearch poiSearch = new PoiSearch(this, query);

        // A coordinate of 0.0 means no fix yet, so no search is sent and a toast appears instead.
        if (Latitude != 0.0 && Longitude != 0.0) {
            // Limits results to a 100-metre radius around the device fix.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Latitude,Longitude), 100));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
            Log.i("xsj",""+Latitude + Longitude+"-------------Longitude");
        } else {
            Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onItemClick(int position) {
        // Spinner selection uses the same order as mClazzList, so position 0 is the first POI
        // string added.
        mSignAddress.setText(mClazzList.get(position));
    }


    @Override
    public void onMapClick(LatLng latLng) {
        Log.i("xsj","点击了地图------");
        // The tapped point is ignored; the search is always centred on the stored device fix.
        mCurrentPage =1;
        arrayList.clear();

        View view = getLayoutInflater().inflate(R.layout.mapadress_listview, null);
        pullRefreshView = (PullRefreshView) view.findViewById(R.id.map_listview);
        pullRefreshView.setOnLoadMoreListener(this);
        mAdapter = new MapAdressAdapter(this,arrayList);
        pullRefreshView.setAdapter(mAdapter);
        pullRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = (PoiItem) mAdapter.getItem(position-1);
                Log.i("xsj",poiItem.getTitle());
                mSignAddress.setText(poiItem.getTitle());
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xccccc0));
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mMapView);
        search(mCurrentPage);

    }



    @Override
    public void onLoadMore(PullRefreshView view) {
        // Requests the next page, whose results are added after the ones already shown.
        mCurrentPage++;
        search(mCurrentPage);
    }

    @Override
    public void onClick(View v) {
        int childId = v.getId();
        if(childId==R.id.sign){
            signRequest();

        }
    }

    @Override
    public void onUploadCallback(int retCode) {
        Log.i("xsj","code------>"+retCode);
        // Only 0 counts as success: it posts a String event for subscribers and closes the screen,
        // while other codes keep the screen open.
        if (retCode == 0) {
            EventBus.getDefault().post("签到成功了");
            finish();

        }
    }
}
