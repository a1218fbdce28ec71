/*
 * Shows the images of one folder from the shared MutipleChoiceGalleryContainer in a grid with
 * checkboxes. The user can add images to, or remove them from, the container's selected list, up
 * to a maximum given by the caller. The folder index, the folder name and the count already chosen
 * all come from the intent; a missing index or folder closes the screen. The confirm button
 * returns RESULT_OK with RESULT_IS_COMPLETED set to true. The back key or action bar index 2
 * empties the folder list, clears the container and returns RESULT_CODE.
 */
package com.sytalor.sytalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.MultipleChoiceGalleryFolderAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.ImageFile;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.ImageFolder;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.MutipleChoiceGalleryContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutipleChoiceGalleryFolderUI extends BaseActivity implements XueShiJiaActionBar.OnActionBarClickListerner
		, View.OnClickListener {

	private GridView m_gridView;

	private MultipleChoiceGalleryFolderAdapter m_folderAdapter;
	private List<ImageFile> m_files;

	private Button m_btnPhotoPreview;

	private Button m_btnPhotoSure;

	private XueShiJiaActionBar mActionBar;
	public static final int REQUEST_CODE = 16;

	public static final String RESULT = "MultipleGalleryFolderActivity_Result_Continue";
	public static final String RESULT_IS_COMPLETED = "MultipleGalleryFolderActivity_Result_Type";

	private int m_iMaxSelectionCount;
	private String folderName;
	private int m_iFolderIndex;
	private int m_iChoseNum;
	private List<ImageFile> m_selectedFiles;

	public static final String IMAGE_FOLDER_NAME = "ImageFolderName";
	public static final String IMAGE_FOLDER_INDEX = "ImageFolderIndex";
	public static final String IMAGE_ALREADY_CHOOSE = "ImageAlreadyChoose";


	/**
	 * This custom code is distinct from RESULT_OK, so the caller can tell a cancel from a confirm.
	 */
	public final static int RESULT_CODE = 100101111;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutiple_choice_gallery_folder_ui);

		initData();
		initViews();
		initListeners();
		initAdapter();
	}

	private void initData() {
		folderName = getIntent().getStringExtra(IMAGE_FOLDER_NAME);
		// -1 is the default for a missing extra and closes the screen.
		m_iFolderIndex = getIntent().getIntExtra( IMAGE_FOLDER_INDEX , -1);
		m_iChoseNum = getIntent().getIntExtra(IMAGE_ALREADY_CHOOSE, 0);
		if (m_iFolderIndex == -1) {
			finish();
			return;
		}
		m_iMaxSelectionCount = getIntent().getIntExtra(
				"EXTRA_KEY_MAX_COUNT", 0);
		// Additions and removals below go straight into the list the container returns, not a
		// local copy kept here.
		m_selectedFiles = MutipleChoiceGalleryContainer.getInstance().getSelectedImages();
		ImageFolder folder = MutipleChoiceGalleryContainer.getInstance().getFolder(m_iFolderIndex);
		if (folder == null) {
			finish();
			return;
		}
		m_files = folder.getItems();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_folderAdapter != null) {
			m_folderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The adapter is rebuilt on every result, before the result code is checked, so the grid
		// is redrawn even after a cancelled child screen.
		initAdapter();
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		mActionBar = (XueShiJiaActionBar) findViewById(R.id.ford_actionbar);
		m_gridView = (GridView) findViewById(R.id.multiple_gallery_folder_container);
		m_btnPhotoPreview = (Button) findViewById(R.id.underside_img);
		m_btnPhotoSure = (Button) findViewById(R.id.double_image_preview_button);
		mActionBar.setTitleText(folderName);
		// The first label uses the count passed in the intent; every later update uses the size of
		// the selected list.
		m_btnPhotoSure.setText(String.format(getResources().getString(R.string.pic_sure),m_iChoseNum));
	}

	private void initListeners() {
		m_btnPhotoPreview.setOnClickListener(this);
		m_btnPhotoSure.setOnClickListener(this);

		mActionBar.setOnActionBarClickListerner(this);
	}

	private void initAdapter() {
		// Preview and confirm stay disabled while nothing is selected.
		if (m_selectedFiles.size() <= 0) {
			m_btnPhotoPreview.setEnabled(false);
			m_btnPhotoSure.setEnabled(false);
		} else {
			m_btnPhotoPreview.setEnabled(true);
			m_btnPhotoSure.setEnabled(true);
		}
		m_folderAdapter = new MultipleChoiceGalleryFolderAdapter(this, m_files);
		m_folderAdapter
				.setOnCheckBoxClickedListner(new MultipleChoiceGalleryFolderAdapter.OnCheckBoxClickedListener() {

					@Override
					public void onClicked(CheckBox view, ImageFile item) {
						// The toggle follows the item's own selected flag, not the checkbox. When
						// the limit is reached, the box is unchecked again so it matches the item;
						// for example, with a maximum of 9 and 9 already chosen, the tenth tap is
						// refused.
						if ( !item.isSelected() ) {
							if (m_selectedFiles.size() < m_iMaxSelectionCount) {
								item.setSelected(true);
								m_selectedFiles.add(item);
								m_btnPhotoSure.setText(String.format(getResources().getString(R.string.pic_sure),m_selectedFiles.size()));
							} else {
								String toast = getString(
										R.string.multiple_choice_gallery_tips,
										m_iMaxSelectionCount);
								Toast.makeText(getBaseContext(), toast,
										Toast.LENGTH_LONG).show();
								view.setChecked(false);
							}
						} else {
							item.setSelected(false);
							m_selectedFiles.remove(item);
							m_btnPhotoSure.setText(String.format(getResources().getString(R.string.pic_sure),m_selectedFiles.size()));
						}
						if ( m_selectedFiles.size() <= 0) {
							m_btnPhotoPreview.setEnabled(false);
							m_btnPhotoSure.setEnabled(false);
						} else {
							m_btnPhotoPreview.setEnabled(true);
							m_btnPhotoSure.setEnabled(true);
						}
					}
				});
		m_gridView.setAdapter(m_folderAdapter);
	}

	private Map<String, ImageFile> getImageIdMap() {
		Map<String, ImageFile> map = new HashMap<String, ImageFile>();
		for (ImageFile file : m_files) {
			map.put(file.m_id, file);
		}
		return map;
	}

	private void complete(boolean isCompleted) {
		setResult(Activity.RESULT_OK,
				new Intent().putExtra(RESULT_IS_COMPLETED, isCompleted));
	}

	@Override
	public boolean onActionBarClickListener(int index) {
		switch (index) {
			// Action bar index 1 closes the screen and sets a not-completed result.
			case 1:
				finish();
				complete(false);
				break;
			case 2:
				cancelSend();
				break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key takes the same path as the cancel action, and false is returned in
				// every case.
				cancelSend();
				break;
		}
		return false;
	}

	private void cancelSend() {
		// Removing a list from itself empties it, so the folder's items are gone before the
		// container is cleared.
		m_files.removeAll(m_files);
		MutipleChoiceGalleryContainer.getInstance().clear();
		setResult(RESULT_CODE, new Intent());
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the confirm button has a case here, although the preview button is also
			// registered to this listener.
			case R.id.double_image_preview_button:
				complete(true);
				finish();
				break;
		}
	}
}
