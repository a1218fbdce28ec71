/*
 * Runs a form where the user picks one of five meal times, types a dish name and attaches up to
 * six pictures, then sends the recipe to the server. Taps go through onClick. Pictures come back
 * through onActivityResult and addPicture, and PictrueLoadTask decodes, rotates and compresses
 * each one into a file that it appends to mImgs. mImgs is the same list the grid adapter shows and
 * the list that gets submitted. With no pictures, submitData sends through the callback field;
 * with pictures, it uploads and the result arrives in onUploadCallback. Both success paths post
 * "recipes_upload" on EventBus, delete the temp picture directory and finish.
 */
package com.sytalor.sytalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.HomeWorkImgsAdapter;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ContainsEmojiEditText;
import com.sytalor.sytalor.customView.ImageItemGridview;
import com.sytalor.sytalor.customView.spinerWindow.AbstractSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.CustemSpinerAdapter;
import com.sytalor.sytalor.customView.spinerWindow.SpinerPopWindow;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.DialogFactory;
import com.sytalor.sytalor.utils.PhotoCollectUtils;
import com.sytalor.sytalor.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Acts as its own listener for view clicks, the upload result and the meal-time dropdown
 * selection.
 */
public class AddRecipesUI extends BaseActivity implements
		View.OnClickListener, httpRequest.upLoadCallback,
		AbstractSpinerAdapter.IOnItemSelectListener {

	public static final String TYPE_IMAGE = ".jpg";
	/**
	 * Only these two exact suffix casings are rejected as GIFs in addPicture.
	 */
	private static final String TYPE_IMAGE_GIF1 = ".gif";
	private static final String TYPE_IMAGE_GIF2 = ".GIF";
	private ImageItemGridview mImageGv;
	/**
	 * Request code for the multi-select gallery screen; the camera uses the literal request code 1
	 * instead.
	 */
	public static final int REQUEST_CODE_MUTIPLE = 100;
	private TextView mShowTime;
	private ImageView mAddImg;
	private ContainsEmojiEditText mRecipesName;
	private HomeWorkImgsAdapter mAdapter;
	/**
	 * Holds the processed picture files; the MAX_PICTURE_COUNT checks compare against its size.
	 */
	private List<File> mImgs = new ArrayList<File>();
	private TextView mSubmitBtn, mResetBtn;

	private File[] mImgFiles;

	/**
	 * Read from preferences in initView; mFoodTime comes from the "foodTime" intent extra and is
	 * passed to the server unchanged.
	 */
	private String mUserId, mSchoolId, mToken, mFoodTime;
	/**
	 * Holds 1 to 5 from the dropdown position plus one; 0 means no meal time is chosen yet.
	 */
	private int mDayType;
	private AbstractSpinerAdapter<String> mClazzAdapter;
	private List<String> mClazzList = new ArrayList<String>();
	private SpinerPopWindow mClazzPopWindow; // 选择用餐时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_recipes_layout);
		// Camera shots are written into this directory, and deleteTempImgFiles removes it as a
		// whole.
		m_fPicsDir = new File(AppHelper.getDirectoryPath()
				+ "/xueshijia/temp/" + POST_PICTURES_TEMP_DIR);
		m_iPicViewSize = getResources().getDimensionPixelSize(
				R.dimen.post_pictures_ui_pic_size);
		// initView must run first, because setRegister attaches listeners to the views it looks
		// up.
		initView();
		setRegister();
	}

	private void initView() {
		mFoodTime = getIntent().getStringExtra("foodTime");
		mShowTime = (TextView) findViewById(R.id.choice_time);
		mRecipesName = (ContainsEmojiEditText) findViewById(R.id.recipes_name);
		mAddImg = (ImageView) findViewById(R.id.add_photp);
		mImageGv = (ImageItemGridview) findViewById(R.id.imagsGv);
		mSubmitBtn = (TextView) findViewById(R.id.add_submit);
		mResetBtn = (TextView) findViewById(R.id.reset_data);

		mUserId = XsjPreference.getStringPreference(AddRecipesUI.this,
				"user_id");
		mSchoolId = XsjPreference.getStringPreference(AddRecipesUI.this,
				"school_id");
		// Falls back to the teacher school id when the regular school id is null or empty.
		if (mSchoolId == null || "".equals(mSchoolId)) {
			mSchoolId = XsjPreference.getStringPreference(getActivity(),
					"teacher_school_id");
		}
		mToken = XsjPreference.getStringPreference(AddRecipesUI.this,
				"login_token");

		m_fPicsDir = new File(AppHelper.getDirectoryPath()
				+ "/xueshijia/temp/" + POST_PICTURES_TEMP_DIR);
		mAdapter = new HomeWorkImgsAdapter(this, mImgs);
		mImageGv.setAdapter(mAdapter);

		// The position of each label plus one becomes mDayType, so breakfast is 1 and dinner is 5.
		mClazzList.add("早餐");
		mClazzList.add("早加餐");
		mClazzList.add("午餐");
		mClazzList.add("午加餐");
		mClazzList.add("晚餐");
		mClazzAdapter = new CustemSpinerAdapter(this);
		mClazzAdapter.refreshData(mClazzList, 0);
		mClazzPopWindow = new SpinerPopWindow(this);
		mClazzPopWindow.setAdatper(mClazzAdapter);
		mClazzPopWindow.setItemListener(this);

	}

	private void setRegister() {
		mShowTime.setOnClickListener(this);
		mAddImg.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mResetBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_photp:
			// Clearing the cached dialog makes showAlbumDialog build a fresh one on every tap.
			m_oSelectPictureDialog = null;
			// For example, with six pictures already added, the dialog is not shown and a toast
			// explains the limit.
			if (mImgs.size() < MAX_PICTURE_COUNT) {
				showAlbumDialog();
			} else {
				Toast.makeText(AddRecipesUI.this, "你最多能上传6张图片哦！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.add_submit:
			submitData();
			break;

		case R.id.choice_time:
			showClassWindow();
			break;

		case R.id.reset_data:
			reSetData();
			break;
		}
	}

	/**
	 * Returns the form to its unset state, so submitData refuses to send until a meal time is
	 * picked again.
	 */
	private void reSetData() {
		mShowTime.setText("点击选择时间");
		mDayType = 0;
		mRecipesName.setText("");
		mImgs.clear();
		mAdapter.setList(mImgs);
		deleteTempImgFiles();

	}

	private void showClassWindow() {
		// Makes the dropdown as wide as the time label it hangs from.
		mClazzPopWindow.setWidth(mShowTime.getWidth());
		mClazzPopWindow.showAsDropDown(mShowTime);
	}

	/*************************** Forward Picture Area Start ************************************/
	private static final int MAX_PICTURE_COUNT = 6;

	/**
	 * Set by gotoCamera before the camera starts, read by the request-code-1 branch, and cleared
	 * on any result that is not OK.
	 */
	private String m_strTempImgPath;// 临时图片路径

	public static final String POST_PICTURES_TEMP_DIR = "post_pics";

	private File m_fPicsDir;// 图片目录, 存放拍照图片

	private int m_iPicViewSize;// 图片大小，宽和高相等

	/**
	 * onCreatePicView pops a view from here before it creates a new one.
	 */
	private Stack<View> m_oViewRecycleStack = new Stack<View>();// view回收栈

	private Dialog m_oSelectPictureDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dropping the pending camera path on a cancel keeps a later result from picking up a
		// stale file.
		if (resultCode != RESULT_OK) {
			m_strTempImgPath = null;
			return;
		}

		switch (requestCode) {

		// The camera writes to the file given as its output URI, so the path comes from
		// m_strTempImgPath rather than from data.
		case 1: {// 表示照相机拍照
			addPicture(m_strTempImgPath);
			m_strTempImgPath = null;
			break;
		}
		case REQUEST_CODE_MUTIPLE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				// The gallery screen returns its choices as a path list, and each path is added
				// separately.
				ArrayList<String> pics = bundle
						.getStringArrayList("EXTRA_KEY_PATH_LIST");
				if (pics != null) {
					int size = pics.size();
					for (int i = 0; i < size; i++) {
						addPicture(pics.get(i));
					}
				}

			}
		}

	}

	/**
	 * Ignores empty paths and rejects GIFs; any other path gets a tagged view and a background
	 * load.
	 */
	private void addPicture(String strPicPath) {
		if (TextUtils.isEmpty(strPicPath))
			return;

		// 不允许添加gif图片
		if (strPicPath.endsWith(TYPE_IMAGE_GIF1)
				|| strPicPath.endsWith(TYPE_IMAGE_GIF2)) {
			showToast(R.string.dotseleteflashorvideofile);
			return;
		}

		ImageView ivPic = onCreatePicView();
		// The tag lets onPostExecute check that the view still belongs to this path.
		ivPic.setTag(strPicPath);
		new PictrueLoadTask(ivPic, strPicPath).execute();
	}

	private ImageView onCreatePicView() {
		ImageView ivPic;
		if (!m_oViewRecycleStack.isEmpty())
			ivPic = (ImageView) m_oViewRecycleStack.pop();
		else {
			ivPic = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					m_iPicViewSize, m_iPicViewSize);
			ivPic.setLayoutParams(lp);
			ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ivPic.setOnClickListener(this);
			ivPic.setBackgroundResource(R.drawable.message_picture_loading);
		}
		((LinearLayout.LayoutParams) ivPic.getLayoutParams()).leftMargin = 0;
		return ivPic;
	}

	public void showAlbumDialog() {
		if (m_oSelectPictureDialog == null) {
			ArrayList<DialogItem> data = new ArrayList<DialogItem>(3);
			data.add(new DialogItem(R.string.camera,
					R.layout.custom_dialog_normal) {
				@Override
				public void onClick(Dialog dialog, View view) {
					// Only the camera rechecks the limit here; gotoAlbum limits the gallery
					// through the remaining count instead.
					if (mImgs.size() < MAX_PICTURE_COUNT) {
						gotoCamera();
					} else {
						Toast.makeText(AddRecipesUI.this, "你最多能上传6张图片哦！",
								Toast.LENGTH_LONG).show();
					}

				}
			});
			data.add(new DialogItem(R.string.from_album,
					R.layout.custom_dialog_normal) {
				@Override
				public void onClick(Dialog dialog, View view) {
					gotoAlbum();
				}
			});
			data.add(new DialogItem(R.string.cancel,
					R.layout.custom_dialog_cancel));

			List<Integer> colors = new ArrayList<Integer>();
			// Gives one colour per item (camera, album and cancel), so the colour list matches the
			// item list in length.
			for (int i = 0; i < data.size(); i++) {
				colors.add(R.color.custormdialog_fontcolor_blue);
			}
			Dialog dialog = DialogFactory.createCustomDialog(AddRecipesUI.this,
					data, colors);
			dialog.setCanceledOnTouchOutside(true);
			m_oSelectPictureDialog = dialog;
		}
		if (!m_oSelectPictureDialog.isShowing())
			m_oSelectPictureDialog.show();
	}

	private File picFile;

	/**
	 * 打开照相机
	 */
	private void gotoCamera() {
		// Shows the insert-SD-card message when AppHelper.available() reports no storage.
		if (!AppHelper.available()) {
			showToast(R.string.insertsdcard);
			return;
		}

		File fTempPicsDir = m_fPicsDir;
		if (!fTempPicsDir.exists() || !fTempPicsDir.isDirectory())
			fTempPicsDir.mkdirs();

		// Names the shot after the current time in milliseconds plus ".jpg", inside the temp
		// directory.
		File fPicFile = new File(fTempPicsDir, String.valueOf(System
				.currentTimeMillis())
				+ TYPE_IMAGE);
		picFile = fPicFile;
		// If the empty target file cannot be created, the method returns before the camera starts
		// and m_strTempImgPath stays unset.
		if (!fPicFile.exists() || fPicFile.isDirectory()) {
			boolean isCreateScussefully = false;
			try {
				isCreateScussefully = fPicFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (!isCreateScussefully)
				return;
		}
		m_strTempImgPath = fPicFile.getAbsolutePath();
		try {
			// 请求码 1 表示拍照
			AlbumUtils.openCamera(this, 1,
					Uri.fromFile(fPicFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class PictrueLoadTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView m_ivPic;
		private String m_strPicPath;

		public PictrueLoadTask(ImageView ivPic, String strPicPath) {
			m_ivPic = ivPic;
			m_strPicPath = strPicPath;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Reads the EXIF rotation, decodes the file scaled to the screen, compresses it, and
			// rotates it only when the angle is not zero.
			int iDegree = PhotoCollectUtils
					.getPictureExifDegree(m_strPicPath); // 判断是否有旋转角
			Bitmap bmPic = BitmapUtils
					.compressImage(BitmapUtils.decodeFitScreenFile(m_strPicPath));
			if (iDegree != 0)
				bmPic = BitmapUtils.rotate(bmPic, iDegree);
			return bmPic;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Only when the tag still matches is the bitmap shown, written to a file and appended,
			// so mImgs fills in the order the tasks finish.
			if (m_strPicPath.equals(m_ivPic.getTag())) {
				m_ivPic.setImageBitmap(result);
				File file = BitmapUtils.getFileForBm(result);
				mImgs.add(file);
				mAdapter.setList(mImgs);
			}
		}
	}

	private void gotoAlbum() {
		// Passes the remaining capacity; for example, with four pictures attached the gallery
		// allows two more.
		Intent intent = new Intent(this, MutipleChoiceGalleryUI.class);
		intent.putExtra("EXTRA_KEY_MAX_COUNT",
				(MAX_PICTURE_COUNT - mImgs.size()));
		startActivityForResult(intent, REQUEST_CODE_MUTIPLE);
	}

	// 打开系统相册选择图片
	private void gotoPhonePhoto() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intentFromGallery, REQUEST_CODE_MUTIPLE);

	}

	/**
	 * Deletes the whole temp picture directory on a background thread; mImgs, the adapter's list,
	 * is cleared on the calling (UI) thread.
	 */
	private void deleteTempImgFiles() {
		mImgs.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				StorageUtils.delete(m_fPicsDir);
			}
		}).start();
	}

	/*************************** Forward Picture Area End ************************************/
	private void submitData() {

		// mDayType stays 0 until a meal time is picked, and a reset sets it back to 0.
		if (mDayType == 0) {
			Toast.makeText(AddRecipesUI.this, "请选择食谱时间", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (TextUtils.isEmpty(mRecipesName.getText().toString())) {
			Toast.makeText(AddRecipesUI.this, "请输入菜品名称", Toast.LENGTH_LONG)
					.show();
			return;
		}

		// Without pictures, the request goes without the token and its reply comes to the callback
		// field; with pictures, it goes as an upload that reports to onUploadCallback.
		if (mImgs.size() == 0) {

			httpRequest.requestSendRecipes(AddRecipesUI.this, mDayType,
					mRecipesName.getText().toString(), mSchoolId, mUserId,
					mFoodTime, callback);

		} else {
			// Copies the current list into an array, so the upload works on the files as they
			// stand at this moment.
			mImgFiles = new File[mImgs.size()];
			for (int i = 0; i < mImgs.size(); i++) {
				mImgFiles[i] = mImgs.get(i);
			}
			showProgressDialog(R.string.upload_wait, false);
			httpRequest.requestSendRecipes(AddRecipesUI.this, mToken,
					mDayType, mRecipesName.getText().toString(),
					mSchoolId, mUserId, mImgFiles,mFoodTime, AddRecipesUI.this);
		}
	}

	HttpRequestProxy.IHttpResponseCallback<BaseStatu> callback = new HttpRequestProxy.IHttpResponseCallback<BaseStatu>() {
		@Override
		public void httpResponseSuccess(int code, BaseStatu e) {
			// Only status code "0" counts as success; any other status leaves the form open as it
			// is.
			if (e != null && e.status != null && "0".equals(e.status.getCode())) {
				mImgs.clear();
				EventBus.getDefault().post("recipes_upload");
				deleteTempImgFiles();
				dismissProgressDialog();
				finish();
			}
		}

		@Override
		public void httpResponseEror(int code, String error) {
			// Shows the error text as it is passed in by the request layer.
			Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onUploadCallback(final int resultCode) {
		// Called on the upload thread; on the UI thread, resultCode 0 closes the screen, any other
		// (a refusal, or -1 when the upload failed) keeps the form and its pictures.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				if (resultCode != 0) {
					Toast.makeText(AddRecipesUI.this, "上传失败", Toast.LENGTH_LONG).show();
					return;
				}
				// This is the same event the no-picture path posts, so listeners see one signal
				// for both paths.
				EventBus.getDefault().post("recipes_upload");
				deleteTempImgFiles();
				finish();
			}
		});
	}

	@Override
	public void onItemClick(int pos) {
		// pos is zero-based; for example, pos 2 sets mDayType to 3 and shows the lunch label.
		mDayType = pos + 1;
		mShowTime.setText(mClazzList.get(pos));

	}
}
