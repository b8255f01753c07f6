package com.torrotec.view;

/**
 * PullToRefreshView listener. Called when a pull-down (or autoRefresh) starts a refresh.
 */
public interface HeaderRefreshListener {
	/**
	 * autoRefresh is true when the refresh was started by code rather than by a pull.
	 */
	void onHeaderRefresh(boolean autoRefresh);
}
