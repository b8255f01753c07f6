/*
 * Flips panelExpanded on each click, mirroring it in the expand button's selected state; the panel
 * is shown when true and set to GONE when false.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

class TogglePanelListener implements OnClickListener {
	
	final HostFragment owner;
	
	TogglePanelListener(final HostFragment host) {
		owner = host;
	}

	@Override
	public void onClick(View v) {
		owner.panelExpanded = !owner.panelExpanded;
		owner.expandButton.setSelected(owner.panelExpanded);
		owner.panelView.setVisibility(owner.panelExpanded ? View.VISIBLE : View.GONE);
	}
}
