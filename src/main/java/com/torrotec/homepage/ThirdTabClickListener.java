/*
 * Switches the owner's homepage to tab 2. Leaving tab 0 stops playback and cancels downloads, then
 * tab 2 is highlighted and recorded. Praise data reloads when that list is empty or new likes are
 * pending, and the tab is shown on every click.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.util.VideoDownloadPool;

class ThirdTabClickListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	ThirdTabClickListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentTab != 2) {
			if (owner.currentTab == 0) {
				if (owner.player.isPlaying()) {
					owner.player.stop();
				}
				VideoDownloadPool.cancelAll();
			}
			MyHomepageFragment.highlightTab(owner, 2);
			owner.currentTab = 2;
			if (owner.praiseAdapter.isEmpty() || owner.user.newZanNum > 0) {
				owner.user.newZanNum = 0;
				MyHomepageFragment.loadTabData(owner, 2);
			}
		}
		MyHomepageFragment.showTab(owner, 2);
	}
}
