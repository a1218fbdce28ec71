/*
 * Lets the user compose a post with pictures, a description, height and weight, and the current
 * address, and then uploads it. onCreate works out how many square picture slots fit across the
 * screen, builds one or two rows ending in an add button, and starts location updates that fill
 * mAddress. A picture is added through a permission check, a chooser dialog, then the camera or
 * the gallery screen, then onActivityResult and addPicture. addPicture inserts a recycled or new
 * view before the add button, loads its thumbnail on a background task, and moves the add button
 * to a second row or takes it out. Removing a picture reverses this, and m_oImgPaths and
 * m_icPicCount stay in step with the views shown. Submitting reads the user's role from
 * preferences and hands everything to httpRequest, whose callback closes the screen on success.
 */
package com.sytalor.sytalor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageCheckBox;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.picker.NumberStringPickerAdapter;
import com.sytalor.sytalor.customView.picker.OnStringPickerItemChangeListener;
import com.sytalor.sytalor.customView.picker.OnePickerDialog;
import com.sytalor.sytalor.customView.picker.StringPicker;
import com.sytalor.sytalor.customView.picker.StringPickerAdapter;
import com.sytalor.sytalor.customView.picker.SuffixStringPickerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.dialog.PermissionDialog;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.DialogFactory;
import com.sytalor.sytalor.utils.PhotoCollectUtils;
import com.sytalor.sytalor.utils.StorageUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Screen for composing a post: up to nine pictures (fewer on a screen too narrow for nine in two
 * rows) laid out in one or two rows with a trailing add button, a description limited to 140
 * characters, height and weight pickers, and the address from the location client.
 */
public class PublishSelectUI extends BaseActivity implements httpRequest.upLoadCallback, View.OnClickListener, TextWatcher, XueShiJiaActionBar.OnActionBarClickListerner, AbstractSpinerAdapter.IOnItemSelectListener, AMapLocationListener, ImageCheckBox.OnCheckedChangeListener {

    /**
     * Subfolder under the app directory where camera shots are written; onDestroy deletes the
     * whole folder.
     */
    public static final String POST_PICTURES_TEMP_DIR = "post_pics";

    /**
     * This suffix and the next are matched case-sensitively in addPicture, so only these two
     * spellings are refused.
     */
    private static final String TYPE_IMAGE_GIF1 = ".gif";

    private static final String TYPE_IMAGE_GIF2 = ".GIF";

    /**
     * Id given to the add button so onClick can tell it apart from picture views, which get no id
     * of their own and fall into the delete branch.
     */
    private static final int PICTURE_ID_ADD = 0x1F0000;

    /**
     * Upper bound on pictures per post, and the slot count at which one row holds all of them, so
     * no second row is built.
     */
    private static final int MAX_PICTURE_COUNT = 9;

    /**
     * Only initialises inputMaxLength; in this class the limit appears only in the counter text.
     */
    private static final int MAX_DESCRIPTION_LENGHT = 140;

    /**
     * Largest gap in pixels between pictures in a row; measurePicViews caps the computed gap at
     * this value.
     */
    private int m_iMaxInterval;

    /**
     * Smallest acceptable gap; measurePicViews drops slots until the gap reaches it.
     */
    private int m_iMinInterval;

    public static final int REQUEST_CODE_MUTIPLE = 100;

    /**
     * Left and right margin of the picture box, also reused as the top margin of the second row.
     */
    private int m_iPicContainerRTLMargin;

    /**
     * Bordered box added to picLayout. With nine slots it is row one itself; otherwise it is a
     * vertical holder for row one and, when needed, row two.
     */
    private LinearLayout m_llPicContainer;

    private LinearLayout m_llPicGroup1;

    /**
     * Created on the first overflow of row one and then reused; onPicViewRemoved detaches it when
     * it empties, but this field keeps it.
     */
    private LinearLayout m_llPicGroup2;

    /**
     * Always the last child of whichever row holds it; taken out of the layout while
     * pictureLimit() pictures are shown.
     */
    private ImageView m_ivAdd;

    private int m_iPicViewSize;

    private int m_iPicContainerPadding;

    private int m_iPicIntervalSize;

    /**
     * Picture slots per row as set by measurePicViews, between 0 and 9.
     */
    private int m_iMaxPicCount;

    private File m_fPicsDir;

    /**
     * Removed picture views kept for reuse by onCreatePicView, with bitmap, tag and left margin
     * already cleared.
     */
    private Stack<View> m_oViewRecycleStack = new Stack<View>();

    /**
     * Number of pictures shown; addPicture and removedPicView keep it equal to the size of
     * m_oImgPaths.
     */
    private int m_icPicCount;

    /**
     * Paths of shown pictures in the order they were added, without duplicates; requestData
     * uploads them in this order.
     */
    private LinkedList<String> m_oImgPaths = new LinkedList<String>();

    private com.sytalor.sytalor.customView.XueShiJiaActionBar mActionBar;

    /**
     * File handed to the camera. It is kept in the saved state and cleared after any camera
     * result.
     */
    private String m_strTempImgPath;

    public static final String TYPE_IMAGE  = ".jpg";

    /**
     * This dialog and the delete dialog are built on first use and reused afterwards.
     */
    private Dialog m_oSelectPictureDialog;

    private Dialog m_oDeletePictureDialog;

    /**
     * Delete entry of the reused delete dialog; its tag carries the picture view to remove.
     */
    private DialogItem m_oDeletePictureItem;

    private EditText m_etDescription;

    private int inputMaxLength = MAX_DESCRIPTION_LENGHT;

    private TextView mTextLengthView;

    private File[] mTempFiles;

    private File picFile;

    /**
     * The old values record what the last save tapped in a picker applied; the new values follow
     * the picker and are uploaded, and 0 means nothing was picked.
     */
    private int m_iOldHeight;

    private int m_iOldWeight;

    private int m_iNewHeight;

    private int m_iNewWeight;

    private TextView mHeightView;

    private TextView mWeightView;

    private String mClassId;

    private String mUserId;

    private String mSchoolId;

    private TextView mTView;

    private SpinerPopWindow mSpinerPopWindow;

    private AbstractSpinerAdapter<String> mAdapter;

    /**
     * Stays empty until a location fix arrives and is uploaded as it is at submit time.
     */
    private String mAddress = "";

    private ImageCheckBox mImageCheckBox;

    private LinearLayout picLayout;

    private RelativeLayout mChoiceObjectRl;

    private List<String> nameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path so a camera result that arrives after the activity was
        // recreated can still find its file.
        if (savedInstanceState != null) {
            m_strTempImgPath = savedInstanceState.getString("temp_img_path");
        }
        setContentView(R.layout.activity_publish);

        // Only the path is built here; gotoCamera creates the folder when it is first needed.
        m_fPicsDir = new File(AppHelper.getDirectoryPath() + "/xueshijia/temp"+ "/" + POST_PICTURES_TEMP_DIR);

        // Must run before initViews, because createPicViews reads m_iMaxPicCount and
        // m_iPicViewSize.
        measurePicViews();

        // Closed by the first report to onLocationChanged, with or without a fix.
        showProgressDialog(R.string.get_address_wait, false);
        initViews();
        getAddress();
    }

    AMapLocationClient mlocationClient;

    public AMapLocationClientOption mLocationOption = null;

    /**
     * Starts high-accuracy location updates every 2000 ms, delivered to onLocationChanged;
     * onDestroy stops the client and destroys it.
     */
    private void getAddress() {
        mlocationClient = new AMapLocationClient(this);

        mLocationOption = new AMapLocationClientOption();

        mlocationClient.setLocationListener(this);

        mlocationClient.setLocationListener(this);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setInterval(2000);

        mlocationClient.setLocationOption(mLocationOption);

        mlocationClient.startLocation();

    }

    private void initViews() {

        // picLayout has to be found before createPicViews, which adds the picture box to it.
        picLayout = (LinearLayout) findViewById(R.id.post_picturs_layout);
        createPicViews();
        m_etDescription = (EditText) findViewById(R.id.post_picturs_et_description);
        mTextLengthView = (TextView) findViewById(R.id.post_picturs_text_length);
        mHeightView = (TextView) findViewById(R.id.height_view);
        mWeightView = (TextView) findViewById(R.id.weight_view);
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mTView = (TextView) findViewById(R.id.tv_value);
        mImageCheckBox = (ImageCheckBox) findViewById(R.id.thread_classify_switch);
        mChoiceObjectRl = (RelativeLayout) findViewById(R.id.choice_object_layout);
        mTView.setOnClickListener(this);
        mImageCheckBox.setOnCheckedChangeListener(this);
        m_etDescription.addTextChangedListener(this);
        mActionBar.setOnActionBarClickListerner(this);
        mHeightView.setOnClickListener(this);
        mWeightView.setOnClickListener(this);
        mAdapter = new CustemSpinerAdapter(this);
        mAdapter.refreshData(nameList, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
        // Read once here and sent with the upload.
        mUserId = XsjPreference.getStringPreference(this, "user_id");

    }



    /**
     * Fits as many square slots as possible in one line, up to nine, with a gap no smaller than
     * the minimum. For example, with an available width of 990 px, 240 px pictures and a 12 px
     * minimum, 4 slots leave (990-960)/3 = 10 px, which is too small, so 3 slots leave (990-720)/2
     * = 135 px, capped to the maximum gap.
     */
    private void measurePicViews() {
        Resources res = getResources();
        int iScreenWidth = res.getDisplayMetrics().widthPixels;

        m_iPicViewSize = res.getDimensionPixelSize(R.dimen.post_pictures_ui_pic_size);
        m_iPicContainerPadding = res.getDimensionPixelSize(R.dimen.post_pictures_ui_container_padding);
        m_iPicContainerRTLMargin = res.getDimensionPixelSize(R.dimen.post_pictures_ui_lr_margin);

        m_iMinInterval = res.getDimensionPixelSize(R.dimen.post_pictures_ui_pic_min_interval);
        m_iMaxInterval = res.getDimensionPixelSize(R.dimen.post_pictures_ui_pic_max_interval);

        // Screen width minus the padding and margin on both sides.
        int iLineAvailableWidth = iScreenWidth - m_iPicContainerPadding * 2 - m_iPicContainerRTLMargin * 2;

        int iTempPicMaxCount = iLineAvailableWidth / m_iPicViewSize;

        // A picture wider than the line gives zero slots; pictureLimit() then returns 0, so
        // addPicture never adds anything and the gap stays 0.
        if(iTempPicMaxCount == 0) {
            m_iMaxPicCount = 0;
            return;
        }

        m_iMaxPicCount = iTempPicMaxCount > MAX_PICTURE_COUNT ? MAX_PICTURE_COUNT : iTempPicMaxCount;

        int iInterval = 0;
        // When only one slot fits from the start, the condition short-circuits and iInterval stays
        // 0, since a single picture needs no gap.
        while(m_iMaxPicCount > 1 && (iInterval = ((iLineAvailableWidth - m_iPicViewSize * m_iMaxPicCount) / (m_iMaxPicCount - 1))) < m_iMinInterval) {
            m_iMaxPicCount--;
        }

        m_iPicIntervalSize = iInterval > m_iMaxInterval ? m_iMaxInterval : iInterval;
    }

    /**
     * Builds row one holding only the add button and hangs it in picLayout, either directly as the
     * bordered box or inside a vertical holder.
     */
    private void createPicViews() {
        //线性布局
        LinearLayout pictrueLayout = createPicContainer();

        m_llPicGroup1 = pictrueLayout;
        //添加布局背景

        if(m_iMaxPicCount == MAX_PICTURE_COUNT) {
            // Nine slots fit in one line, so the row itself becomes the bordered box and no second
            // row is ever needed.
            m_llPicContainer = pictrueLayout;
            m_llPicContainer.setBackgroundResource(R.drawable.bg_input_full_normal);
            setPicParentParams(m_llPicContainer);
            picLayout.addView(m_llPicContainer);
        } else {
            // Fewer slots, so a vertical holder wraps row one and leaves room for a second row to
            // be appended below it.
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundResource(R.drawable.bg_input_full_normal);

            setPicParentParams(container);

            m_llPicContainer = container;
            picLayout.addView(m_llPicContainer);

            container.addView(m_llPicGroup1);
        }

        // The add button starts as the only child of row one, and pictures are later inserted in
        // front of it.
        ImageView ivAdd = m_ivAdd = createAdditiveView();
        pictrueLayout.addView(ivAdd);


        picLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard when the picture area is touched; returning false lets
                // the touch carry on to the children.
                AppHelper.hideSoftPad(PublishSelectUI.this);
                return false;
            }
        });

    }



    /**
     * Full-width horizontal row with wrap-content height; onPicViewAdded casts its params to
     * LinearLayout.LayoutParams to set a top margin.
     */
    private final LinearLayout createPicContainer() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /**
     * Square button the size of a picture; its id and this activity as listener route taps to
     * requestPermission through onClick.
     */
    private final ImageView createAdditiveView() {
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setLayoutParams(new LinearLayout.LayoutParams(m_iPicViewSize, m_iPicViewSize));
        iv.setImageResource(R.drawable.ic_add_large);
        iv.setId(PICTURE_ID_ADD);
        iv.setOnClickListener(this);
        return iv;
    }

    /**
     * Applies side and top margins and equal padding on all four sides, the values measurePicViews
     * subtracted from the screen width.
     */
    private void setPicParentParams(LinearLayout container) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginTop = this.getResources().getDimensionPixelSize(R.dimen.post_pictures_ui_pic_container_top_margin);
        params.setMargins(m_iPicContainerRTLMargin,
                marginTop, m_iPicContainerRTLMargin, 0);
        container.setLayoutParams(params);
        container.setPadding(m_iPicContainerPadding, m_iPicContainerPadding, m_iPicContainerPadding, m_iPicContainerPadding);
    }

    /**
     * Checks the fixed view ids first; anything else is a picture view and opens the delete dialog
     * for it.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.height_view) {
            showHeightPickerDialog();
        } else if(v.getId() == R.id.weight_view){
            showWeightPickerDialog();
        } else if (v.getId() == R.id.tv_value) {
            showSpinWindow();
        } else if(v.getId() == PICTURE_ID_ADD) {
            requestPermission();

        } else {
            showDeletePictureDialog(v);
        }
    }


    private PermissionDialog permissionDialog = null;

    private void requestPermission() {
        // The explanation dialog appears only when any of the three permissions is missing, but
        // the request below is issued every time.
        if (!XXPermissions.isGranted(this,Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_EXTERNAL_STORAGE,Permission.CAMERA)){

            permissionDialog = new PermissionDialog("申请相机读写权限",
                    "相机权限主要用于您通过相机拍摄，读写权限用于您存储拍摄照片和访问您设备照片，进行动态发布");

            permissionDialog.show(getSupportFragmentManager(), "dialog");
        }

        XXPermissions.with(this).permission(Permission.CAMERA,Permission.WRITE_EXTERNAL_STORAGE,Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The explanation dialog is dismissed in both callbacks before anything
                        // else is shown.
                        if (permissionDialog!=null){
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                        showSelectPictureDialog();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (permissionDialog!=null){
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                        // When denial is permanent, the library's permission settings screen is
                        // opened; otherwise only a toast is shown.
                        if (never) {
                            XXPermissions.startPermissionActivity(PublishSelectUI.this,permissions);
                        }else {
                            Toast.makeText(PublishSelectUI.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
                        }
                    }

                });


    }


    @Override
    public void onItemClick(int pos) {
        // pos indexes nameList, the list the spinner adapter was filled with.
        mTView.setText(nameList.get(pos));
    }
    private void showSpinWindow() {
        // Matches the dropdown width to the text view it hangs under.
        mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera shot is not added; the empty file gotoCamera created stays in the
        // temp folder until onDestroy deletes it.
        if (resultCode != RESULT_OK) {

            m_strTempImgPath = null;

            return;
        }
        switch (requestCode) {
            case 1:
                // Request code 1 is the camera call in gotoCamera, which stored m_strTempImgPath
                // before launching; onSaveInstanceState keeps it across a recreation.
                addPicture(m_strTempImgPath, m_strTempImgPath == null ? null : new File(m_strTempImgPath).getName());
                m_strTempImgPath = null;
                break;
            case REQUEST_CODE_MUTIPLE:
                if(data!=null){
                    Bundle bundle = data.getExtras();
                    // The gallery screen returns the chosen paths under this key.
                    ArrayList<String> pictureList= bundle.getStringArrayList("EXTRA_KEY_PATH_LIST");

                    // Free slots left. With 6 of nine pictures shown, at most 3 of the returned
                    // paths are added and the rest are ignored.
                    int max = pictureLimit() - m_icPicCount;

                    if (pictureList != null) {

                        int num = pictureList.size() < max? pictureList.size():max;
                        for(int i= 0;i<num ;i++){

                            File path = new File (pictureList.get(i));

                            // addPicture can still skip duplicates and GIFs, so fewer than num
                            // pictures may end up added.
                            addPicture(pictureList.get(i),path.getName());
                        }

                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Picker over 20 to 100 kg with the kilogram suffix; picker index i stands for i + 20 kg.
     */
    private void showWeightPickerDialog() {
        final OnePickerDialog onePickerDialog = new OnePickerDialog(PublishSelectUI.this);

        onePickerDialog.setOnePickerCancleBtnClickListener(new OnePickerDialog.OnePickerCancleBtnClickListener() {
            @Override
            public void cancleButtonClicked(String message) {
                // A non-empty message is parsed back from the digits before its first 'k', so it
                // must start with the number; for example "45kg" restores 45.
                if(!message.equals("")) {
                    mWeightView.setText(message);
                    m_iNewWeight = Integer.parseInt(message.substring(0, message.indexOf('k')));
                } else {
                    mWeightView.setText("");
                }
            }
        },mWeightView.getText().toString());

        onePickerDialog.setOnePickerSaveBtnClickListener(new OnePickerDialog.OnePickerSaveBtnClickListener() {
            @Override
            public void saveButtonClicked() {
                // Only a value that differs from the last save rewrites the text and toggles the
                // choice row, which is shown only when a height has also been picked.
                if(m_iOldWeight!= m_iNewWeight) {
                    mWeightView.setText(m_iNewWeight + getResources().getString(R.string.kilogram));
                    m_iOldWeight = m_iNewWeight;

                    Toast.makeText(PublishSelectUI.this, "m_iNewWeight-->" + m_iNewWeight, Toast.LENGTH_LONG).show();
                    if(m_iNewHeight!=0) {

                        mChoiceObjectRl.setVisibility(View.VISIBLE);

                    } else {

                        mChoiceObjectRl.setVisibility(View.GONE);

                    }
                }
            }
        });


        onePickerDialog.setPickerTitle(R.string.info_weight);
        final String suffix = getResources().getString(R.string.kilogram);
        onePickerDialog.setStringPickerAdapter(new SuffixStringPickerAdapter(suffix, new NumberStringPickerAdapter(20, 100)));
        onePickerDialog.setOnStringPickerItemChangeListener(new OnStringPickerItemChangeListener() {
            @Override
            public void onItemChange(StringPicker picker, int index, StringPickerAdapter adapter) {
                // Ignores changes reported while the dialog is not showing, such as any caused by
                // setCurrentItem before show().
                if (onePickerDialog.isShowing()) {
                    mWeightView.setText((index + 20) + suffix);
                    m_iNewWeight = index + 20;
                }
            }
        });
        // Reopens at the saved value; with none, index 10 is selected and 30 kg, which is 10 + 20,
        // is stored to match.
        if(m_iNewWeight!=0) {
            onePickerDialog.setCurrentItem(m_iNewWeight-20);
        } else {
            onePickerDialog.setCurrentItem(10);
            m_iNewWeight = 30;

        }

        onePickerDialog.show();

    }

    /**
     * Picker over 50 to 255 cm with the centimetre suffix; picker index i stands for i + 50 cm.
     */
    private void showHeightPickerDialog() {
        final OnePickerDialog onePickerDialog = new OnePickerDialog(PublishSelectUI.this);

        onePickerDialog.setOnePickerCancleBtnClickListener(new OnePickerDialog.OnePickerCancleBtnClickListener() {
            @Override
            public void cancleButtonClicked(String message) {
                if(!message.equals("")) {
                    mHeightView.setText(message);
                    // Restores the height from the digits before the first 'c' of the message; for
                    // example "170cm" gives 170.
                    m_iNewHeight = Integer.parseInt(message.substring(0, message.indexOf('c')));
                } else {
                    mHeightView.setText("");
                }
            }
        },mHeightView.getText().toString());

        onePickerDialog.setOnePickerSaveBtnClickListener(new OnePickerDialog.OnePickerSaveBtnClickListener() {
            @Override
            public void saveButtonClicked() {
                if(m_iOldHeight!= m_iNewHeight) {
                    mHeightView.setText(m_iNewHeight + getResources().getString(R.string.centimeter));
                    m_iOldHeight = m_iNewHeight;
                }
                // Unlike the weight save, the toast and the choice-row visibility run on every
                // save, whether or not the value changed.
                Toast.makeText(PublishSelectUI.this, "m_iNewHeight-->" + m_iNewHeight, Toast.LENGTH_LONG).show();
                if(m_iNewWeight!=0) {

                    mChoiceObjectRl.setVisibility(View.VISIBLE);

                } else {

                    mChoiceObjectRl.setVisibility(View.GONE);

                }
            }
        });


        onePickerDialog.setPickerTitle(R.string.info_height);
        final String suffix = getResources().getString(R.string.centimeter);
        onePickerDialog.setStringPickerAdapter(new SuffixStringPickerAdapter(suffix, new NumberStringPickerAdapter(50, 255)));
        onePickerDialog.setOnStringPickerItemChangeListener(new OnStringPickerItemChangeListener() {
            @Override
            public void onItemChange(StringPicker picker, int index, StringPickerAdapter adapter) {
                if (onePickerDialog.isShowing()) {
                    mHeightView.setText((index + 50) + suffix);
                    m_iNewHeight = index + 50;
                }
            }
        });
        // Reopens at the saved value; with none, index 10 is selected and 60 cm, which is 10 + 50,
        // is stored.
        if(m_iNewHeight!=0) {
            onePickerDialog.setCurrentItem(m_iNewHeight-50);
        } else {
            onePickerDialog.setCurrentItem(10);
            m_iNewHeight = 60;

        }

        onePickerDialog.show();

    }

    /**
     * Builds the camera, album and cancel chooser once and reuses it; the cancel item overrides no
     * onClick, so it does nothing itself.
     */
    private void showSelectPictureDialog() {
        Dialog dialog = m_oSelectPictureDialog;
        if(dialog == null) {
            ArrayList<DialogItem> items = new ArrayList<DialogItem>(3);
            items.add(new DialogItem(R.string.camera, R.layout.custom_dialog_normal) {
                @Override
                public void onClick(Dialog dialog, View v) {
                    gotoCamera();
                }
            });
            items.add(new DialogItem(R.string.from_album, R.layout.custom_dialog_normal) {
                @Override
                public void onClick(Dialog dialog, View v) {
                    gotoAlbum();
                }
            });
            items.add(new DialogItem(R.string.cancel, R.layout.custom_dialog_cancel));

            List<Integer> dialogColor = new ArrayList<>();
            // One colour entry per item, all the same blue.
            for (int i=0;i<items.size();i++){
                dialogColor.add(R.color.custormdialog_fontcolor_blue);
            }
            dialog = DialogFactory.createCustomDialog(this, items,dialogColor);
            dialog.setCanceledOnTouchOutside(true);
            m_oSelectPictureDialog = dialog;
        }

        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Reuses one delete dialog; the view to remove travels in the delete item's tag, which is set
     * before each show.
     */
    private void showDeletePictureDialog(View targetView) {
        Dialog dialog = m_oDeletePictureDialog;
        final DialogItem deleteItem;
        if(dialog == null) {
            deleteItem = new DialogItem(R.string.remove_pictrue, R.layout.custom_dialog_alert) {
                @Override
                public void onClick(Dialog dialog, View v) {
                    // Only an ImageView tag is acted on, so a tag cleared by dismiss makes the tap
                    // do nothing.
                    Object tag = getTag();
                    if(tag instanceof ImageView) {
                        removedPicView((ImageView) tag);
                    }
                }
            };
            deleteItem.setTag(targetView);
            ArrayList<DialogItem> items = new ArrayList<DialogItem>(2);
            items.add(deleteItem);
            items.add(new DialogItem(R.string.cancel, R.layout.custom_dialog_cancel));
            List<Integer> dialogColor = new ArrayList<>();
            for (int i=0;i<items.size();i++){
                dialogColor.add(R.color.custormdialog_fontcolor_blue);
            }
            dialog = DialogFactory.createCustomDialog(this, items,dialogColor);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the tag on dismiss stops a later tap from removing a view the
                    // dialog was not opened for.
                    deleteItem.setTag(null);
                }
            });

            m_oDeletePictureDialog = dialog;
            m_oDeletePictureItem = deleteItem;
        } else {
            deleteItem = m_oDeletePictureItem;
        }

        if(!dialog.isShowing()) {
            deleteItem.setTag(targetView);
            dialog.show();
        }
    }

    /**
     * The order matters. The view is detached and the count lowered before onPicViewRemoved, which
     * reflows the rows using the new count, and then the view is cleared and stacked for reuse.
     */
    private void removedPicView(ImageView target) {

        // Does nothing when no picture is counted.
        if(m_icPicCount <= 0)
            return;

        synchronized(target) {
            ViewGroup parent = (ViewGroup) target.getParent();
            parent.removeView(target);
            m_icPicCount--;

            //重置即将用做复用缓存的view的状态，以便下次复用
            onPicViewRemoved(parent, target);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.getLayoutParams();
            params.leftMargin = 0;
            target.setImageBitmap(null);

            m_oViewRecycleStack.add(target);

            // The tag holds the path that addPicture set. Once it is cleared, a thumbnail task
            // that finishes late fails its tag check and leaves the recycled view alone.
            String filePath = (String) target.getTag();
            m_oImgPaths.remove(filePath);

            target.setTag(null);
        }
    }

    /**
     * Keeps row one full after a removal by pulling up the first child of row two, brings back the
     * add button, detaches an empty row two and zeroes leading margins.
     */
    private void onPicViewRemoved(final ViewGroup container,final View viewRemoved) {
        ViewGroup additiveViewOldContainer = m_llPicGroup2;

        // Runs when the picture came from row one in a two-row layout. With 4 slots, row one
        // holding p1 to p4 and row two holding p5, p6 and the button, removing p2 moves p5 up with
        // a gap, leaving row two as p6 and the button.
        if(container == m_llPicGroup1 && container != m_llPicContainer && m_llPicContainer.getChildCount() > 1) {
            View firstViewOfContainer2 = additiveViewOldContainer.getChildAt(0);
            additiveViewOldContainer.removeViewAt(0);
            ((LinearLayout.LayoutParams)firstViewOfContainer2.getLayoutParams()).leftMargin = m_iPicIntervalSize;
            container.addView(firstViewOfContainer2);
        }

        // The count just fell below pictureLimit(). The add button was taken out when the last
        // picture arrived, so it is put back now.
        if(m_icPicCount == pictureLimit() - 1) {
            resetAdditiveView();
        }

        // A row two whose only child moved up is taken out of the box, but m_llPicGroup2 still
        // refers to it, so onPicViewAdded can attach the same row again.
        if(additiveViewOldContainer != null && additiveViewOldContainer.getChildCount() == 0) {
            m_llPicContainer.removeView(additiveViewOldContainer);
        }


        ViewGroup rootLayout = m_llPicContainer;
        // A removal from row two or from the single-row box affects only that row's first child;
        // otherwise every row's first child is checked.
        if(container == additiveViewOldContainer || container == rootLayout) {
            ViewGroup container2 = container;
            View firstViewOfContainer = container2.getChildAt(0);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)firstViewOfContainer.getLayoutParams();
            if(params.leftMargin > 0) {
                params.leftMargin = 0;
                firstViewOfContainer.setLayoutParams(params);
            }
        } else {
            int childCount = rootLayout.getChildCount();

            for(int i=0; i<childCount; i++) {
                resetFirstPicView(((ViewGroup) rootLayout.getChildAt(i)).getChildAt(0));
            }
        }

    }

    /**
     * Puts the add button back at the end of row one when the layout has a single row or the
     * holder only contains row one, and at the end of row two otherwise. Its margin is 0 when the
     * row is empty and the gap otherwise.
     */
    private void resetAdditiveView() {
        ViewGroup newContainer;
        if(m_iMaxPicCount == MAX_PICTURE_COUNT || m_llPicContainer.getChildCount() <= 1) {
            newContainer = m_llPicGroup1;
        } else {
            newContainer = m_llPicGroup2;
        }


        LinearLayout.LayoutParams p= ((LinearLayout.LayoutParams)m_ivAdd.getLayoutParams());
        p.leftMargin = newContainer.getChildCount() == 0 ? 0 : m_iPicIntervalSize;
        newContainer.addView(m_ivAdd);
    }

    /**
     * A view that lands first in a row must have no left margin; this clears it only when one is
     * set.
     */
    private void resetFirstPicView(View firstViewOfContainer) {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) firstViewOfContainer.getLayoutParams();
        if(p.leftMargin > 0) {
            p.leftMargin = 0;
            firstViewOfContainer.setLayoutParams(p);
        }
    }

    private void gotoCamera() {
        // Taking a picture needs external storage; otherwise only a toast is shown.
        if(!AppHelper.available()) {
            showToast(R.string.insertsdcard);
            return;
        }

        final File imgDir = m_fPicsDir;

        if (!imgDir.exists() || !imgDir.isDirectory()) {
            imgDir.mkdirs();
        }

        // The file is named by the current time in milliseconds with the .jpg suffix and created
        // empty before the camera starts; if it cannot be created, the camera is not opened.
        picFile = new File(imgDir, (System.currentTimeMillis() + TYPE_IMAGE));

        if(!picFile.exists() || picFile.isDirectory()) {
            try {
                if(!picFile.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        // Stored before launching because the camera result carries no path; onActivityResult case
        // 1 reads it back.
        m_strTempImgPath = picFile.getAbsolutePath();

        try {
            AlbumUtils.openCamera(PublishSelectUI.this, 1,
                    Uri.fromFile(picFile));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void deleteTempImgFiles() {
        // Deletes on a new thread so onDestroy does not wait on the disk.
        new Thread(new Runnable() {

            @Override
            public void run() {
                StorageUtils.delete(m_fPicsDir);
            }
        }).start();
    }

    private void gotoAlbum() {
        Intent intent = new Intent(this, MutipleChoiceGalleryUI.class);
        // Passes the number of free slots so the gallery screen can cap the selection;
        // onActivityResult caps it again.
        int max = pictureLimit() - m_icPicCount;
        intent.putExtra("EXTRA_KEY_MAX_COUNT", max);
        startActivityForResult(intent, REQUEST_CODE_MUTIPLE);
    }

    /** Nine, or fewer where two rows of m_iMaxPicCount slots cannot hold nine (narrow screens). */
    private int pictureLimit() {
        // For example, 4 slots per row give min(9, 8) = 8, 5 slots give 9, and 0 slots give 0.
        return Math.min(MAX_PICTURE_COUNT, m_iMaxPicCount * 2);
    }

    private void addPicture(final String path, final String filename) {
        // Empty paths, paths already shown and anything beyond pictureLimit() are ignored.
        if (!TextUtils.isEmpty(path) && m_icPicCount < pictureLimit()) {
            if(m_oImgPaths.contains(path)) {
                return;
            }

            // GIFs are refused with a toast.
            if(path.endsWith(TYPE_IMAGE_GIF1) || path.endsWith(TYPE_IMAGE_GIF2)){
                showToast(R.string.dotseleteflashorvideofile);
                return;
            }

            // The add button is the last child of its row, so inserting at childCount - 1 places
            // the new picture just before it.
            ViewGroup parentView = (ViewGroup) m_ivAdd.getParent();
            ImageView target = onCreatePicView(parentView);

            // Set before the task starts, so the task's tag check in onPostExecute matches while
            // the view still shows this path.
            target.setTag(path);

            // The thumbnail is decoded off the main thread; until it arrives, a new view shows its
            // loading background.
            new PictrueLoadTask(target,path, filename).execute();
            parentView.addView(target, parentView.getChildCount() - 1);
            m_oImgPaths.add(path);
            m_icPicCount++;
            onPicViewAdded(parentView, target);
        }
    }

	/**添加图片后调整添加按钮的位置，当前行放满时将其移到 m_llPicGroup2 */
    private void onPicViewAdded(final ViewGroup container, final ImageView target) {

        ImageView additiveView = m_ivAdd;
        boolean changedContainer = false;

        // The row now holds more children than its slot count (pictures plus the add button), or
        // pictureLimit() pictures exist. Either way, the button leaves this row.
        if(container.getChildCount() > m_iMaxPicCount || m_icPicCount == pictureLimit()) {

            // The button moves to a second row only when rows cannot hold nine and the overflow
            // happened in the first row. At pictureLimit() pictures it stays hidden.
            changedContainer = m_iMaxPicCount < MAX_PICTURE_COUNT && container == m_llPicGroup1;

            container.removeView(additiveView);

        } else {

            // Row not full, so the button stays after the new picture and needs the gap as its
            // left margin.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) additiveView.getLayoutParams();
            if(p.leftMargin == 0) {
                p.leftMargin = m_iPicIntervalSize;
                additiveView.setLayoutParams(p);
            }
        }

        if(changedContainer) {
            ViewGroup currentGroup2 = m_llPicGroup2;
            // Row two is created only once, and its top margin reuses the side margin value.
            if(currentGroup2 == null) {
                currentGroup2 = createPicContainer();

                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)currentGroup2.getLayoutParams();
                p.topMargin = m_iPicContainerRTLMargin;
                currentGroup2.setLayoutParams(p);

                m_llPicGroup2 = (LinearLayout) currentGroup2;
            }
            ((LinearLayout.LayoutParams)additiveView.getLayoutParams()).leftMargin = 0;
            currentGroup2.addView(additiveView);

            // Row two is attached here, including again after onPicViewRemoved detached it when it
            // emptied.
            m_llPicContainer.addView(currentGroup2);
        }
    }

    /**
     * Decodes and rotates a thumbnail in the background and shows it only if the view still
     * carries the same path.
     */
    private final class PictrueLoadTask extends AsyncTask<Void, Void, Bitmap>{

        private ImageView mPicView;

        private String mPicPath;

        private String mPicName;

        public PictrueLoadTask(ImageView target, String picPath, String meta) {
            this.mPicView = target;
            this.mPicPath = picPath;
            mPicName = meta;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Reads the EXIF rotation so camera shots stored sideways are shown upright.
            int exifDegree = PhotoCollectUtils.getPictureExifDegree(mPicPath);

            Bitmap bitmap = decodePictrueThumbFromPath(mPicPath);

            if(exifDegree != 0 ) {
                // Skipped when the EXIF rotation is 0.
                bitmap = BitmapUtils.rotate(bitmap, exifDegree);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            //防并发的重复加载
            if(mPicPath.equals(mPicView.getTag())) {

                mPicView.setImageBitmap(result);

            }
        }

    }

    /**
     * Reads the image size first without decoding pixels, then decodes with a sample size based on
     * the slot size; returns null when the file is missing or memory runs out.
     */
    private Bitmap decodePictrueThumbFromPath(String path) {
        File imgFile = new File(path);

        Bitmap bmp = null;

        if(imgFile.exists() && imgFile.isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The ratio of long side to short side is always at least 1 after the flip below.
            float imgThumbRatio = ((float)options.outWidth) / options.outHeight;
            if(imgThumbRatio < 1) {
                imgThumbRatio = 1 / imgThumbRatio;
            }

            // Pixel budget is ratio times size times size. For example, a 4000x3000 photo with 200
            // px slots gives (int)(1.333 * 200) = 266, times 200 = 53200 pixels.
            int maxPixel = (int)(imgThumbRatio * m_iPicViewSize) * m_iPicViewSize;
            options.inSampleSize = BitmapUtils.computeSampleSize(options, m_iPicViewSize, maxPixel);
            options.inJustDecodeBounds = false;

            try {
                bmp = BitmapFactory.decodeFile(path, options);
            } catch(OutOfMemoryError e) {
                Log.i("xueshijia", "没有足够空间");
            }
        }

        return bmp ;
    }

    /**
     * Reuses a recycled view if one is stacked, which keeps its size, crop mode, listener and
     * loading background; otherwise a new view is built.
     */
    private ImageView onCreatePicView(final ViewGroup parentView) {
        ImageView imageView;
        if(!m_oViewRecycleStack.isEmpty()) {
            imageView = (ImageView) m_oViewRecycleStack.pop();
        } else {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(m_iPicViewSize, m_iPicViewSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(this);
            imageView.setBackgroundResource(R.drawable.message_picture_loading);

        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // No gap when the add button is the row's first child, that is, when the row holds no
        // picture yet; otherwise the new picture gets the gap.
        params.leftMargin = ((parentView.getChildAt(0) == m_ivAdd) ? 0 : m_iPicIntervalSize);

        return imageView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null or empty text only resets the counter to 0.
        if(s==null ||s.toString().equals("")){
            mTextLengthView.setText(0+"/"+inputMaxLength);
            return;
        }
        String instring = s.toString();
        int pos = 0;
        // Removes every newline one at a time and re-reads the text after each deletion, so the
        // description stays on one line.
        while ((pos=instring.indexOf("\n"))>=0){
            s.delete(pos, pos+1);
            instring = s.toString();
        }
        mTextLengthView.setText(s.length() + "/" + inputMaxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onDestroy() {
        // Removes the temp camera folder and stops location updates before the activity goes away.
        deleteTempImgFiles();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path in case the activity is recreated while the camera is open.
        outState.putString("temp_img_path", m_strTempImgPath);
    }


    @Override
    public boolean onActionBarClickListener(int index) {
        // Index 2 submits the post and index 8 closes the screen; other indexes are ignored.
        switch (index) {
            case 2:
                requestData();
                break;
            case 8:
                finish();
                break;
        }
        return false;
    }

    public void requestData() {
        String strTitle = m_etDescription.getText().toString().trim();
        // A description made only of spaces is refused once it is trimmed, and nothing is
        // uploaded.
        if (TextUtils.isEmpty(strTitle)) {
            Toast.makeText(this, "你要说点什么嘛",Toast.LENGTH_LONG).show();
            return ;
        }

        // Copies the pictures currently shown into an array in the order they were added.
        mTempFiles = new File[m_oImgPaths.size()];
        for (int i =0;i<m_oImgPaths.size();i++){
            mTempFiles[i] = new File(m_oImgPaths.get(i));
        }
        showProgressDialog(R.string.upload_wait,false);
        // Teachers post for their school, parents about the current child (as GrowUpsFragment reads them).
        boolean teacher = XsjPreference.getBooleanPreference(this, "is_teacher");
        // For a parent, the child is picked from the stored student list by the position saved in
        // preferences.
        Student student = teacher ? null : DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentInfos().get(XsjPreference.getIntPreference(this, "currentbaby_position"));
        mSchoolId = teacher ? XsjPreference.getStringPreference(this, "teacher_school_id") : student.getSchoolId();
        mClassId = teacher ? "" : student.getClassId();
        // Weight and height are sent as "0" when they were never picked, and the address is sent
        // empty when no fix has arrived yet.
        httpRequest.requestsaveGrowArchives(this, XsjPreference.getStringPreference(this, "login_token"), 1, mSchoolId, mClassId, mUserId,
                XsjPreference.getStringPreference(this, XsjPreference.APP_USER_NAME), strTitle, teacher ? "" : student.getStudentId(), m_iNewWeight + "", m_iNewHeight + "", mAddress, mTempFiles, this);
    }

    @Override
    public void onUploadCallback(int index) {
        // Only index 0 closes the screen; a refusal or a failed upload (-1) closes the progress
        // dialog and keeps the post. This runs on the upload thread.
        dismissProgressDialog();
        if(index==0)    {
            finish();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("上传失败");
                }
            });
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation  != null){
            // Error code 0 means a fix was obtained. The progress dialog opened in onCreate is
            // closed by the first report, with or without a fix. The client keeps reporting every
            // 2 seconds, and each fix overwrites the address.
            if(aMapLocation.getErrorCode() == 0){
                //可在其中解析amapLocation获取相应内容。
                dismissProgressDialog();
                mAddress = aMapLocation.getAddress();
            }else{
                //定位失败
                dismissProgressDialog();
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onCheckedChanged(ImageCheckBox checkBox, boolean isChecked) {
        if (isChecked){
            // Checking the switch removes every view under picLayout, including the picture box;
            // unchecking restores nothing.
            picLayout.removeAllViews();
        }
    }
}
