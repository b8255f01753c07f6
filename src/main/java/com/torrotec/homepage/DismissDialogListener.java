/*
 * Negative-button handler for the flash failure alert built in ToggleFlashListener; clicking it
 * just dismisses that dialog.
 */
package com.torrotec.homepage;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final ToggleFlashListener owner;

	DismissDialogListener(final ToggleFlashListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
