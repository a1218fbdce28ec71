/*
 * Shows the images of one folder as a grid of checkable thumbnails. getView reuses each cell
 * through a ViewHolder and attaches a checkbox click handler only when a listener has been set.
 * bindData then sets the checkbox and the selected-state overlay from the image's selection flag,
 * and loads the thumbnail from its local path. The listener decides what a click means for the
 * item; the adapter only mirrors the checkbox's resulting state onto the overlay.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.entity.MutipleChoiceGallery.ImageFile;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 图片批量选择
 *
 */
public class MultipleChoiceGalleryFolderAdapter extends BaseListAdapter<ImageFile> {
    
    /**
     * Null until setOnCheckBoxClickedListner is called. While it is null, no click handler is
     * attached, so a click toggles only the box and the overlay changes only on the next bind.
     */
    private OnCheckBoxClickedListener m_clickedCallback;
    
    public MultipleChoiceGalleryFolderAdapter(Context context, List<ImageFile> l) {
        super(context, l);
    }
    
    public class ViewHolder {
        public ImageView imageView;
        public ImageView imageBackground;
        public CheckBox checkBox;
        
    }
    
    /**
     * Must be set before cells are bound, because getView attaches handlers only when this
     * listener is present.
     */
    public void setOnCheckBoxClickedListner(OnCheckBoxClickedListener clickedCallback) {
        m_clickedCallback = clickedCallback;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageFile image = getItem(position);
        
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.mutiple_gallery_folder_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView)convertView.findViewById(R.id.mutiple_gallery_folder_item_image);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.mutiple_gallery_folder_item_checkbox);
            holder.imageBackground = (ImageView)convertView.findViewById(R.id.ischeck_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The handler reads isChecked after calling the listener, so if the listener changes the
        // box (for example, unchecking it to refuse a selection), the overlay follows that final
        // state.
        if (m_clickedCallback != null) {
            final CheckBox checkBox = holder.checkBox;
            final ImageView imageBackgroun = holder.imageBackground;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time from the position captured at bind.
                    m_clickedCallback.onClicked(checkBox, getItem(position));
                    if(checkBox.isChecked()){
                    	imageBackgroun.setVisibility(View.VISIBLE);
                    }else{
                    	imageBackgroun.setVisibility(View.GONE);
                    }
                    
                }
            });
        }
        // Binding runs after the handler is attached; setChecked here does not fire the click
        // handler, so the listener is not called on redraws.
        bindData(holder, image, holder.imageBackground);
        return convertView;
    }
    
    private void bindData(ViewHolder holder, ImageFile image, ImageView imageBackground) {
        if (image != null) {
            holder.checkBox.setChecked(image.isSelected());
            // The overlay is VISIBLE for selected images and GONE otherwise, matching what the
            // click handler does.
            if (image.isSelected()) {
            	imageBackground.setVisibility(View.VISIBLE);
            } else {
            	imageBackground.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage("file://"+image.m_path, holder.imageView,DisplayImageOptionsUtils.configUserIcon());
        }
    }
    
    /**
     * Receives the checkbox itself before the adapter reads its checked state, so an
     * implementation may change that state.
     */
    public interface OnCheckBoxClickedListener {
        public void onClicked(CheckBox checkBox, ImageFile item);
    }
}
