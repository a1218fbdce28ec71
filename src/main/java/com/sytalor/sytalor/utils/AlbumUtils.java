/*
 * Starts the system image picker, the camera and the in-app crop screen for a calling Activity or
 * Fragment, and turns returned content Uris into file paths. The album and camera launchers first
 * reset the StrictMode VM policy and check for external storage and for an activity that can
 * handle the intent. They show a toast when either is missing; otherwise they start the intent for
 * a result. The request code tells the caller which flow finished: OPEN_ALBUM or OPEN_CAMERA for
 * type NORMAL, the _EX codes for any other type, and PHOTO_RESULT for cropping.
 */
package com.sytalor.sytalor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.os.StrictMode.VmPolicy.Builder;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.PictureCutUI;
import com.sytalor.sytalor.app.XsjApplication;
import com.sytalor.sytalor.constant.Constants;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class AlbumUtils {
	private static final String TAG = "AlbumUtils";
	
	public static final int OPEN_CAMERA = 1;
	public static final int OPEN_ALBUM = 2;
	public static final int PHOTO_RESULT = 3;
	public static final int OPEN_CAMERA_EX = 4;
	public static final int OPEN_ALBUM_EX = 5;
	/**
	 * These are values for the type argument, not request codes. Only NORMAL is tested, so
	 * BLOGSETTING or any other value selects the _EX request code.
	 */
	public static final int NORMAL = 1;
	public static final int BLOGSETTING = 2;
	public static void openAlbum(Activity activity,int type) {
		closeStrictMode();
		
		if (!StorageUtils.checkSdcard()) {
			Toast.makeText(XsjApplication.getAppApplicationContext(),
					R.string.insertsdcard, Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		if (isIntentExist(XsjApplication.getAppApplicationContext(), intent)) {
			if(type==NORMAL){
				activity.startActivityForResult(intent, OPEN_ALBUM);
			}else{
				activity.startActivityForResult(intent, OPEN_ALBUM_EX);
			}
		}else{
			Toast.makeText(XsjApplication.getAppApplicationContext(),
					R.string.notsupport, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 检测intent对应的activity是否存在
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean isIntentExist(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is the set
		// an implicit startActivity can reach.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		if (list.size() > 0) {
			return true;
		}
		return false;
	}
	
	public static boolean SupportFileType(String sFileName)
	{
		if (sFileName == null)
		{
			return false;
		}

		// 目前设定为gif格式的图片不能发表！所以不上传！
		if (sFileName.toLowerCase().endsWith("gif"))
		{
			return false;
		}
		// All checks use plain endsWith on the lowercased name. For example, photo.GIF and
		// clip.Mp4 are rejected, while a.jpg passes.
		if (sFileName.toLowerCase().endsWith("mp4") || sFileName.toLowerCase().endsWith("rmvb")
				|| sFileName.toLowerCase().endsWith("rm") || sFileName.toLowerCase().endsWith("asf")
				|| sFileName.toLowerCase().endsWith("wmv") || sFileName.toLowerCase().endsWith("avi")
				|| sFileName.toLowerCase().endsWith("mpeg") || sFileName.toLowerCase().endsWith("rmvb")
				|| sFileName.toLowerCase().endsWith("3gp") || sFileName.toLowerCase().endsWith("mkv")
				|| sFileName.toLowerCase().endsWith("m4v") || sFileName.toLowerCase().endsWith("mov")
				|| sFileName.toLowerCase().endsWith("flv") || sFileName.toLowerCase().endsWith("asx"))
		{
			return false;
		}
		
		return true;
	}

	public static String getDirFromAlbumUri(Uri uri) {
		closeStrictMode();
		
		Cursor cursor = null;
		String retPath = null;
		try {
			// A null cursor makes moveToFirst throw, and any exception in this block sends control
			// to the string-based fallback below.
			cursor = XsjApplication.getAppApplicationContext()
					.getContentResolver()
					.query(uri, null, null, null, null);
			// 游标移到第一行
			cursor.moveToFirst();
			retPath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));


		} catch (Exception e) {
			// 查询失败时从uri字符串中推算路径
			int uriSdcardIdx = -1;
			int uriLength = 8; // = "/sdcard/".length();
			// The marker is searched for in the lowercased string, but the tail is cut from the
			// original, so the rest of the path keeps its case.
			String uriString = uri.toString();
			
			boolean uriTransformToBits =false;
			
			if( uriString.toLowerCase().contains("/sdcard/"))
			{
				uriSdcardIdx = uriString.toLowerCase().indexOf("/sdcard/");
				uriLength = 8;
			}
			else if(uriString.toLowerCase().contains("/sdcard0/"))
			{
				uriSdcardIdx = uriString.toLowerCase().indexOf("/sdcard0/");
				uriLength = 8;
			}
			else if(uriString.toLowerCase().contains("/storage/emulated/0/"))
			{
				// 关于手机端没有sdcard目录的调用专用
				uriSdcardIdx = uriString.toLowerCase().indexOf("/storage/emulated/0/");
				uriLength = 20;//("/storage/emulated/0/").length()
				uriTransformToBits = true;
			}

			
			if( -1 != uriSdcardIdx)
			{
				if(uriTransformToBits)
				{
					retPath = StorageUtils.getSdCardDir() + "/" + uriString.substring(uriSdcardIdx + uriLength);
				}else
				{
					retPath = StorageUtils.getSdCardDir() + "/" + uriString.substring(uriSdcardIdx + uriLength);
				}
			}
			else
			{
				// Without a storage marker, a Uri containing /data/ is returned from that segment
				// on; otherwise retPath stays null.
				int uriDataIdx = uriString.toLowerCase().indexOf("/data/");
				
				if( -1 != uriDataIdx)
				{
					retPath = uriString.substring(uriDataIdx);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		} 
		
		return retPath;
	}
	
	public static void closeStrictMode() {
		// Below API N the current policy is left untouched.
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
		
		// The new policy replaces the whole process-wide VM policy, so penalties configured
		// earlier no longer apply.
		Builder builder = new VmPolicy.Builder();
		builder.detectAll();
		StrictMode.setVmPolicy(builder.build());
	}

	public static void openCamera(Activity activity,int type) {
		closeStrictMode();
		
		// The fixed capture file under the external storage root is deleted first, so no earlier
		// photo remains at the path the camera will write to.
		File tmpFile = new File(Environment.getExternalStorageDirectory(),
				Constants.IMAGE_MASTER_CROP);
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		
		Uri selectPhotoUri = Uri.fromFile(tmpFile);
		openCamera(activity, type, selectPhotoUri);
	}

	public static void openCamera(Activity activity,int type, Uri selectPhotoUri) {
		closeStrictMode();
		
		if (!StorageUtils.checkSdcard()) {
			Toast.makeText(XsjApplication.getAppApplicationContext(),
					R.string.insertsdcard, Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera app writes the full-size photo to that Uri rather than
		// returning it in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, selectPhotoUri);
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true); 
		intent.putExtra("fullScreen", false); 
		intent.putExtra("showActionIcons", false);
		

		if (isIntentExist(XsjApplication.getAppApplicationContext(), intent)) {
			if(type==NORMAL){
				activity.startActivityForResult(intent, OPEN_CAMERA);
			}else{
				activity.startActivityForResult(intent, OPEN_CAMERA_EX);
			}
		}else{
			Toast.makeText(XsjApplication.getAppApplicationContext(),
					R.string.notsupport, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Fragment variant: the result returns to the fragment, and only EXTRA_OUTPUT is set, without
	 * the extra camera hints the Activity version adds.
	 */
	public static void openCamera2(Fragment fragment,int type, Uri selectPhotoUri) {
		closeStrictMode();
		
		if (!StorageUtils.checkSdcard()) {
			Toast.makeText(XsjApplication.getAppApplicationContext(),
					R.string.insertsdcard, Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, selectPhotoUri);

		

		if (isIntentExist(XsjApplication.getAppApplicationContext(), intent)) {
			if(type==NORMAL){
				fragment.startActivityForResult(intent, OPEN_CAMERA);
			}else{
				fragment.startActivityForResult(intent, OPEN_CAMERA_EX);
			}
		}else{
			Toast.makeText(XsjApplication.getAppApplicationContext(),
					R.string.notsupport, Toast.LENGTH_LONG).show();
		}
	}
	

		
	public static void startPhotoZoom(String path, Activity activity) {
		
		closeStrictMode();
		
		// A null or empty path returns silently without starting PictureCutUI.
		if (path == null
				|| "".equals(path)) {
			return;
		}

		Intent intent = new Intent(activity, PictureCutUI.class);
		intent.putExtra("path", path);

		// PictureCutUI receives the image as the path extra, and its result comes back under
		// PHOTO_RESULT.
		activity.startActivityForResult(intent, PHOTO_RESULT);
	}
	
	public static String getAlbumImagePath(Context context, Uri selectedImage) {
		String ret = null;
		
		try {
		      // 通过uri获取图片的内容解析者
		      // 第一个参数uri：图片内容提供者的uri
		      // 第二个参数projection：选择指定的列名，如果为空，会返回所有列的数据
	          String[] filePathColumn = { MediaStore.Images.Media.DATA,MediaStore.Images.Media.ORIENTATION };
	          
	          // Returns null when the cursor is null or empty, or when any call throws.
	          // ORIENTATION is requested, but only DATA is read.
	          Cursor cursor = context.getContentResolver().query(
		              selectedImage, filePathColumn, null, null, null);
		      if(cursor!=null){
			      if(cursor.moveToPosition(0)){
			            // 获取图片的真实路径，归属栏为_data
			    	  ret = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			      }
			      cursor.close();
		      }
	    } catch (Exception e) {
		      e.printStackTrace();
		      ret = null;
	    }
		
		return ret;
	}
	
	
}
