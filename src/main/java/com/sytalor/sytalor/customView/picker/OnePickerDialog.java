/*
 * Full-screen translucent dialog around one StringPicker, with an optional title, a left (cancel)
 * and a right (save) button, and a surrounding container that acts as the outside area. All three
 * clickable views route to onClick. The left button, a container tap and the back key report the
 * stored oldValue to the cancel listener, while the right button calls the save listener. Both
 * listeners should be set before use, since onClick and onKeyDown call them without a null check.
 */
package com.sytalor.sytalor.customView.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytalor.sytalor.R;

public class OnePickerDialog extends Dialog implements View.OnClickListener {
    /**
     * Copy of the flag last passed to setCanceledOnTouchOutside, read by onClick and isCancle; the
     * constructor sets it to true.
     */
    private boolean isCanceledOnTouchOutside = false;
    private StringPicker stringPicker;
    private TextView titleView;
    private String oldValue;
    private OnePickerCancleBtnClickListener cancleBtnClickListener;
    private OnePickerSaveBtnClickListener saveBtnClickListener;
    public OnePickerDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_one_picker);
        titleView = (TextView) findViewById(R.id.string_picker_title);
        // The title stays hidden until a setPickerTitle overload is called.
        titleView.setVisibility(View.GONE);
        stringPicker = (StringPicker) findViewById(R.id.string_picker_stringpicker);
        findViewById(R.id.string_picker_outContainer).setOnClickListener(this);
        findViewById(R.id.string_picker_left).setOnClickListener(this);
        findViewById(R.id.string_picker_right).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    /**
     * oldValue is handed back on every cancel path; joining it with "" means a null oldValue
     * arrives as the text "null".
     */
    public void setOnePickerCancleBtnClickListener(OnePickerCancleBtnClickListener onePickerCancleBtnClickListener, String oldValue) {
        this.cancleBtnClickListener = onePickerCancleBtnClickListener;
        this.oldValue = oldValue;
    }

    public void setOnePickerSaveBtnClickListener(OnePickerSaveBtnClickListener onePickerSaveBtnClickListener) {
        this.saveBtnClickListener = onePickerSaveBtnClickListener;
    }

    public void setPickerTitle(int res) {
        titleView.setText(res);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setPickerTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setOnStringPickerItemChangeListener(OnStringPickerItemChangeListener listener) {
        stringPicker.setOnStringPickerItemChangeListener(listener);
    }

    public void setStringPickerAdapter(StringPickerAdapter adapter) {
        stringPicker.setStringPickerAdapter(adapter);
    }

    public void setCurrentItem(int item) {
        stringPicker.setCurrentItem(item);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        isCanceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.string_picker_left: {
                // Forcing the flag to true before isCancle makes the left button always close the
                // dialog, even if outside-cancel was switched off; the right button does the same.
                cancleBtnClickListener.cancleButtonClicked(oldValue+"");
                setCanceledOnTouchOutside(true);
                isCancle();
                break;
            }

            case R.id.string_picker_right: {
                saveBtnClickListener.saveButtonClicked();
                setCanceledOnTouchOutside(true);
                isCancle();
                break;
            }

            // Only the container is left for this branch; it cancels just while outside-cancel is
            // on.
            default: {
                if (isCanceledOnTouchOutside) {
                    cancleBtnClickListener.cancleButtonClicked(oldValue+"");
                    cancel();
                }
                break;
            }
        }
    }

    /**
     * The cancel listener runs first, then Dialog's own key handling continues.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancleBtnClickListener.cancleButtonClicked(oldValue+"");
        }
        return super.onKeyDown(keyCode, event);
    }
    private void isCancle() {
        if (isCanceledOnTouchOutside) {
            cancel();
        }
    }
    public interface OnePickerSaveBtnClickListener {
        void saveButtonClicked();
    }
    public interface OnePickerCancleBtnClickListener {
        void cancleButtonClicked(String value);
    }
}
