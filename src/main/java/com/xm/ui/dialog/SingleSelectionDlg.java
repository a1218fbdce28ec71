/*
 * Shows a dialog without a title that lists two fixed options, puts a check icon beside the chosen
 * one and reports the choice when the confirm button is pressed. onCreateView inflates the layout,
 * wires both buttons to onClick and calls initData to build the adapter. Tapping a row stores its
 * text in selectedOption and refreshes the list, and the adapter highlights whichever row's text
 * equals that field. Callers can preset the choice with setCurSelectedOption and register a
 * listener either before or after the view exists.
 */
package com.xm.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import xm.com.xmuilibrary.R;

public class SingleSelectionDlg extends DialogFragment implements View.OnClickListener {

    /**
     * Matched against option text by string equality, so a preset value that matches no option
     * leaves every row unchecked. It stays null until it is preset or a row is tapped.
     */
    private String selectedOption;///默认选中的选项

    private ListView listView;
    private OptionAdapter adapter;
    private OnSingleSelectionListener singleSelectionLs;
    private View layout_2;

    private void initData() {

        // 数据源
        ArrayList<String> optionList = new ArrayList<String>();
        // The order added here fixes row positions, and the click handler maps a position back to
        // its text through getItem.
        optionList.add(getString(R.string.every_day));
        optionList.add(getString(R.string.Only));

        // 设置适配器
        adapter = new OptionAdapter(getActivity(), optionList);
        listView.setAdapter(adapter);
        // 条目点击事件

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 改变默认选中选项
                selectedOption = (String) adapter.getItem(position);

                // 刷新listview
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm hands selectedOption to the listener as it stands, which is null if nothing was
        // preset or tapped, and then closes. Cancel only closes and never calls the listener.
        if (id == R.id.tv_sure) {
            if (singleSelectionLs != null) {
                singleSelectionLs.onOptionSelected(selectedOption);
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SimpleDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_2 = inflater.inflate(R.layout.dlg_single_selection, container, false);
        listView = (ListView) layout_2.findViewById(R.id.option_lv);
        layout_2.findViewById(R.id.tv_cancel).setOnClickListener(this);
        layout_2.findViewById(R.id.tv_sure).setOnClickListener(this);
        initData();
        return layout_2;
    }

    public void setCurSelectedOption(String item) {
        this.selectedOption = item;
        // Before onCreateView the adapter is still null. The stored value then takes effect when
        // the rows are first drawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public void setOnSingleSelectionListener(OnSingleSelectionListener singleSelectionLs){
        this.singleSelectionLs = singleSelectionLs;
    }

    /**
     * 选项条目的数据适配器
     */
    class OptionAdapter extends BaseAdapter {
        private LayoutInflater inflater;// 初始化加载布局器
        private ArrayList<String> optionList;

        public OptionAdapter(Context context, ArrayList optionList) {
            inflater = LayoutInflater.from(context);
            this.optionList = optionList;
        }

        @Override
        public int getCount() {
            return optionList == null ? 0 : optionList.size();
        }

        @Override
        public Object getItem(int position) {
            return optionList == null ? null : optionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this dialog reads the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag, so only new rows are
            // inflated.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_single_selection, parent, false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.leftIv = (ImageView) convertView.findViewById(R.id.iv_left);
            holder.rightTv = (TextView) convertView.findViewById(R.id.tv_right);
            // 获取各个数据
            String optionStr = (String) getItem(position);

            // 按需求重新配置item里面的文本展示和图片设置
            holder.rightTv.setText(optionStr);

            // Checking optionStr for null first avoids a failure when the list yields no item.
            // When selectedOption is null, no row matches.
            if (optionStr != null && optionStr.equals(selectedOption)) {
                holder.rightTv.setTextColor(getResources().getColor(R.color.theme_color));
                holder.leftIv.setImageResource(R.drawable.ic_check_sel);
            } else {
                holder.rightTv.setTextColor(getResources().getColor(R.color.default_normal_text_color));
                holder.leftIv.setImageResource(R.drawable.ic_check_nor);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView leftIv;

            TextView rightTv;
        }

    }

    public interface OnSingleSelectionListener{
        /**
         * 选项被选中时的回调
         *
         * @param option 被选中的选项
         */
        public void onOptionSelected(String option);
    }

}
