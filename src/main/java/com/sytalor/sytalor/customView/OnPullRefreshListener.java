/*
 * Receives the PullRefreshView whose refresh started; it stays refreshing until stopPullRefresh.
 */
package com.sytalor.sytalor.customView;

/**
 * Called by PullRefreshView when the list is pulled down far enough and released, or when the
 * refresh is started from code with startPullRefresh.
 */
public interface OnPullRefreshListener {
	void onPullDownRefresh(PullRefreshView view);
}
