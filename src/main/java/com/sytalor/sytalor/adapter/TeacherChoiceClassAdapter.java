/*
 * Binds each TeachClassInfo item to a single text row that shows its alias, drawing the items and
 * the inflater from BaseListAdapter.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;

import java.util.List;

public class TeacherChoiceClassAdapter extends BaseListAdapter<TeachClassInfo> {


    public TeacherChoiceClassAdapter(Context context, List<TeachClassInfo> data) {
        super(context, data);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HolderView holderView = null;
        // A row is inflated anew when there is no view to reuse or the view carries no holder in
        // its tag.
        if(view == null || view.getTag() == null){
            holderView = new HolderView();
            view = this.getLayoutInflater().inflate(R.layout.item_teacherchoiceclass_layout, null);
            holderView.name = (TextView) view.findViewById(R.id.item_name);
        }else{
            holderView = (HolderView) view.getTag();
        }
        // Reads the alias field straight from the item at this position in the base adapter's
        // list.
        holderView.name.setText(getItems().get(position).alias);
        return view;
    }

    private class HolderView{
        private TextView name;
    }

}
