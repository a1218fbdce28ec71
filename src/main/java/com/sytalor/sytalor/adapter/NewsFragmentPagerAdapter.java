/*
 * Serves the fragments of the given list one per page, in list order, with the page count taken
 * from the list size.
 */
package com.sytalor.sytalor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager adapter over a fixed list of fragments, one page each.
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> mFragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, not copied, and must not be null because getCount reads
		// it directly.
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
