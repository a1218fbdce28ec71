/*
 * A GridView for the calendar: each of its three constructors keeps the Context and then calls
 * initGridView, so setup placed there runs however the view is created. The long-click handler
 * returns false, which reports the long click as not consumed.
 */
package com.sytalor.sytalor.customView.customCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class CalendarGridView extends GridView implements AdapterView.OnItemLongClickListener{

    private Context mContext;

    public CalendarGridView(Context context) {
        super(context);
        this.mContext = context;
        initGridView();
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initGridView();
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initGridView();
    }
    public void initGridView() {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

}
