package com.torrotec.view;

/**
 * PullToRefreshView listener. Called while the list is pulled down.
 */
public interface PauseAllListener {
	void onPauseAll();
}
