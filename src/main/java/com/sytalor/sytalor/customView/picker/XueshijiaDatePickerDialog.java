/*
 * Full-screen translucent dialog around the package's DatePicker, which the caller reads through
 * getDatePicker. On API 19 and above it makes the status and navigation bars translucent and tints
 * the status bar. The left and right buttons and the outer container route to onClick. The left
 * button, a container tap and the back key report dateNum to the cancel listener, and the right
 * button calls the save listener. A click closes the dialog only while isCanceledOnTouchOutside is
 * true.
 */
package com.sytalor.sytalor.customView.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.utils.SystemBarTintManager;

public class XueshijiaDatePickerDialog extends Dialog implements View.OnClickListener {
    private boolean isCanceledOnTouchOutside = false;
    private DatePicker datePicker;
    private String dateNum; //接收的值
    private DatePickerCancleBtnClickListener cancleBtnClickListener;
    private DatePickerSaveBtnClickListener saveBtnClickListener;


    /**
     * hideDayPicker hides the day column and turns the picker's title off.
     */
    public XueshijiaDatePickerDialog(Context context,boolean hideDayPicker) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            setTranslucentStatus(true);
            // The tint manager is built from an Activity, so on these versions the context must be
            // one or the cast throws ClassCastException.
            SystemBarTintManager tintManager = new SystemBarTintManager((Activity)context);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.top_tab);//通知栏所需颜色
        }
        setContentView(R.layout.dialog_date_picker);
        datePicker = (DatePicker) findViewById(R.id.dialog_date_picker);
        findViewById(R.id.dialog_date_picker_outContainer).setOnClickListener(this);
        findViewById(R.id.string_picker_left).setOnClickListener(this);
        findViewById(R.id.string_picker_right).setOnClickListener(this);
        if(hideDayPicker){
            datePicker.hideDay();
            datePicker.setTitleEnable(false);
        }
        setCanceledOnTouchOutside(true);
    }
    /**
     * 设置状态栏透明
     */
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
             winParams.flags |= bits;
         } else {
             winParams.flags &= ~bits;
         }
        win.setAttributes(winParams);//一定要重新设置, 才能生效
    }

    /**
     * dateNum is returned to the cancel listener on every cancel path.
     */
    public void setDatePickerCancleBtnClickListener(
            DatePickerCancleBtnClickListener datePickerCancleBtnClickListener, String dateNum) {
        this.cancleBtnClickListener = datePickerCancleBtnClickListener;
        this.dateNum = dateNum;
    }

    public void setDatePickerSaveBtnClickListener(
            DatePickerSaveBtnClickListener datePickerSaveBtnClickListener) {
        this.saveBtnClickListener = datePickerSaveBtnClickListener;
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }


    /**
     * Kept in step with Dialog so onClick can read it; the constructor sets it to true.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        isCanceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike OnePickerDialog, the flag is not forced here, so after
            // setCanceledOnTouchOutside(false) both buttons call their listener but leave the
            // dialog open.
            case R.id.string_picker_left: {
                cancleBtnClickListener.cancleButtonClicked(dateNum+"");
                isCancle();
                break;
            }

            case R.id.string_picker_right: {
                saveBtnClickListener.saveButtonClicked();
                isCancle();
                break;
            }

            // The container cancels and closes only while outside-cancel is on.
            default: {
                if (isCanceledOnTouchOutside) {
                    cancleBtnClickListener.cancleButtonClicked(dateNum+"");
                    isCancle();
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Passed without concatenation, so a null dateNum reaches the listener as null,
            // whereas the click paths pass the text "null".
            cancleBtnClickListener.cancleButtonClicked(dateNum);
        }
        return super.onKeyDown(keyCode, event);
    }
    private void isCancle() {
        if (isCanceledOnTouchOutside) {
            cancel();
        }
    }

    public interface DatePickerSaveBtnClickListener {
        void saveButtonClicked();
    }

    public interface DatePickerCancleBtnClickListener {
        void cancleButtonClicked(String date);
    }
}
