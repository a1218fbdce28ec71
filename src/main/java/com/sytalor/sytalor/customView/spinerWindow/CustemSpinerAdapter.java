/*
 * Adapter for String items that adds only a constructor to its base.
 */
package com.sytalor.sytalor.customView.spinerWindow;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<String>
{

	public CustemSpinerAdapter(Context context) {
		super(context);
	}

}
