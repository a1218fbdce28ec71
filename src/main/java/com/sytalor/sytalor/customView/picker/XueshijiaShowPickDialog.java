/*
 * Shows a birthday date picker bound to a TextView. It reads the view's "year-month-day" text into
 * static fields and opens the picker on that date, limited to 1900-01-01 through today. Each
 * change writes a zero-padded date back to the view, and save passes year and month to a static
 * callback. Because the date and callback are static, values carry over between calls.
 */
package com.sytalor.sytalor.customView.picker;

import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

public class XueshijiaShowPickDialog {
    public static  OnSaveCallback mCallback ;
    private static int mBirthdayYear = 1980;
    private static int mBirthdayMonth = 1;
    private static int mBirthdayDay = 1;
    public interface OnSaveCallback {
        public void onSaveCallback(String date) ;
    }

    public static void showBirthDayPickerDialog(final TextView textView, Context context, final OnSaveCallback callback, boolean initializeData) {
        mCallback = callback ;
        String date = textView.getText().toString();
        String[] datas = date.split("-");
        // Only text with at least three dash-separated parts replaces the stored date. Otherwise
        // the previous call's values are reused, starting at 1980-01-01. Integer.valueOf throws on
        // non-numeric parts.
        if (datas.length > 2) {
            mBirthdayYear = Integer.valueOf(datas[0]);
            mBirthdayMonth = Integer.valueOf(datas[1]);
            mBirthdayDay = Integer.valueOf(datas[2]);

        }

        XueshijiaDatePickerDialog dlg = new XueshijiaDatePickerDialog(context, initializeData);
        // The view's current text is handed over with the cancel listener, which writes back
        // whatever date the dialog passes it.
        dlg.setDatePickerCancleBtnClickListener(new XueshijiaDatePickerDialog.DatePickerCancleBtnClickListener() {

            @Override
            public void cancleButtonClicked(String date) {
                textView.setText(date);

            }
        }, textView.getText().toString());
        DatePicker datePicker = dlg.getDatePicker();
        datePicker.setStartDate(new DatePickerDate(1900, 1, 1));
        datePicker.setEndDate(new DatePickerDate(Calendar.getInstance()));
        datePicker.setCurrentDate(new DatePickerDate(mBirthdayYear, mBirthdayMonth, mBirthdayDay));
        datePicker.setOnDatePickerChangeListener(new DatePicker.OnDatePickerChangeListener() {
            @Override
            public void onDatePickerChange(DatePickerDate datePickerDate) {
                mBirthdayYear = datePickerDate.getYear();
                mBirthdayMonth = datePickerDate.getMonth();
                mBirthdayDay = datePickerDate.getDay();
                // For example, 2001, 3 and 7 become "2001-03-07".
                String date = String.format("%04d-%02d-%02d", mBirthdayYear, mBirthdayMonth, mBirthdayDay);
                textView.setText(date);

            }
        });


        dlg.setDatePickerSaveBtnClickListener(new XueshijiaDatePickerDialog.DatePickerSaveBtnClickListener() {

            @Override
            public void saveButtonClicked() {
                // Save reports only year and month, padding months below 10, so 1995 and 4 give
                // "1995-04".
                if (mBirthdayMonth < 10) {
                    mCallback.onSaveCallback(mBirthdayYear + "-0" + mBirthdayMonth);
                } else {
                    mCallback.onSaveCallback(mBirthdayYear + "-" + mBirthdayMonth);
                }
                }
        });
        dlg.show();
    }




}
