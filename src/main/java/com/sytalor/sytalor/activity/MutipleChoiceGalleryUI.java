/*
 * Shows the device's local image folders and returns the paths of the images the user picks to the
 * caller. A background thread reads images from MediaStore, groups them into ImageFolder objects
 * in the list held by the shared MutipleChoiceGalleryContainer, sorts them, then attaches the
 * adapter on the UI thread. Tapping a folder opens MutipleChoiceGalleryFolderUI with the folder
 * index, current count, name and limit. When it returns, complete() rebuilds the result intent
 * from the container's selected images and refreshes the buttons. Every finish() clears the
 * container, so a selection does not outlive this screen.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.MultipleChoiceGalleryAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.ImageFile;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.ImageFolder;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.MutipleChoiceGalleryContainer;
import com.sytalor.sytalor.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MutipleChoiceGalleryUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner,
		View.OnClickListener {

	private XueShiJiaActionBar m_oXueShiJiaActionBar;

	public static final String EXTRA_KEY_ISEXIT = "EXTRA_KEY_ISEXIT";
	// 最多支持选择图片数量
	private int m_iMaxSelectionCount;

	private List<ImageFolder> m_folders;
	private ListView m_listView;
	private MultipleChoiceGalleryAdapter m_adapter;

	/**
	 * Stores each opened folder position at its own index so onResume can recount it; slots never
	 * written hold 0, so the first folder is recounted as well, and positions of 50 or more are
	 * not recorded.
	 */
	private int[] m_iCurrent = new int[50];

	// 当前选择照片数量
	private int m_iChoseNum;

	private Button m_btnPhotoPreview;
	private Button m_btnPhotoSure;

    /**
     * 表示 Extra，最多支持多少张图片选中
     */
    public static final String EXTRA_KEY_MAX_COUNT= "EXTRA_KEY_MAX_COUNT";
    /**
     * The default when the caller gives no limit; it is passed through unchanged to the folder
     * screen.
     */
    public static final int MAX_SELECTION_COUNT_UNLIMITED = 0;// 不限制
    /**
     * 用于结果回调中，通知图片路径
     */
    public static final String EXTRA_KEY_PATH_LIST = "EXTRA_KEY_PATH_LIST";
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.mutiple_choice_gallery_ui);
		dealNoSdcard();
		initData();
		initViews();
		initListeners();


		// The query runs off the UI thread; until the posted runnable sets m_adapter, onResume
		// skips its refresh and the list has no rows to click.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 加载本地图片
				searchImages();
				// Sorting uses ImageFolder's own ordering, so the list order depends on that class
				// and not on query order.
				Collections.sort(m_folders);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_adapter = new MultipleChoiceGalleryAdapter(MutipleChoiceGalleryUI.this, m_folders);
						m_listView.setAdapter(m_adapter);
						View progressBar = findViewById(R.id.multiple_gallery_progress_bar);
						((ViewGroup) progressBar.getParent()).removeView(progressBar);
					}
				});

			}
		}).start();
	}

	private void initData() {
        m_iMaxSelectionCount = this.getIntent().getIntExtra(EXTRA_KEY_MAX_COUNT, MAX_SELECTION_COUNT_UNLIMITED);

		// searchImages appends new folders to this same list reference, so the container and this
		// screen see the same folders.
		m_folders = MutipleChoiceGalleryContainer.getInstance().getFolders();
	}

	private void dealNoSdcard() {
		// finish() is only requested here, so onCreate still continues to build views and start
		// the search thread.
		if (!StorageUtils.checkSdcard()) {
			showToast(R.string.nosdcard);
			finish();
		}
	}

	private void initViews() {

		m_btnPhotoPreview = (Button) findViewById(R.id.photo_forde_gallery_preview);
		m_btnPhotoSure = (Button) findViewById(R.id.photo_gallery_sure);
		m_listView = (ListView) findViewById(R.id.multiple_gallery_container);
		m_oXueShiJiaActionBar = (XueShiJiaActionBar) findViewById(R.id.actionbar);
		// m_iChoseNum is still 0 at this point, so the button shows 0 until complete() runs.
		m_btnPhotoSure.setText(String.format(getResources().getString(R.string.pic_sure), m_iChoseNum));
	}

	private void initListeners() {
		 m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 @Override
		 public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		 String title = ((ImageFolder)m_adapter.getItem(position)).getName();
		 Intent intent = new Intent(MutipleChoiceGalleryUI.this, MutipleChoiceGalleryFolderUI.class);
		 intent.putExtra("ImageFolderIndex", position);
		 intent.putExtra("ImageAlreadyChoose", m_iChoseNum);
		 intent.putExtra("ImageFolderName", title);
        intent.putExtra(
                EXTRA_KEY_MAX_COUNT,
                m_iMaxSelectionCount);

		 // 记录打开的文件夹位置，返回时刷新其选中数量
		 if (position < m_iCurrent.length) {
			 // Stored at its own index so that onResume can find it and recount this folder's
			 // selections.
			 m_iCurrent[position] = position;
		 }

			 // Request code 16 is the case handled in onActivityResult.
			 startActivityForResult(intent, 16);
		 }
		 });

		m_oXueShiJiaActionBar.setOnActionBarClickListerner(this);
		m_btnPhotoPreview.setOnClickListener(this);
		m_btnPhotoSure.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on every return, before any check, so the result intent and button state always
		// match the container when this screen finishes.
		complete();
		// This result code ends the screen at once, with the intent complete() just set and
		// without looking at requestCode.
		if (resultCode == 100101111) {
			finish();
			return;
		}
		switch (requestCode) {
		case 16:
			if (data == null)
				return;
			Bundle bundle = data.getExtras();
			// A true flag from the folder screen means the user confirmed there, so this screen
			// finishes with the paths already set.
			if (bundle.getBoolean("MultipleGalleryFolderActivity_Result_Type")) {
                complete();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Clearing before super.finish() means the container is empty for the next use; the result
		// intent was already built from it.
		clear();
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_adapter != null) {
			m_adapter.notifyDataSetChanged();
			// The bound check keeps stale or default slots from indexing past the folder list.
			for (int i = 0; i < m_iCurrent.length; i++) {
				if (m_iCurrent[i] < m_folders.size()) {
					updateSelectionCount(m_iCurrent[i]);
				}
			}
		}
	}

	private void searchImages() {
		String[] columns = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA };
		Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Empty selection and sort order are passed; rows are then read from last to first via
		// moveToLast and moveToPrevious.
		Cursor cursor = getContentResolver().query(media, columns, "", null, "");
		if (cursor == null) {
			return;
		}

		try {
			if (cursor.moveToLast()) {
				int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
				int bucketDisplayNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
				int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
				int displayNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
				int pathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				do {
					String bucketDisplayName = cursor.getString(bucketDisplayNameIndex);
					String bucketId = cursor.getString(bucketIdIndex);
					String id = cursor.getString(idIndex);
					String displayName = cursor.getString(displayNameIndex);
					Log.d("ssp111", "searchImages: " + displayName);
					String path = cursor.getString(pathIndex);
					File file = new File(path);
					// Rows whose file no longer exists on disk are skipped.
					if (file.exists()) {
						// 图片可能被删除
						addImage(bucketId, bucketDisplayName, id, displayName, path);
					}
				} while (cursor.moveToPrevious());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	private void addImage(String bucketId, String bucketDisplayName, String id, String displayName, String path) {
		// 仅收录jpg、jpeg、png、bmp格式的图片
		String extension = StorageUtils.getExtension(displayName);
		// Exact string match, so only these four extension strings pass.
		if ("jpg".equals(extension) || "jpeg".equals(extension) || "png".equals(extension)
				|| "bmp".equals(extension)) {
			getImageFolder(bucketId, bucketDisplayName).add(new ImageFile(id, displayName, path));
		}
	}

	/**
	 * Linear search by bucket id; an unknown bucket gets a new folder whose pinyin is the
	 * upper-cased name, e.g. "Camera" gives "CAMERA", appended and returned.
	 */
	private ImageFolder getImageFolder(String bucketId, String bucketDisplayName) {
		for (ImageFolder folder : m_folders) {
			if (folder.getId().equals(bucketId)) {
				return folder;
			}
		}
		ImageFolder folder = new ImageFolder(bucketId, bucketDisplayName);
		folder.setPinyin(folder.getName().toUpperCase(Locale.getDefault()));
		m_folders.add(folder);
		return m_folders.get(m_folders.size() - 1);
	}

	/** 首张图片ID与文件夹的映射关系 */
	private Map<String, ImageFolder> getImageIdMap() {
		Map<String, ImageFolder> map = new HashMap<String, ImageFolder>();
		for (ImageFolder folder : m_folders) {
			// Each folder is created only when its first image is added, so get(0) has an item
			// here.
			map.put(folder.getItems().get(0).m_id, folder);
		}
		return map;
	}

	private void updateSelectionCount(int position) {
		ImageFolder imageFolder = m_folders.get(position);
		// Counts the flags on the folder's images, so the stored count follows changes made on the
		// folder screen.
		int selectionCount = 0;
		for (ImageFile imageFile : imageFolder.getItems()) {
			if (imageFile.isSelected())
				selectionCount++;
		}
		imageFolder.setSelectionCount(selectionCount);
	}

	/**
	 * Builds the RESULT_OK intent with the selected paths, then shows the count and enables the
	 * confirm and preview buttons only when at least one image is selected.
	 */
	private void complete() {
		ArrayList<String> list = new ArrayList<String>();
		for (ImageFile file : MutipleChoiceGalleryContainer.getInstance().getSelectedImages()) {
			list.add(file.m_path);
		}

		Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_KEY_PATH_LIST, list);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		m_iChoseNum = list.size();
		m_btnPhotoSure.setText(String.format(getResources().getString(R.string.pic_sure), m_iChoseNum));
		if (m_iChoseNum <= 0) {
			m_btnPhotoSure.setEnabled(false);
			m_btnPhotoPreview.setEnabled(false);
		} else {
			m_btnPhotoSure.setEnabled(true);
			m_btnPhotoPreview.setEnabled(true);
		}
		m_btnPhotoSure.setOnClickListener(this);
		m_btnPhotoPreview.setOnClickListener(this);
	}

	private void clear() {
		MutipleChoiceGalleryContainer.getInstance().clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onActionBarClickListener(int id) {
		switch (id) {
		// Action bar id 2 cancels; returning false leaves the click unconsumed.
		case 2:
			cancelNOSend();
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
        	// Cancel sets an empty result before the default back handling runs.
        	cancelNOSend();
        	
        }
		return super.onKeyDown(keyCode, event);
	}
	
	
	//不发送消息返回，直接返回之前页面
	private void cancelNOSend(){
		// An empty bundle gives the caller RESULT_OK with no path list, which tells a cancel apart
		// from a confirm.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
    	clear();
    	finish();  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_gallery_sure:
			// Confirm just finishes; the result intent set by the last complete() call is what the
			// caller receives.
			finish();
			break;

		default:
			break;
		}
	}
}
