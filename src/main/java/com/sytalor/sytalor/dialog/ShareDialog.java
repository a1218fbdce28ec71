/*
 * A bottom-anchored choice dialog with camera, video, local photo, local video and cancel rows.
 * Each constructor applies the window animation and gravity through setParams. Views are looked up
 * only in onCreate, which Dialog runs on the first show() or create(). Because of that, setTip,
 * the show/hide methods and the title setters must be called after that point, or the view fields
 * are still null. A click on a row calls the matching optional listener, then always dismisses.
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

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

    public ShareDialog(Context context) {
        super(context);
        setParams();
    }

    public ShareDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
        setParams();
    }

    public ShareDialog(Context context, int theme){
        super(context, theme);
        setParams();
    }

    /**
     * Window settings live here rather than in onCreate, so they are in place before the dialog is
     * first shown. FILL_HORIZONTAL with BOTTOM stretches the dialog across the screen width at the
     * bottom edge.
     */
    private void setParams() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogAniamtionstyle); //动画style
        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL); //显示位置
        this.setCanceledOnTouchOutside(true); // 点击外部，取消弹框
    }

    /**
     * These stay null until onCreate has run initView.
     */
    private RelativeLayout cameraItem;
    private RelativeLayout videoItem;
    private RelativeLayout phoneVideoItem;
    private RelativeLayout phonephotoItem;
    private TextView videoTv;
    private TextView cameraTv;
    private TextView phoneVideoTv;
    private TextView phonephotoTv;
    private TextView cancleBtn;
    private TextView titleTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because findViewById searches the content set
        // here.
        setContentView(R.layout.sharedialog);
        initView();
        setOnClick();
    }

    private void initView(){
        cameraItem = findViewById(R.id.avatardialog_camera);
        videoItem = findViewById(R.id.avatardialog_video);
        phonephotoItem = findViewById(R.id.avatardialog_phone_photo);
        phoneVideoItem = findViewById(R.id.video_dialog_phone);
        videoTv = findViewById(R.id.avatardialog_video_tv);
        cameraTv = findViewById(R.id.avatardialog_camera_tv);
        phonephotoTv = findViewById(R.id.avatardialog_phone_photo_tv);
        phoneVideoTv = findViewById(R.id.video_dialog_tv);
        cancleBtn = findViewById(R.id.avatardialog_cancle);
        titleTv = findViewById(R.id.avaterdialog_title);
    }

    /**
     * Only these five views get the click handler. The text views and the title never reach
     * onClick.
     */
    private void setOnClick(){
        cameraItem.setOnClickListener(this);
        videoItem.setOnClickListener(this);
        phonephotoItem.setOnClickListener(this);
        phoneVideoItem.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
    }

    /**
     * A null or empty tip makes the title INVISIBLE, which keeps its space in the layout. For
     * example, setTip("") hides the text but leaves a gap, and setTip("Share") shows "Share".
     */
    public ShareDialog setTip(String tip){
        if(tip != null && !TextUtils.isEmpty(tip)){
            titleTv.setText(tip);
        }else {
            titleTv.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * GONE removes the row's space entirely, unlike the INVISIBLE used for the title.
     */
    public void hideVideoItem(){
        videoItem.setVisibility(View.GONE);
    }

    public void hideCameraItem(){
        cameraItem.setVisibility(View.GONE);
    }

    public void showVideoItem(){
        videoItem.setVisibility(View.VISIBLE);
    }


    //show phone photo
    public void showPhonePhotoItem(){
        phonephotoItem.setVisibility(View.VISIBLE);
    }

    public void hidePhonePhotoItem(){
        phonephotoItem.setVisibility(View.GONE);
    }

    //show phoneVideoItem
    public void showPhoneVideoItem(){
        phoneVideoItem.setVisibility(View.VISIBLE);
    }

    /**
     * The int overloads take a string resource id, which TextView.setText(int) resolves. A number
     * meant as literal text must go through the String overload.
     */
    public ShareDialog setVideoTitle(int id){
        videoTv.setText(id);
        return this;
    }

    public ShareDialog setVideoTitle(String title){
        videoTv.setText(title);
        return this;
    }

    public ShareDialog setCamearTitle(String camerTitle){
        cameraTv.setText(camerTitle);
        return this;
    }

    public ShareDialog setCamearTitle(int id){
        cameraTv.setText(id);
        return this;
    }

    //set phone photo title
    public ShareDialog setPhonePhotoTitle(String phoneTitle){
        phonephotoTv.setText(phoneTitle);
        return this;
    }

    public ShareDialog setPhonePhotoTitle(int id){
        phonephotoTv.setText(id);
        return this;
    }



    /**
     * Each branch calls its listener only if one is set. It dismisses in every case, so an unset
     * listener still closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.avatardialog_camera:
                if(cameraItemClickListener != null){
                    cameraItemClickListener.onAvatarDialogCameraItemClicked();
                }
                this.dismiss();
                break;
            case R.id.avatardialog_video:
                if(videoDialogClickListener != null){
                    videoDialogClickListener.onVideoDialogClickListener();
                }
                this.dismiss();
                break;
            case R.id.avatardialog_cancle:
                if(cancleListener != null){
                    cancleListener.onAvatarDialogCancle();
                }
                this.dismiss();
                break;
            case R.id.avatardialog_phone_photo:
                if(phonePhotoDialogClickListener != null){
                    phonePhotoDialogClickListener.OnPhonePhotoDialogClickListener();
                }
                this.dismiss();
                break;
            case R.id.video_dialog_phone:
                if(phoneVideoDialogClickListener != null){
                    phoneVideoDialogClickListener.OnPhoneVideoDialogClickListener();
                }
                this.dismiss();
                break;
        }
    }

    /**
     * All five listeners are optional and read at click time. They can therefore be set before or
     * after the dialog is shown.
     */
    private OnAvatarDialogCameraItemClickListener cameraItemClickListener;
    private OnAvatarDialogCancleListener cancleListener;
    private OnPhoneVideoDialogClickListener phoneVideoDialogClickListener;
    private OnPhonePhotoDialogClickListener phonePhotoDialogClickListener;
    private OnVideoDialogClickListener videoDialogClickListener;

    //视频和图片的回调
    public void setOnAvatarDialogCameraItemClickListener(OnAvatarDialogCameraItemClickListener listener){
        cameraItemClickListener = listener;
    }

    public void setVideoDialogClickListener(OnVideoDialogClickListener listener){
        videoDialogClickListener = listener;
    }

    public void setOnAvatarDialogCancleListener(OnAvatarDialogCancleListener listener){
        cancleListener = listener;
    }

    public void setOnPhoneVideoDialogClickListener(OnPhoneVideoDialogClickListener listener){
        phoneVideoDialogClickListener = listener;
    }

    public void setPhonePhotoDialogClickListener(OnPhonePhotoDialogClickListener listener){
        phonePhotoDialogClickListener = listener;
    }


    /**
     * Each callback interface has one no-argument method and is called before the dialog
     * dismisses.
     */
    public interface OnAvatarDialogCameraItemClickListener{
        public void onAvatarDialogCameraItemClicked();
    }

    //videoClickListener
    public interface OnVideoDialogClickListener{
        public void onVideoDialogClickListener();
    }

    public interface OnAvatarDialogCancleListener{
        public void onAvatarDialogCancle();
    }

    //手机本地视频选择
    public interface OnPhoneVideoDialogClickListener{
        void OnPhoneVideoDialogClickListener();
    }

    //手机本地照片
    public interface OnPhonePhotoDialogClickListener{
        void OnPhonePhotoDialogClickListener();
    }
}
