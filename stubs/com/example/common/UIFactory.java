// Stand-in for com.example.common.UIFactory from the XM FunSDK demo app, which no registry here serves.
package com.example.common;

import android.content.Context;

/**
 * Stand-in for the IP-camera SDK demo's UIFactory (com.example.common, not served): size helpers.
 */
public class UIFactory {

	/**
	 * dp to pixels, rounded: 42 dp at density 1.5 gives 63.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
