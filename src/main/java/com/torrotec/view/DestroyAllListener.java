package com.torrotec.view;

/**
 * PullToRefreshView listener. Called while the list is pulled up.
 */
public interface DestroyAllListener {
	void onDestroyAll();
}
