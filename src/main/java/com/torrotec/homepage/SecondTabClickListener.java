/*
 * Switches the owner's homepage to tab 1. Leaving tab 0 stops playback and cancels downloads
 * first, then tab 1 is highlighted and recorded. Comments reload when that list is empty or new
 * comments are pending, and the tab is shown on every click.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.util.VideoDownloadPool;

class SecondTabClickListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	SecondTabClickListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentTab != 1) {
			if (owner.currentTab == 0) {
				if (owner.player.isPlaying()) {
					owner.player.stop();
				}
				VideoDownloadPool.cancelAll();
			}
			MyHomepageFragment.highlightTab(owner, 1);
			owner.currentTab = 1;
			if (owner.commentAdapter.isEmpty() || owner.user.newCommentNum > 0) {
				owner.user.newCommentNum = 0;
				MyHomepageFragment.loadTabData(owner, 1);
			}
		}
		MyHomepageFragment.showTab(owner, 1);
	}
}
