package com.chechezhi.ui.guide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Stand-in for the guide-page library's pager adapter (com.chechezhi.ui.guide, not served here):
 * one fragment per page, the page's own fragment or one showing its background picture.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
	private final List<SinglePage> pages;

	public FragmentTabAdapter(FragmentActivity activity, List<SinglePage> pages) {
		super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		SinglePage page = pages.get(position);
		if (page.mCustomFragment != null) {
			return page.mCustomFragment;
		}
		PictureFragment fragment = new PictureFragment();
		fragment.background = page.mBackground;
		return fragment;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	/** A page that is only its background picture. */
	public static class PictureFragment extends Fragment {
		Drawable background;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = new View(inflater.getContext());
			view.setBackground(background);
			return view;
		}
	}
}
