package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

class FirstTabClickListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	FirstTabClickListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected only shows it again. Otherwise it highlights
		// tab 0 and records it.
		if (owner.currentTab != 0) {
			MyHomepageFragment.highlightTab(owner, 0);
			owner.currentTab = 0;
		}
		MyHomepageFragment.showTab(owner, 0);
	}
}
