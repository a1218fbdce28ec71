/*
 * Base activity that sets translucent system bars with a tinted status bar and locks the screen to
 * portrait. It registers a broadcast receiver and removes it again in onDestroy. It routes
 * MessageHandler messages to handleMessage until destruction, and forwards resume, pause and
 * destroy to one optional lifecycle listener. Helpers reuse a single progress dialog and a single
 * toast, open an image pager, and pick pictures after a storage permission grant. mIsDestroy gates
 * message delivery and showProgressDialog.
 */
package com.sytalor.sytalor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.ImagePagerActivity;
import com.sytalor.sytalor.activity.MutipleChoiceGalleryUI;
import com.sytalor.sytalor.dialog.CustomProgressDialog;
import com.sytalor.sytalor.utils.SystemBarTintManager;
import com.sytalor.sytalor.utils.handler.MessageHandler;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements MessageHandler.HandlerMessageListener{
   public static boolean mIsMainActivityExist=false;
	/**
	 * Becomes true at the very start of onDestroy, before super.onDestroy, so messages or dialog
	 * requests that arrive during teardown are already ignored.
	 */
	private boolean mIsDestroy = false;
	private boolean mIsFinish = false;
	private boolean isPagePathStatisticsEnable = true;
	public static final int SELECT_IMAGE_RESULT_CODE = 200;
	public String mImagePath;	
    private CustomProgressDialog mProgressDialog;
	private ActivityLifeCycleListener mActivityLifeCycleListener;
	private Toast mLastToast;
	
	public boolean isPagePathStatisticsEnable() {
		return isPagePathStatisticsEnable;
	}

	IntentFilter mFilter = new IntentFilter();
	/**
	 * Messages go through getActivity(), which returns this, so an override of handleMessage in a
	 * subclass receives them; nothing is delivered once mIsDestroy is set.
	 */
	protected MessageHandler superHandler = new MessageHandler(new MessageHandler.HandlerMessageListener()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (!mIsDestroy)
            {
                getActivity().handleMessage(msg);
            }
        }
    });

	/**
	 * Dynamical Permission Application
	 * @param permissionName Permission name
	 * @param requestCode Request code
	 * @return Whether to obtain the permission
	 */
	protected boolean isPermissionGranted(String permissionName, int requestCode) {
		// Below API 23 permissions are granted at install time, so the method returns true.
		// Otherwise a missing permission triggers a system request and returns false; the answer
		// arrives later in onRequestPermissionsResult with requestCode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{permissionName}, requestCode);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			setTranslucentStatus(true);
			// The tint manager paints the area behind the translucent status bar with
			// R.color.top_tab.
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.top_tab);
		}
		if (Build.VERSION.SDK_INT > 18) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
        mIsDestroy = false;
        mIsFinish = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The receiver registered here is unregistered in onDestroy; that pairing is required, or
		// the activity leaks its receiver.
		registerBoradcastReceiver();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}
	
	public int getActionBarHeight() {  
	        final TypedValue tv = new TypedValue();  
	        // The theme's actionBarSize attribute is converted to pixels for the current density,
	        // for example 56dp at density 3.0 gives 168 px; a theme without the attribute gives 0.
	        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))  
	            return TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());  
	        return 0;  
	    }  
	
	    private void registerBoradcastReceiver() { 
        //注册广播接收者
			IntentFilter myIntentFilter = new IntentFilter(); 
			getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter); 
			
		} 
	
	public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and AND with its complement clears only that
            // bit, so other window flags keep their values.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


	private BroadcastReceiver mBroadcastReceiver = new  
	   BroadcastReceiver() {  
	   @Override  
	   public void onReceive(Context context, Intent intent) {
	   		intent.getAction();
	 }};

	@Override
	protected void onResume() {
		super.onResume();
		// At most one listener is held; setOnActivityLifeCycleListener replaces any earlier one.
		if(mActivityLifeCycleListener != null){ 
			mActivityLifeCycleListener.onActivityResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mActivityLifeCycleListener != null){
			mActivityLifeCycleListener.onActivityPause();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The flag is set after super.finish(), so isActivityFinished reports true only after
		// finishing has been requested.
		mIsFinish = true;
	}
	
	@Override
	protected void onDestroy() {
        mIsDestroy = true;
		super.onDestroy();
		// The handler's message ids are unregistered and its listener cleared, so no message
		// reaches this activity after destruction.
		superHandler.unregistMessages();
		superHandler.setHandlerMessageListener(null);
		if(mActivityLifeCycleListener != null){
			mActivityLifeCycleListener.onActivityDestroy();
		}
		unregisterReceiver(mBroadcastReceiver);
	}
	
	public void showIndeterminateProgressDialog(int messageId) {
		showProgressDialog(messageId, true);
	}
	
	/**
	 * One dialog is created lazily and reused; every call updates its message and cancelable flag
	 * but shows it only when it isn't already showing, and nothing happens once the activity is
	 * destroyed.
	 */
	public void showProgressDialog(int messageId, boolean cancelable) {
		if (mIsDestroy) {
			return;
		}
		CustomProgressDialog progressDialog = mProgressDialog;
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			mProgressDialog = progressDialog;
		}
		progressDialog.setMessage(getString(messageId));
		progressDialog.setCancelable(cancelable);
		if (!progressDialog.isShowing()) {
			try {
				progressDialog.show();
			} catch (Throwable t) {
				// ignore some ui exceptions
			}
		}
	}

	public void dismissProgressDialog() {
		// With no dialog created yet, or a dialog that is not showing, nothing is done.
		CustomProgressDialog progressDialog = mProgressDialog;
		if (progressDialog != null) {
			if(progressDialog.isShowing()){
				try {
					progressDialog.dismiss();
				} catch (Throwable t) {
					// ignore some ui exceptions
				}
			}			
		}
	}
	
	public void setOnActivityLifeCycleListener(ActivityLifeCycleListener listener) {
		mActivityLifeCycleListener = listener;
	}
    
    public boolean isActivityDestroyed() {
        return mIsDestroy;
    }
	
	public boolean isActivityFinished() {
        return mIsFinish;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        
    }
    
    protected BaseActivity getActivity()
    {
        return this;
    }

    public MessageHandler getHandler()
    {
        return superHandler;
    }
    
    public void registMessage(int msgId)
    {
    	superHandler.registMessage(msgId);
    }
    
	public void showToast(int strId) {
		showToast(getResources().getString(strId));
	}
	
	/**
	 * The previous toast is cancelled first so rapid calls replace each other instead of queuing;
	 * the application context is used for the toast.
	 */
	public void showToast(CharSequence text) {
		cancleToast();		
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		mLastToast = toast;
		toast.show();
	}
	
	public void cancleToast() {
		if (mLastToast != null) {
			mLastToast.cancel();
		}
	}
	public void setPagePathStatisticsEnable(boolean isPagePathStatisticsEnable) {
		this.isPagePathStatisticsEnable = isPagePathStatisticsEnable;
	}

	public void imageBrower(int position, ArrayList<String> urls2) {
	    	// ImagePagerActivity receives the URL list under "image_urls" and the starting
	    	// position under "image_index".
	    	Intent intent = new Intent(BaseActivity.this, ImagePagerActivity.class);
	    	intent.putExtra("image_urls", urls2);
	    	intent.putExtra("image_index", position);
	    	startActivity(intent);
	    }


	/**
	 * Asks for storage access, then opens the gallery picker for up to max pictures; the chosen
	 * paths come back to onActivityResult under requestCode.
	 */
	protected void pickPictures(final int max, final int requestCode) {
		XXPermissions.with(this).permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
				.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						Intent intent = new Intent(BaseActivity.this, MutipleChoiceGalleryUI.class);
						intent.putExtra(MutipleChoiceGalleryUI.EXTRA_KEY_MAX_COUNT, max);
						startActivityForResult(intent, requestCode);
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						// On denial only a toast is shown and the gallery is not opened, so
						// onActivityResult gets nothing for requestCode.
						Toast.makeText(BaseActivity.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
