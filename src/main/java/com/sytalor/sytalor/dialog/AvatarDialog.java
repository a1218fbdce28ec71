/*
 * Bottom-anchored picker with rows for camera, video, photo album and phone video, plus a cancel
 * button. Every constructor runs setParams to set the animation, bottom full-width gravity and
 * cancel on outside touch. onCreate then inflates the layout, looks up the views and routes their
 * clicks to onClick, where each row calls its own optional listener and then dismisses. The title,
 * visibility and label setters use views that are only found in onCreate, so call them after the
 * dialog has been created, for example after show().
 */
package com.sytalor.sytalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;

public class AvatarDialog extends Dialog implements View.OnClickListener{

	
	//拍照
	private RelativeLayout cameraItem;
	//视频
	private RelativeLayout videoItem;
	//相册
	private RelativeLayout phonephotoItem;
	

	private TextView titleTv;
	private TextView videoTv;
	private TextView cameraTv;
	private TextView phonephotoTv;
	private TextView cancleBtn;
	//手机视频
	private RelativeLayout phoneVideoItem;
	private TextView phoneVideoTv;

	//拍照点击监听器
	private OnAvatarDialogCameraItemClickListener cameraItemClickListener;
	//取消点击监听
	private OnAvatarDialogCancleListener cancleListener;
	//视频点击监听器
	private OnVideoDialogClickListener videoDialogClickListener;
	//相册点击
	private OnPhonePhotoDialogClickListener phonePhotoDialogClickListener;
	//手机视频监听器
	private OnPhoneVideoDialogClickListener phoneVideoDialogClickListener;

	public AvatarDialog(Context context) {
		super(context);
		setParams();
	}
	
	public AvatarDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setParams();
	}

	public AvatarDialog(Context context, int theme) {
		super(context, theme);
		setParams();
	}
	
	/**
	 * getWindow() already exists here because Dialog creates its window in its constructor, so
	 * these settings are in place before onCreate.
	 */
	private void setParams(){
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogAniamtionstyle);
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatardialog);
		initView();
		setOnClick();
	}

	private void initView() {
		cameraItem = (RelativeLayout) findViewById(R.id.avatardialog_camera);
		videoItem = (RelativeLayout) findViewById(R.id.avatardialog_video);
		phonephotoItem = (RelativeLayout) findViewById(R.id.avatardialog_phone_photo);
		phoneVideoItem = (RelativeLayout) findViewById(R.id.video_dialog_phone);
		videoTv = (TextView) findViewById(R.id.avatardialog_video_tv);
		cameraTv = (TextView) findViewById(R.id.avatardialog_camera_tv);
		phonephotoTv = (TextView) findViewById(R.id.avatardialog_phone_photo_tv);
		phoneVideoTv = (TextView) findViewById(R.id.video_dialog_tv);
		cancleBtn = (TextView) findViewById(R.id.avatardialog_cancle);
		titleTv = (TextView) findViewById(R.id.avaterdialog_title);
	}

	private void setOnClick() {
		cameraItem.setOnClickListener(this);
		videoItem.setOnClickListener(this);
		phonephotoItem.setOnClickListener(this);
		phoneVideoItem.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
	}
	
	/**
	 * Null and empty both hide the title with INVISIBLE, which keeps its space in the layout. A
	 * non-empty tip sets the text but does not reset visibility, so a title hidden by an earlier
	 * call stays hidden. Returns this for chaining.
	 */
	public AvatarDialog setTip(String tip){
		if(tip == null 
				|| TextUtils.isEmpty(tip)){
			titleTv.setVisibility(View.INVISIBLE);
		}else{
			titleTv.setText(tip);
		}
		return this;
	}
	
	public void hideVideoItem(){
		videoItem.setVisibility(View.GONE);
	}
	public void hideCameraItem(){
		cameraItem.setVisibility(View.GONE);
	}
	
	public void showVideoItem(){
		videoItem.setVisibility(View.VISIBLE);
	}

	//显示相册
	public void showPhonePhotoItem(){
		phonephotoItem.setVisibility(View.VISIBLE);
	}

	//隐藏相册
	public void hidePhonePhotoItem(){
		phonephotoItem.setVisibility(View.GONE);
	}

	//显示手机视频
	public void showPhoneVideoItem(){
		phoneVideoItem.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The int overloads take a string resource id, and the String overloads take literal text.
	 */
	public AvatarDialog setVideoTitle(int res){
		videoTv.setText(res);
		return this;
	}
	
	public AvatarDialog setVideoTitle(String title){
		videoTv.setText(title);
		return this;
	}
	
	public AvatarDialog setCamearTitle(String title){
		cameraTv.setText(title);
		return this;
	}
	
	public AvatarDialog setCamearTitle(int res){
		cameraTv.setText(res);
		return this;
	}

	public AvatarDialog setPhonePhotoTitle(String title){
		phonephotoTv.setText(title);
		return this;
	}

	public AvatarDialog setPhonePhotoTitle(int res){
		phonephotoTv.setText(res);
		return this;
	}

	/**
	 * Dispatches by the clicked view's id. Each case calls its listener before dismiss, so if a
	 * listener shows this same dialog again, the dismiss that follows closes it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatardialog_camera:
			if(cameraItemClickListener != null){
				cameraItemClickListener.onAvatarDialogCameraItemClicked();
			}
			dismiss();
			break;
		case R.id.avatardialog_cancle:
			if(cancleListener != null){
				cancleListener.onAvatarDialogCancle();
			}
			dismiss();
			break;
		case R.id.avatardialog_video:
			if(videoDialogClickListener != null){
				videoDialogClickListener.onVideoDialogClickListener();
			}
			dismiss();
			break;
			//相册
		case R.id.avatardialog_phone_photo:
			if(phonePhotoDialogClickListener != null){
				phonePhotoDialogClickListener.OnPhonePhotoDialogClickListener();
			}
			dismiss();
			break;
		case R.id.video_dialog_phone:
			if (phoneVideoDialogClickListener != null) {
				phoneVideoDialogClickListener.OnPhoneVideoDialogClickListener();
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each setter replaces the previous listener. Passing null turns that row into a plain close
	 * button.
	 */
	public void setOnAvatarDialogCameraItemClickListener(OnAvatarDialogCameraItemClickListener cameraItemClickListener){
		this.cameraItemClickListener = cameraItemClickListener;
	}
	
	public void setVideoDialogClickListener(OnVideoDialogClickListener videoDialogClickListener){
		this.videoDialogClickListener = videoDialogClickListener;
	}
	
	/**
	 * The listener interfaces each have one no-argument callback, fired by onClick for the
	 * matching row before the dialog closes.
	 */
	public interface OnAvatarDialogCameraItemClickListener{
		void onAvatarDialogCameraItemClicked();
	}
	
	public void setOnAvatarDialogCancleListener(OnAvatarDialogCancleListener cancleListener){
		this.cancleListener = cancleListener;
	}
	
	public interface OnAvatarDialogCancleListener{
		void onAvatarDialogCancle();
	}
	
	public interface OnVideoDialogClickListener{
		void onVideoDialogClickListener();
	}
	
	//手机视频对话框点击
	public interface OnPhoneVideoDialogClickListener {
		void OnPhoneVideoDialogClickListener();
	}

	public void setOnPhoneVideoDialogClickListener(OnPhoneVideoDialogClickListener phoneVideoDialogClickListener){
		this.phoneVideoDialogClickListener = phoneVideoDialogClickListener;
	}

	//相册点击对话框
	public  interface OnPhonePhotoDialogClickListener{
		void OnPhonePhotoDialogClickListener();
	}

	public  void setPhonePhotoDialogClickListener(OnPhonePhotoDialogClickListener phonePhotoDialogClickListener){
		this.phonePhotoDialogClickListener = phonePhotoDialogClickListener;
	}

}
