/*
 * Lists teachers who can approve a request and highlights a search keyword inside each name.
 * setSearchString stores the keyword and redraws the list. getItemView then shows the plain name
 * when no keyword is set; otherwise it wraps the name in a SpannableStringBuilder, colored at the
 * keyword's first occurrence. Clicking a row posts its TeacherListBean on the default EventBus, so
 * subscribers handle the choice rather than this adapter.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.askforleave.PersonApproveEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonApproveAdapter extends MyBaseAdapter<PersonApproveEntity.TeacherListBean>{
    private Context context;
    /**
     * Null or empty means no highlighting; any other value is matched case-sensitively with
     * String.contains.
     */
    private String Keyword;

    public PersonApproveAdapter(List<PersonApproveEntity.TeacherListBean> dataSet, Context context) {
        super(dataSet, context);
        this.context = context;
    }

    /**
     * 其他文本要用热点的话 赋值一下这个就Ok啦
     * @param mKeyword
     */
    public void setSearchString(String mKeyword){
        this.Keyword=mKeyword;
        // Redraws the visible rows at once so that the highlighting follows the new keyword.
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=getInflater().inflate(R.layout.item_personapprove_layout,null);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final PersonApproveEntity.TeacherListBean item = getItem(position);
        if (Keyword==null||"".equals(Keyword)){
            holder.mName.setText(item.userName);
        }else {
            SpannableStringBuilder sb = new SpannableStringBuilder(item.userName);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#017DE1"));
            // Only the first match is colored. For the name "abcab" and the keyword "ab", indexOf
            // returns 0, so the span covers 0 to 2 (end exclusive) and the second "ab" stays
            // plain. A name without a match still goes through the builder and shows uncolored.
            if (item.userName.contains(Keyword)){
                sb.setSpan(fcs, item.userName.indexOf(Keyword), item.userName.indexOf(Keyword)+Keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.mName.setText(sb);
        }
        // The listener is replaced on each bind, so a recycled row posts the item it now shows.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(item);

            }
        });
        return convertView;
    }

    class ViewHolder {

        private TextView mName;
        private LinearLayout mItem;
        public ViewHolder(View view) {
            this.mName =  (TextView)view.findViewById(R.id.person_approve_tv);
            this.mItem=(LinearLayout) view.findViewById(R.id.personapprove_item);
        }
    }
}
