package com.torrotec.homepage;

import android.widget.PopupWindow;

/**
 * Clears the lyrics tab highlight however the popup was closed.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final HostFragment outer;

	PopupDismissListener(HostFragment a) {
		this.outer = a;
	}

	public void onDismiss() {
		this.outer.lyricsTab.setSelected(false);
	}
}
