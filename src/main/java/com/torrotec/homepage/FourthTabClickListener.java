/*
 * Switches the owner's homepage to tab 3. Leaving tab 0 stops playback and cancels downloads, then
 * tab 3 is highlighted and recorded. Its data reloads when the news list is empty or new tweets
 * are pending, and the tab is shown on every click.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.util.VideoDownloadPool;

class FourthTabClickListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	FourthTabClickListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentTab != 3) {
			if (owner.currentTab == 0) {
				if (owner.player.isPlaying()) {
					owner.player.stop();
				}
				VideoDownloadPool.cancelAll();
			}
			MyHomepageFragment.highlightTab(owner, 3);
			owner.currentTab = 3;
			if (owner.newsAdapter.isEmpty() || owner.user.newTweetNum > 0) {
				owner.user.newTweetNum = 0;
				MyHomepageFragment.loadTabData(owner, 3);
			}
		}
		MyHomepageFragment.showTab(owner, 3);
	}
}
