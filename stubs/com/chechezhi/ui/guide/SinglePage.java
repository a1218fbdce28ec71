package com.chechezhi.ui.guide;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for one page of the guide-page library (com.chechezhi.ui.guide, not served here): a
 * page is either a full-screen background picture or a fragment of the app's own.
 */
public class SinglePage {
	public Drawable mBackground;
	public Fragment mCustomFragment;
}
