/*
 * Receives the PullRefreshView that needs its next page loaded.
 */
package com.sytalor.sytalor.customView;

/**
 * Called by PullRefreshView when load-more is enabled and the list reaches its footer.
 */
public interface OnLoadMoreListener {
	void onLoadMore(PullRefreshView view);
}
