/*
 * Binds class notices into list rows that show the formatted creation time, the content, the
 * teacher name and a title built from the class name. Each getView call reads the notice at the
 * given index from getItems() and writes the four text fields.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.classnotice.ClassNoticeInfo;
import com.sytalor.sytalor.utils.DateUtil;

import java.util.List;

public class ClassNoticeAdapter extends BaseListAdapter<ClassNoticeInfo> {

    public ClassNoticeAdapter(Context context, List<ClassNoticeInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null || convertView.getTag() == null) {
            holderView = new HolderView();
            convertView = getLayoutInflater().inflate(R.layout.item_class_notice_layout, null);
            holderView.date = (TextView) convertView.findViewById(R.id.date);
            holderView.Content = (TextView) convertView.findViewById(R.id.content);
            holderView.user = (TextView) convertView.findViewById(R.id.user);
            holderView.title = (TextView) convertView.findViewById(R.id.title);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // ctime is a numeric string of milliseconds passed to DateUtil.getMillon1. Long.parseLong
        // throws NumberFormatException if it is null, empty or not a whole number, so the row
        // fails to bind.
        holderView.date.setText(DateUtil.getMillon1(Long.parseLong(getItems().get(i).ctime)));
        holderView.Content.setText(getItems().get(i).content);
        holderView.user.setText(getItems().get(i).teacherName);
        // The clazz_notice_title resource is a format pattern, and its placeholder receives
        // className.
        holderView.title.setText(String.format(m_context.getResources().getString(R.string.clazz_notice_title), getItems().get(i).className));
        return convertView;
    }

    private class HolderView {
        private TextView title;
        private TextView date;
        private TextView Content;
        private TextView user;
    }
}
