/*
 * Shows a consent dialog that cannot be cancelled. Its message carries two tappable link ranges,
 * and it has two buttons; all four report to one ViewClick listener. onCreateView inflates the
 * layout and keeps the three text views. onStart sizes the window, and onActivityCreated runs
 * after the views exist, so it fills in the spanned message and wires the buttons. Either button
 * passes its view to onViewClick and then dismisses, so the caller tells the buttons apart by view
 * id. The links call the term-of-service or privacy callback and leave the dialog open.
 */
package com.sytalor.sytalor.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sytalor.sytalor.R;

/**
 * App协议对话框
 **/
public class AppLicenseDialog extends DialogFragment {
    private TextView mTvTipMessage;
    private TextView mTvLeftText;
    private TextView mTvRightText;
    /**
     * One listener serves both buttons and both links. A button press with this still null sends
     * nothing and just closes the dialog.
     */
    private ViewClick viewClick;

    /**
     * Takes and sets no arguments, so the caller attaches the listener afterwards with
     * setOnViewClick.
     */
    public static AppLicenseDialog getInstance(){
        AppLicenseDialog licenseDialog = new AppLicenseDialog();
        return licenseDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_message_dialog_corner);
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_app_license,container,false);
        mTvTipMessage = view.findViewById(R.id.tv_tip_message);
        mTvLeftText = view.findViewById(R.id.tv_left_operation);
        mTvRightText = view.findViewById(R.id.tv_right_operation);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        // Example: a 1080-pixel-wide screen gives an 810-pixel dialog, and the int cast drops any
        // fraction.
        dialogParams.width = (int) (metrics.widthPixels * 0.75); // 宽度为屏幕的0.75倍
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度为包裹内容

        // The attributes object is edited in place, but only setAttributes applies the new size to
        // the window.
        dialogWindow.setAttributes(dialogParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SpannableString spannableString = getClickableSpan();
        mTvTipMessage.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans are still drawn, but taps on them are not
        // dispatched.
        mTvTipMessage.setMovementMethod(LinkMovementMethod.getInstance());

        // v is the tapped text view, so onViewClick can identify the left button by its id. The
        // dialog closes whether or not a listener is set.
        mTvLeftText.setOnClickListener(v -> {
            if (viewClick != null) {
                viewClick.onViewClick(v);
            }
            dismiss();
        });

        mTvRightText.setOnClickListener(v -> {
            if(viewClick != null){
                viewClick.onViewClick(v);
            }
            dismiss();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().setCancelable(false);           //无法通过返回键取消Dialog显示
        getDialog().setCanceledOnTouchOutside(false);   //点击空白处无法取消Dialog显示
    }

    /**
     * Replaces any earlier listener. Set it before the user can tap a link, because the link
     * callbacks use it directly.
     */
    public void setOnViewClick(ViewClick mViewClick){
        this.viewClick = mViewClick;
    }

    /**
     * Builds the consent text and marks two fixed ranges, [81,86) and [88,94). Each range gets a
     * click handler, the color3399ff color and NoUnderlineSpan. The offsets are character indexes
     * into the literal, so any change to the wording must move them too, or the links land on
     * other characters.
     */
    private SpannableString getClickableSpan() {
        //初始化一个SpannableString
        SpannableString spannableString = new SpannableString("请你务必审慎阅读、充分理解“服务条款”和“隐私条款”，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。\n" +
                "你可阅读《服务条款》,《隐私条款》了解详细信息，如你同意，请点击“同意”开始接受我们的服务。");
        //添加点击事件
        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                viewClick.onTermOfServiceClick();
            }
        };
        //添加点击事件
        spannableString.setSpan(service,81, 86,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color3399ff)), 81, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去掉下划线
        spannableString.setSpan(new NoUnderlineSpan(), 81, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                viewClick.onPrivacyAgreementClick();
            }
        };
        spannableString.setSpan(privacy,88,94,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color3399ff)),88, 94, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoUnderlineSpan(), 88, 94, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Its updateDrawState only clears the underline flag on the paint for the characters it
     * covers.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }

    /**
     * onViewClick serves either button; the other two callbacks serve the first and second link
     * range in that order.
     */
    public interface ViewClick{
        void onViewClick(View v);
        void onTermOfServiceClick();
        void onPrivacyAgreementClick();
    }

}
