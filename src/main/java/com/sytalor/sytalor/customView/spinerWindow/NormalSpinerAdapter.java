/*
 * Adapter for String items that adds only a constructor to its base.
 */
package com.sytalor.sytalor.customView.spinerWindow;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>
{

	public NormalSpinerAdapter(Context context) {
		super(context);
	}

}
