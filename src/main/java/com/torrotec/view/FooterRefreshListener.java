package com.torrotec.view;

/**
 * PullToRefreshView listener. Called when a pull-up starts loading more.
 */
public interface FooterRefreshListener {
	void onFooterRefresh();
}
