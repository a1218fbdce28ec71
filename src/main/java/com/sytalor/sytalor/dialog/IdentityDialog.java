/*
 * Shows a two-choice identity dialog. Builder.create inflates the layout and attaches a click
 * handler to each of two text views. A click reports 0 or 1 to the IdentityCallback, then
 * dismisses the dialog.
 */
package com.sytalor.sytalor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sytalor.sytalor.R;

public class IdentityDialog extends Dialog{

	
	public IdentityDialog(Context context) {
		super(context);
	}

	public IdentityDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Keeps the context and callback until create() is called. Each create() call builds a new,
	 * independent dialog.
	 */
	public static class Builder {
		private Context context;
		private IdentityCallback mCallback;

		public Builder(Context context,IdentityCallback callback) {
			this.context = context;
			this.mCallback=callback;
		}

        // The title is not shown by this dialog.
        public Builder setTitle(String title) {

            return this;
        }
        
		/**
		 * Outside touches are switched off, so a tap on one of the two text views is the usual way
		 * to close the dialog. Closing it any other way reports nothing to the callback.
		 */
		public IdentityDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final IdentityDialog dialog = new IdentityDialog(context,
					R.style.CustomDialog);
			
			View layout = inflater.inflate(R.layout.ac_identity_choice, null);
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(false);
			
			((TextView) layout.findViewById(R.id.parent_identity_icon)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// The callback is called without a null check, so the Builder must receive a
                	// non-null callback. It runs before dismiss(), while the dialog is still
                	// showing.
                	mCallback.onIdentityCallback(0);
                	dialog.dismiss();
                }
            });
			
			((TextView) layout.findViewById(R.id.teacher_identity_icon)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	mCallback.onIdentityCallback(1);
                	dialog.dismiss();
                }
            });
			
			
			return dialog;
		}
	}
	
	public interface IdentityCallback{
		public void onIdentityCallback(int identity);//0为家长1为老师
	}
}
