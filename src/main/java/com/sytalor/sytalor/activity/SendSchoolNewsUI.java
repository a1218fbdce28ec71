/*
 * Activity screen where a user writes a title and body, attaches up to six pictures and uploads
 * the post. It uploads as a school news item when the "send_from" extra equals "schoolnews", and
 * otherwise as a security report tagged with a type picked from a dropdown. onCreate reads the
 * intent and preferences and requests the security types that fill the dropdown. It then measures
 * how many picture tiles fit in a row and builds the picture area with an add button. Adding and
 * removing pictures keeps the view rows, m_oImgPaths, m_icPicCount and the temp-file lists in
 * step. A PictrueLoadTask decodes each picture into a temp file that addSchoolNews uploads, and
 * onUploadCallback closes the screen on success.
 */
package com.sytalor.sytalor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.dialog.PermissionDialog;
import com.sytalor.sytalor.entity.User;
import com.sytalor.sytalor.entity.schoolSafe.CompusSafeEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.DialogFactory;
import com.sytalor.sytalor.utils.PhotoCollectUtils;
import com.sytalor.sytalor.utils.StorageUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 发布校园新闻
 */
public class SendSchoolNewsUI extends BaseActivity implements View.OnClickListener,
        XueShiJiaActionBar.OnActionBarClickListerner, httpRequest.upLoadCallback,
        AbstractSpinerAdapter.IOnItemSelectListener {

    private XueShiJiaActionBar mActionBar;
    private ContainsEmojiEditText mNewsTitle;
    private ContainsEmojiEditText mNewsContent;
    /**
     * Read from preferences in initView and sent with every upload.
     */
    private String mUserId;
    private String mSchoolId;
    /**
     * Array copy of mTempFile rebuilt on each submit, because the upload calls take an array.
     */
    private File[] mTempFiles;
    /**
     * Looked up by mUserId in initView; its user name is sent with the upload.
     */
    private User mUser;

    /**
     * 校园分类
     **/
    private SpinerPopWindow mLeaveTypePopWindow;
    /**
     * Refilled from mClazzList each time the dropdown opens, so names that arrive after onCreate
     * are shown.
     */
    private AbstractSpinerAdapter<String> mTypeAdapter;
    /**
     * Shows the selected type name and opens the dropdown when tapped; it is hidden in news mode.
     */
    private TextView mType;
    /**
     * 校园治安
     **/
    private String mSendFrom = "";
    /**
     * Type names appended in the same order as mTypeInfos, so a dropdown position indexes both
     * lists.
     */
    private List<String> mClazzList = new ArrayList<>();
    /**
     * Login token passed to the type request.
     */
    private String mToken;

    /**
     * 校园安全类型
     */
    private List<CompusSafeEntity.DataBean> mTypeInfos = new ArrayList<>();
    /**
     * Code of the selected security type, sent only with security posts; it stays null until the
     * type list arrives or the user picks an entry.
     */
    private String typeCode;
    /**
     * Receives the security type list. It copies the entries, appends their names for the dropdown
     * and preselects the first entry's code and name.
     */
    HttpRequestProxy.IHttpResponseCallback<CompusSafeEntity> callback = new HttpRequestProxy.IHttpResponseCallback<CompusSafeEntity>() {
        @Override
        public void httpResponseSuccess(int statusCode, CompusSafeEntity compusSafeEntity) {
            mTypeInfos.clear();
            mTypeInfos.addAll(compusSafeEntity.getData());
            for (int i = 0; i < mTypeInfos.size(); i++) {
                mClazzList.add(mTypeInfos.get(i).getName());
            }

            // Concatenating with an empty string turns the code into the String form the upload
            // expects.
            typeCode = mTypeInfos.get(0).getCode() + "";
            mType.setText(mTypeInfos.get(0).getName());
        }

        @Override
        public void httpResponseEror(int errorCode, String msg) {
            // On failure the dropdown stays empty and typeCode stays null; only a toast tells the
            // user.
            Log.i("xsj", "返回失败");
            Toast.makeText(SendSchoolNewsUI.this, "网络状态异常，请检查网络", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Asks the server for the "SCHOOLSECURITY" type list using the login token; the answer arrives
     * in callback. This runs from onCreate in both modes.
     */
    private void requestSchoolPosition() {
        httpRequest.requestDataSafe(this,mToken, "SCHOOLSECURITY", callback);
    }

    /**
     * 选图片
     **/
    public static final int REQUEST_CODE_MUTIPLE = 100;
    /**
     * Id given only to the add button; onClick uses it to tell the add button apart from picture
     * tiles.
     */
    private static final int PICTURE_ID_ADD = 2031616;

    /**
     * Only these two spellings of the GIF suffix are rejected by addPicture.
     */
    private static final String TYPE_IMAGE_GIF1 = ".gif";
    private static final String TYPE_IMAGE_GIF2 = ".GIF";
    /**
     * Hard cap on attached pictures, also the most tiles per row and the limit passed to the
     * gallery.
     */
    private static final int MAX_PICTURE_COUNT = 6;
    /**
     * Subdirectory under the SD card that holds camera shots; onDestroy deletes it.
     */
    public static final String POST_PICTURES_TEMP_DIR = "post_pics"; // 临时文件夹

    /**
     * Suffix given to camera capture files.
     */
    public static final String TYPE_IMAGE = ".jpg";

    /**
     * 临时图片目录路径
     **/
    private File m_fPicsDir;

    /**
     * 拍照临时图片路径
     **/
    private String m_strTempImgPath;

    /**
     * 图片格式的大小规格
     **/
    private int m_iPicViewSize;

    /**
     * 添加图片按钮两边的边距
     **/
    private int m_iPicContainerRTLMargin;

    /**
     * 图片容器的内边距
     **/
    private int m_iPicContainerPadding;

    /**
     * 每张图片在水平方向的左边距
     **/
    private int m_iPicIntervalSize;

    /**
     * 两张图片之间水平方向最小的边距
     **/
    private int m_iMinInterval;

    /**
     * 两张图片之间水平方向最大的边距
     **/
    private int m_iMaxInterval;

    /**
     * 一行可接受的最大的图片个数
     **/
    private int m_iMaxPicCount;

    /**
     * 这个容器保存删余的ImageView
     **/
    private Stack<View> m_oViewRecycleStack = new Stack<View>();

    /**
     * 图片地址
     **/
    private LinkedList<String> m_oImgPaths = new LinkedList<String>();

    /**
     * 当前应用已添加的图片数量
     **/
    private int m_icPicCount;

    /**
     * 图片容器的容器
     **/
    private LinearLayout m_llPicContainer;

    /**
     * 图片容器组1 至少有一个
     **/
    private LinearLayout m_llPicGroup1;

    /**
     * 图片容器组2 可选
     **/
    private LinearLayout m_llPicGroup2;

    /**
     * 图片添加按钮
     **/
    private ImageView m_ivAdd;

    /**
     * 这个dialog用于选择图片
     **/
    private Dialog m_oSelectPictureDialog;

    /**
     * Built once on first use and reused for every later delete request.
     */
    private Dialog m_oDeletePictureDialog;

    /**
     * The dialog item whose tag holds the picture view to delete. It is set before each show and
     * cleared on dismiss.
     */
    private DialogItem m_oDeletePictureItem;

    /**
     * Compressed files written by PictrueLoadTask, in the order loads finish; these are what gets
     * uploaded.
     */
    private List<File> mTempFile = new ArrayList<File>();
    /**
     * Maps a picture path to its temp file so removing a picture can also drop that file from
     * mTempFile.
     */
    private Map<String, File> mPathTempFiles = new HashMap<String, File>();
    /**
     * Explanation dialog shown while a permission request is pending; both permission callbacks
     * dismiss it and reset it to null.
     */
    private PermissionDialog permissionDialog = null;

    /**
     * measurePicViews must run before createPicViews, because the add button's size and the row
     * layout depend on the measured values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path saved in onSaveInstanceState, so a camera result delivered
        // after the activity is recreated still finds its file.
        if (savedInstanceState != null) {
            m_strTempImgPath = savedInstanceState.getString("temp_img_path");
        }
        setContentView(R.layout.ac_send_school_news);
        // Directory where gotoCamera creates capture files.
        m_fPicsDir = new File(StorageUtils.getSdCardDir()
                + "/xueshijia/" + POST_PICTURES_TEMP_DIR);
        initView();
        requestSchoolPosition();
        initWindowData();
        measurePicViews();
        createPicViews();


    }

    private void initView() {
        mActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
        mType = findViewById(R.id.notice_value);
        // May be null. Null, an empty string or any value other than "schoolnews" selects security
        // mode in the check below.
        mSendFrom = getIntent().getStringExtra("send_from");
        mActionBar.setOnActionBarClickListerner(this);
        mNewsTitle = (ContainsEmojiEditText) findViewById(R.id.post_picturs_et_title);
        mNewsContent = (ContainsEmojiEditText) findViewById(R.id.post_picturs_et_description);
        mUserId = XsjPreference.getStringPreference(this, "user_id");
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        mToken = XsjPreference.getStringPreference(this, "login_token");
        // Falls back to the teacher school id when the normal school id is missing or empty.
        if (mSchoolId == null || "".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(getActivity(), "teacher_school_id");
        }
        mUser = DBManager.getInstance().getXueshijiaDBHelper().getDbMaster().getMasterInfoByUserUserId(mUserId);
        // The empty-string test adds nothing, since "" never equals "schoolnews"; in effect only
        // the exact value "schoolnews" selects news mode.
        if ("".equals(mSendFrom) || !"schoolnews".equals(mSendFrom)) {
            mActionBar.setTitleText("发布校园安全");
            mNewsTitle.setHint("请输入安全标题");
            mNewsContent.setHint("请输入安全内容");
        } else {
            mActionBar.setTitleText("发布校园新闻");
            mNewsTitle.setHint("请输入新闻标题");
            mNewsContent.setHint("请输入新闻内容");
            mType.setVisibility(View.GONE);
        }
        // Tapping the type label opens the dropdown with the names loaded so far.
        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeWindow(mClazzList, mType);
            }
        });

    }

    /**
     * Reloads the adapter with the current names, sizes the popup to the full display width and
     * anchors it below the label.
     */
    private void showTypeWindow(List<String> mClazzList, TextView parent) {
        mTypeAdapter.refreshData(mClazzList, 0);
        mLeaveTypePopWindow.setWidth(AppHelper.getDisplayWidthPixels(this));// 设置
        mLeaveTypePopWindow.showAsDropDown(parent);// 显示
    }

    /**
     * Sets how many tiles fit in a row and the gap between them. Example: width 1080, padding 20,
     * margin 30 and tile 150 give offsetedWidth 980 and six tiles; the gap is 80/5 = 16. If the
     * minimum gap were 20, 16 is too small, so the row drops to five and the gap becomes 230/4 =
     * 57, capped at the maximum.
     */
    private void measurePicViews() {
        final Resources res = getResources();
        final int windowWidth = res.getDisplayMetrics().widthPixels;
        m_iPicViewSize = res.getDimensionPixelSize(R.dimen.post_pictures_ui_pic_size);
        m_iPicContainerPadding = res.getDimensionPixelSize(R.dimen.post_pictures_ui_container_padding);
        m_iPicContainerRTLMargin = res.getDimensionPixelSize(R.dimen.post_pictures_ui_lr_margin);
        m_iMinInterval = res.getDimensionPixelSize(R.dimen.post_pictures_ui_pic_min_interval);
        m_iMaxInterval = res.getDimensionPixelSize(R.dimen.post_pictures_ui_pic_max_interval);

        final int offsetedWidth = windowWidth - m_iPicContainerPadding * 2
                - m_iPicContainerRTLMargin * 2;
        final int leftCount = offsetedWidth / m_iPicViewSize;

        // When not even one tile fits, the row count is 0 and the gap stays at its default 0.
        if (leftCount == 0) {
            m_iMaxPicCount = 0;
            return;
        }

        m_iMaxPicCount = leftCount > MAX_PICTURE_COUNT ? MAX_PICTURE_COUNT : leftCount;
        int justifiedWidth;
        while (true) {
            justifiedWidth = offsetedWidth - m_iPicViewSize * m_iMaxPicCount;
            // With one tile per row there are no gaps between tiles, so the minimum interval is
            // used.
            if (m_iMaxPicCount <= 1) {
                m_iPicIntervalSize = m_iMinInterval;
                break;
            }
            final int picInterval = justifiedWidth / (m_iMaxPicCount - 1);
            // When the gaps would be narrower than the minimum, one tile is dropped and the loop
            // retries; at one tile the branch above ends the loop.
            if (picInterval < m_iMinInterval && m_iMaxPicCount != 0) {
                m_iMaxPicCount--;
                continue;
            }
            // Leftover space beyond the maximum gap is left unused at the row's end.
            m_iPicIntervalSize = picInterval > m_iMaxInterval ? m_iMaxInterval : picInterval;
            break;
        }
    }

    /**
     * With six tiles per row, the single row is itself the bordered container. Otherwise a
     * vertical wrapper holds row 1 and, later, row 2. onPicViewRemoved and resetAdditiveView tell
     * the two layouts apart by comparing against m_llPicContainer.
     */
    private void createPicViews() {
        final LinearLayout outer = (LinearLayout) findViewById(R.id.post_pictures_container);

        m_llPicGroup1 = createPicContainer();
        if (m_iMaxPicCount == MAX_PICTURE_COUNT) {
            m_llPicContainer = m_llPicGroup1;
            m_llPicContainer.setBackgroundResource(R.drawable.bg_input_full_normal);
            setPicParentParams(m_llPicContainer);
            outer.addView(m_llPicContainer);

        } else {
            m_llPicContainer = new LinearLayout(this);
            m_llPicContainer.setOrientation(LinearLayout.VERTICAL);
            m_llPicContainer.setBackgroundResource(R.drawable.bg_input_full_normal);
            setPicParentParams(m_llPicContainer);
            outer.addView(m_llPicContainer);
            m_llPicContainer.addView(m_llPicGroup1);
        }

        m_ivAdd = createAdditiveView();
        m_llPicGroup1.addView(m_ivAdd);

        // Touching the picture area hides the keyboard. Returning false lets the touch still reach
        // the tiles.
        outer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppHelper.hideSoftPad(SendSchoolNewsUI.this);
                return false;
            }
        });
    }

    /**
     * 创建图片容器
     * 
     * @return 图片容器实例
     */
    private final LinearLayout createPicContainer() {
        // One horizontal row of tiles spanning the full width.
        final LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /**
     * 创建添加图片的button
     * 
     * @return button实例
     */
    private final ImageView createAdditiveView() {
        // Square add tile of the measured picture size, routed to this activity's onClick by its
        // PICTURE_ID_ADD id.
        final ImageView addPictures = new ImageView(this);
        addPictures.setScaleType(ImageView.ScaleType.CENTER);
        addPictures.setLayoutParams(new LinearLayout.LayoutParams(m_iPicViewSize, m_iPicViewSize));
        addPictures.setImageResource(R.drawable.ic_add_large);
        addPictures.setId(PICTURE_ID_ADD);
        addPictures.setOnClickListener(this);
        return addPictures;
    }

    /**
     * 为图片的容器进行布局填充
     * 
     * @param parent 将布局填充到此容器
     */
    private void setPicParentParams(LinearLayout parent) {
        // Gives the bordered container side margins equal to the add button margin, a top margin
        // from resources and the same padding on every side.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 容器与校园新闻标题的垂直方向的间隔
        params.setMargins(m_iPicContainerRTLMargin, getResources()
                .getDimensionPixelSize(R.dimen.post_pictures_ui_pic_container_top_margin),
                m_iPicContainerRTLMargin, 0);
        parent.setLayoutParams(params);
        parent.setPadding(m_iPicContainerPadding, m_iPicContainerPadding, m_iPicContainerPadding,
                m_iPicContainerPadding);
    }

    // == Picture =================================================================================

    private void showSelectPictureDialog() {
        // Built lazily on first use and cached. Camera and album items start a capture or the
        // gallery; the cancel item overrides no click.
        Dialog dialog = m_oSelectPictureDialog;
        if (dialog == null) {
            final ArrayList<DialogItem> items = new ArrayList<DialogItem>(3);
            items.add(new DialogItem(R.string.camera, R.layout.custom_dialog_normal) {

                @Override
                public void onClick(Dialog dialog, View view) {
                    gotoCamera();
                }
            });

            items.add(new DialogItem(R.string.from_album, R.layout.custom_dialog_normal) {

                @Override
                public void onClick(Dialog dialog, View view) {
                    gotoAlbum();
                }
            });

            items.add(new DialogItem(R.string.cancel, R.layout.custom_dialog_cancel));

            // One color entry per dialog item, all the same blue.
            List<Integer> textColorList = new ArrayList<Integer>();
            for (int i = 0; i < items.size(); i++) {
                textColorList.add(R.color.custormdialog_fontcolor_blue);
            }

            dialog = DialogFactory.createCustomDialog(this, items, textColorList);
            dialog.setCanceledOnTouchOutside(true);
            m_oSelectPictureDialog = dialog;
        }

        // Prevents a second show when the add button is tapped while the dialog is open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Needs a mounted SD card. It creates an empty, timestamp-named .jpg in the temp directory and
     * returns without opening the camera if creating the file fails. It then launches the camera
     * with request code 1, which onActivityResult routes to the camera branch.
     */
    private void gotoCamera() {
        if (!StorageUtils.checkSdcard()) {
            showToast(R.string.insertsdcard);
            return;
        }
        final File picDir = m_fPicsDir;
        if (!picDir.exists() || !picDir.isDirectory()) {
            picDir.mkdirs();
        }

        File picFile = new File(picDir, String.valueOf(System.currentTimeMillis()) + TYPE_IMAGE);
        if (!picFile.exists() || picFile.isDirectory()) {
            boolean result = false;
            try {
                result = picFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!result) {
                return;
            }
        }

        // Saved before launching so onActivityResult and onSaveInstanceState can find the capture
        // file.
        m_strTempImgPath = picFile.getAbsolutePath();

        try {
            // A failure to open the camera is only printed; the temp path stays set.
            AlbumUtils.openCamera(SendSchoolNewsUI.this, 1,
                    Uri.fromFile(picFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the gallery for up to six paths regardless of how many are attached; onActivityResult
     * trims the result to the free slots.
     */
    private void gotoAlbum() {
        final Intent intent = new Intent(SendSchoolNewsUI.this,
                MutipleChoiceGalleryUI.class);
        intent.putExtra("EXTRA_KEY_MAX_COUNT", MAX_PICTURE_COUNT);
        startActivityForResult(intent, REQUEST_CODE_MUTIPLE);
    }

    /**
     * Reuses one dialog for every tile. The item's tag carries the tapped view, and the instanceof
     * check skips deletion when the tag has been cleared to null.
     */
    private void showDeletePictureDialog(final View pic) {
        Dialog dialog = m_oDeletePictureDialog;
        if (dialog == null) {
            final DialogItem deletePictureItem = new DialogItem(R.string.remove_pictrue,
                    R.layout.custom_dialog_alert) {

                @Override
                public void onClick(Dialog dialog, View view) {
                    Object object = getTag();
                    if (object instanceof ImageView) {
                        removedPicView((ImageView)object);
                    }
                }
            };
            deletePictureItem.setTag(pic);
            final ArrayList<DialogItem> items = new ArrayList<DialogItem>(2);
            items.add(deletePictureItem);
            items.add(new DialogItem(R.string.cancel, R.layout.custom_dialog_cancel));

            List<Integer> textColorList = new ArrayList<Integer>();
            for (int i = 0; i < items.size(); i++) {
                textColorList.add(R.color.custormdialog_fontcolor_blue);
            }

            dialog = DialogFactory.createCustomDialog(this, items, textColorList);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    deletePictureItem.setTag(null);
                }
            });
            m_oDeletePictureDialog = dialog;
            m_oDeletePictureItem = deletePictureItem;
        }

        if (!dialog.isShowing()) {
            // Retargets the cached dialog at the tile tapped this time; otherwise it would keep
            // deleting the view set when it was first built.
            m_oDeletePictureItem.setTag(pic);
            dialog.show();
        }
    }

    /**
     * 移除某张图片
     * 
     * @param view 要移除的图片
     */
    private void removedPicView(final ImageView view) {
        // Does nothing when no picture is counted. It detaches the view, rebalances the rows and
        // recycles the view for onCreatePicView. It also drops the path from m_oImgPaths and the
        // temp file from both temp lists.
        int len = m_icPicCount;
        if (len <= 0) { // Invalid count
            return;
        }

        synchronized (view) { // Force to wait
            final ViewGroup parent = (ViewGroup)view.getParent();
            parent.removeView(view);
            m_icPicCount--;
            onPicViewRemoved(parent, view);

            ((LinearLayout.LayoutParams)view.getLayoutParams()).leftMargin = 0;
            // Cleared so a recycled view doesn't flash the old picture before its new one loads.
            view.setImageBitmap(null);
            m_oViewRecycleStack.add(view);
            String path = (String)view.getTag();
            m_oImgPaths.remove(path);
            File tempFile = mPathTempFiles.remove(path);
            if (tempFile != null) {
                mTempFile.remove(tempFile);
            }
            // A pending PictrueLoadTask for this view now sees a tag mismatch and discards its
            // bitmap without recording a temp file.
            view.setTag(null);
        }
    }

    /**
     * 移除图片后的逻辑操作（移位，tag释放等）
     * 
     * @param parent 要移除的view的直接父级容器
     * @param view 移除的view
     */
    private void onPicViewRemoved(ViewGroup parent, View view) {
        // Keeps rows packed after a removal. When a tile leaves row 1 in the two-row layout and
        // row 2 is attached, row 2's first view moves to the end of row 1. Then the add button is
        // restored if needed, an empty row 2 is detached, and leading margins are cleared.
        final ViewGroup group2 = m_llPicGroup2;
        if (parent == m_llPicGroup1) {
            final LinearLayout container = m_llPicContainer;
            if (parent != container) {
                if (container.getChildCount() > 1) {
                    view = group2.getChildAt(0);
                    group2.removeViewAt(0);
                    ((LinearLayout.LayoutParams)view.getLayoutParams()).leftMargin = m_iPicIntervalSize; // Update
                    parent.addView(view);
                }
            }
        }

        // The count just fell from six to five. The add button was detached when the sixth picture
        // arrived, so it is put back.
        if (m_icPicCount == MAX_PICTURE_COUNT - 1) {
            resetAdditiveView();
        }

        if (group2 != null && group2.getChildCount() == 0) {
            // The detached row 2 stays referenced in m_llPicGroup2, and onPicViewAdded reattaches
            // it instead of creating a new one.
            m_llPicContainer.removeView(group2); // Remove empty parent
        }

        // Reset first element's margin
        final ViewGroup container2 = m_llPicContainer;
        // A removal from row 1 in the two-row layout can change the first view of both rows, so
        // every row is reset; otherwise only the parent row's first view is.
        if (parent != group2 && parent != container2) {
            for (int i = 0, len = container2.getChildCount(); i < len; i++) {
                resetFirstPicView(((ViewGroup)container2.getChildAt(i)).getChildAt(0));
            }
        } else {
            resetFirstPicView(parent.getChildAt(0));
        }
    }

    /**
     * 重新调整添加图片按钮的位置
     */
    private void resetAdditiveView() {
        // Row 1 is chosen in the single-row layout or when row 2 is not attached; otherwise row 2.
        // The button gets no left margin in an empty row and the tile gap otherwise.
        ViewGroup addGroup;
        if (m_iMaxPicCount == MAX_PICTURE_COUNT || m_llPicContainer.getChildCount() < 2) {
            addGroup = m_llPicGroup1;
        } else {
            addGroup = m_llPicGroup2;
        }

        ((LinearLayout.LayoutParams)m_ivAdd.getLayoutParams()).leftMargin = addGroup.getChildCount() == 0 ? 0
                : m_iPicIntervalSize;
        addGroup.addView(m_ivAdd);
    }

    /**
     * 第一张图片前面的view移除后更新第一个视图的左边距（使贴近左边缘）
     * 
     * @param firstView
     */
    private void resetFirstPicView(View firstView) {
        // Only the first view in a row should sit flush against the padding; later views keep the
        // gap margin.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)firstView.getLayoutParams();
        if (params.leftMargin > 0) {
            params.leftMargin = 0;
            firstView.setLayoutParams(params);
        }
    }

    /**
     * 添加一张图片
     * 
     * @param path 图片的地址
     * @param name 图片名称
     */
    private void addPicture(String path, String name) {
        // Ignores an empty path, a full set or a path already attached, so picking the same
        // picture twice adds it once. GIFs are refused with a toast.
        if (TextUtils.isEmpty(path) || m_icPicCount >= MAX_PICTURE_COUNT
                || m_oImgPaths.contains(path)) {
            return;
        }

        if (path.endsWith(TYPE_IMAGE_GIF1) || path.endsWith(TYPE_IMAGE_GIF2)) {
            showToast(R.string.dotseleteflashorvideofile);
            return;
        }

        // The new tile goes into the row that holds the add button, so the button must be attached
        // here.
        final ViewGroup container = (ViewGroup)m_ivAdd.getParent();
        final View child = onCreatePicView(container);
        child.setTag(path);

        // Loading starts before the tile is inserted; the bitmap and temp file are applied later
        // on the UI thread if the tag still matches.
        new PictrueLoadTask((ImageView)child, path, name).execute();

        // Inserting at childCount - 1 places the tile just before the add button, which stays
        // last.
        container.addView(child, container.getChildCount() - 1); // Insert the picture view
        m_oImgPaths.add(path); // Save the path
        m_icPicCount++; // Add the count num
        onPicViewAdded(container, child);
    }

    /**
     * 添加图片后的逻辑操作（移位等）
     * 
     * @param parent 要添加的view的直接父级容器
     * @param view 添加的view
     */
    private void onPicViewAdded(ViewGroup parent, View view) {
        // Example with six tiles per row: the row holds the add button and five pictures, and a
        // sixth makes the count six, so the button is removed. With four per row, the fourth
        // picture gives row 1 five children, so the button moves to row 2.
        LinearLayout group;
        final ImageView addView = m_ivAdd;
        boolean neededAdd;
        if (parent.getChildCount() > m_iMaxPicCount || m_icPicCount == MAX_PICTURE_COUNT) {
            if (m_iMaxPicCount < MAX_PICTURE_COUNT && parent == m_llPicGroup1) {
                neededAdd = true;
            } else {
                neededAdd = false;
            }

            parent.removeView(addView); // Remove the additive picture view

        } else {
            // Room remains in the row. Once a picture precedes the add button, the button takes
            // the gap margin.
            neededAdd = false;
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)addView.getLayoutParams();
            if (params.leftMargin == 0) {
                params.leftMargin = m_iPicIntervalSize;
                addView.setLayoutParams(params);
            }
        }

        // neededAdd can be true only when fewer than six tiles fit per row, which is exactly when
        // m_llPicContainer is the vertical wrapper that can take row 2.
        if (neededAdd) { // Set the view to a new layout
            group = m_llPicGroup2;
            if (group == null) { // Need to create a container
                group = createPicContainer();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)group.getLayoutParams();
                params.topMargin = m_iPicContainerRTLMargin;
                group.setLayoutParams(params);
                m_llPicGroup2 = group;
            }

            ((LinearLayout.LayoutParams)addView.getLayoutParams()).leftMargin = 0; // Reset
            group.addView(addView);
            m_llPicContainer.addView(group);
        }
    }

    /**
     * 添加图片的view
     * 
     * @param container 父级容器
     * @return 创建好的view
     */
    private ImageView onCreatePicView(ViewGroup container) {
        // A recycled view already has its size, scale type, click listener and background; only a
        // new view needs them set.
        ImageView view;
        if (!m_oViewRecycleStack.isEmpty()) { // Pop a view for user
            view = (ImageView)m_oViewRecycleStack.pop();

        } else { // Create a new one
            view = new ImageView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(m_iPicViewSize, m_iPicViewSize));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(this);
            view.setBackgroundResource(R.drawable.message_picture_loading);
        }

        // If the add button is the row's first child, the row has no pictures yet, so the new tile
        // will be first and gets no left margin.
        final View leftView = container.getChildAt(0); // Set the top-left margin
        ((LinearLayout.LayoutParams)view.getLayoutParams()).leftMargin = leftView != m_ivAdd ? m_iPicIntervalSize
                : 0;
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result clears the camera path, though the empty capture file
        // stays until onDestroy deletes the directory.
        if (resultCode != RESULT_OK) {
            m_strTempImgPath = null;
            return;
        }
        switch (requestCode) {
            // Request code 1 comes from gotoCamera; the picture is the file prepared there.
            case 1:
                addPicture(m_strTempImgPath, m_fPicsDir.getName());
                break;

            case REQUEST_CODE_MUTIPLE:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    ArrayList<String> imageList = extras
                            .getStringArrayList("EXTRA_KEY_PATH_LIST");
                    // Only free slots are filled. With four pictures attached and five returned,
                    // only the first two are added; addPicture may still skip duplicates or GIFs.
                    int len = MAX_PICTURE_COUNT - m_icPicCount;
                    if (imageList != null) {
                        len = imageList.size() < len ? imageList.size() : len;
                        for (int i = 0; i < len; i++) {
                            addPicture(imageList.get(i), "pic" + i);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles both the add button and picture tiles, and requests the permissions on every tap.
     * The explanation dialog appears only when some permission is missing. Only a full grant goes
     * on to the select dialog for the add button, or to the delete dialog for the tapped tile.
     */
    @Override
    public void onClick(final View v) {
        if (!XXPermissions.isGranted(SendSchoolNewsUI.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA)) {
            permissionDialog = new PermissionDialog("申请相机读写权限","相机权限主要用于您通过相机拍摄，读写权限用于您存储拍摄照片和访问您设备照片，进行动态发布");
            permissionDialog.show(getSupportFragmentManager(), "dialog");
        }
        XXPermissions.with(this)
                .permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (permissionDialog != null){
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                        if (all) {
                            if (v.getId() == PICTURE_ID_ADD) {
                                showSelectPictureDialog();
                            } else {
                                showDeletePictureDialog(v);
                            }
                        } else {
                            Toast.makeText(SendSchoolNewsUI.this, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (permissionDialog != null){
                            permissionDialog.dismiss();
                            permissionDialog = null;
                        }
                        // After a permanent denial the request cannot prompt again, so the system
                        // permission settings page is opened.
                        if (never) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(SendSchoolNewsUI.this, permissions);
                        } else {
                            Toast.makeText(SendSchoolNewsUI.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Action code 8 closes the screen and 2 submits; every action returns false.
     */
    @Override
    public boolean onActionBarClickListener(int action) {
        switch (action) {
            case 8:
                finish();
                break;
            case 2:
                addSchoolNews();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Requires a non-empty trimmed title and body, yet sends the untrimmed text. Only pictures
     * whose PictrueLoadTask has finished are in mTempFile, so a picture still loading is not
     * uploaded. The result arrives in onUploadCallback.
     */
    private void addSchoolNews() {
        String title = mNewsTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入新闻标题", Toast.LENGTH_LONG).show();
            return;
        }
        String content = mNewsContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入新闻内容", Toast.LENGTH_LONG).show();
            return;
        }
        mTempFiles = new File[mTempFile.size()];
        for (int i = 0; i < mTempFile.size(); i++) {
            mTempFiles[i] = mTempFile.get(i);
        }

        showProgressDialog(R.string.upload_wait, false);
        // Same mode split as initView: only the exact value "schoolnews" posts as news.
        if (!"".equals(mSendFrom) && "schoolnews".equals(mSendFrom)) {
            // News posts carry no type code; the security branch below adds typeCode, which may be
            // null if the type list never arrived.
            httpRequest.requestAddSchoolNews(SendSchoolNewsUI.this, "https://app.campus.example/restapi/api/appschool/newsadd",
                    mSchoolId, mNewsTitle.getText().toString(), mNewsContent
                            .getText().toString(), mUserId, mUser.getUserName(), mTempFiles, this);
        } else {
            Log.i("xsj", mTempFiles.length + "--------------length");
            httpRequest.requestAddSchoolNewsSec(SendSchoolNewsUI.this, "https://app.campus.example/restapi/api/schoolsecurity/saveSchoolSecurity",
                    mSchoolId, mNewsTitle.getText().toString(), mNewsContent
                            .getText().toString(), mUserId, mUser.getUserName(), mTempFiles,typeCode, this);
        }
    }

    @Override
    protected void onDestroy() {
        // The capture directory is deleted on a background thread so the UI thread does not wait
        // on file I/O.
        deleteTempImgFiles();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path across recreation; onCreate restores it.
        outState.putString("temp_img_path", m_strTempImgPath);
    }

    private void deleteTempImgFiles() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                StorageUtils.delete(m_fPicsDir);
            }
        }).start();
    }

    @Override
    public void onUploadCallback(final int result) {
        // The security post and a failed upload answer on the upload thread; a toast needs the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 closes the screen and -1 shows a failure toast; every result dismisses the
                // progress dialog.
                if (result == 0) {
                    finish();
                } else if (result == -1) {
                    Toast.makeText(SendSchoolNewsUI.this, "上传失败啦!", Toast.LENGTH_LONG).show();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * The adapter starts with whatever names are loaded, possibly none; selections from the popup
     * reach onItemClick.
     */
    private void initWindowData() {
        mTypeAdapter = new CustemSpinerAdapter(this);
        mTypeAdapter.refreshData(mClazzList, 0);
        mLeaveTypePopWindow = new SpinerPopWindow(this);
        mLeaveTypePopWindow.setAdatper(mTypeAdapter);
        mLeaveTypePopWindow.setItemListener(this);
    }

    @Override
    public void onItemClick(int pos) {
        // Valid because names were appended in the same order as mTypeInfos.
        mType.setText(mClazzList.get(pos));
        typeCode = mTypeInfos.get(pos).getCode()+"";

    }

    /**
     * Decodes one picture off the UI thread and, on the UI thread, records its compressed temp
     * file only if its view still shows the same path.
     */
    private class PictrueLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageView mPicView;
        private String mPicPath;
        private String mPicName;

        public PictrueLoadTask(ImageView pic, String path, String name) {
            mPicView = pic;
            mPicPath = path;
            mPicName = name;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            int picturePicRotate;
            // EXIF rotation is read from the original file before decoding, then applied to the
            // scaled, compressed bitmap.
            picturePicRotate = PhotoCollectUtils.getPictureExifDegree(mPicPath);
            Bitmap decodeFile = BitmapUtils.decodeFitScreenFile(mPicPath);
            decodeFile = BitmapUtils.compressImage(decodeFile);
            if (picturePicRotate != 0) {
                decodeFile = BitmapUtils.rotate(decodeFile, picturePicRotate);
            }
            return decodeFile;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The tag is null after removal or holds another path after recycling; either way the
            // result is discarded.
            if (mPicPath.equals(mPicView.getTag())) {
                // The temp file is created only for pictures still attached, keeping mTempFile and
                // mPathTempFiles in line with the visible tiles.
                File file = BitmapUtils.getFileForBm(bitmap);
                mTempFile.add(file);
                mPathTempFiles.put(mPicPath, file);
                mPicView.setImageBitmap(bitmap);
            }
        }
    }
}
