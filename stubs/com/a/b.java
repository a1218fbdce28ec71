// Stand-in for com.a.b from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.a;

import android.content.Context;

/**
 * Stand-in for the obfuscated unit helper {@code com.a.b} of the XM UI library (xmuilibrary AAR),
 * which no registry serves. Only {@link #a(Context, float)} is used: text sizes given in sp turned
 * into pixels.
 */
public class b {

	/**
	 * Converts a size in sp to pixels with the display's scaled density, rounded to the nearest
	 * pixel: 12 sp at scaled density 2.0 gives 24.
	 */
	public static int a(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
