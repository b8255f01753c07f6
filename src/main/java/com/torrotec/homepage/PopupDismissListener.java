/*
 * When the lyrics popup is dismissed by any route, clears the selected state of the owner's lyrics
 * tab.
 */
package com.torrotec.homepage;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final HostFragment owner;

	PopupDismissListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onDismiss() {
		this.owner.lyricsTab.setSelected(false);
	}
}
