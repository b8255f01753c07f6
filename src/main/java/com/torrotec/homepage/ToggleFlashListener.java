/*
 * Toggles the torch while the owner's mode is 0. flashOn and the flash view flip first; if
 * setTorch reports failure, an alert is shown and both are flipped back, so after a failed switch
 * the state ends where it started.
 */
package com.torrotec.homepage;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class ToggleFlashListener implements OnClickListener {
	
	final HostFragment owner;
	
	ToggleFlashListener(final HostFragment host) {
		owner = host;
	}

	@Override
	public void onClick(View v) {
		if (owner.mode == 0) {
			owner.flashOn = !owner.flashOn;
			owner.flashView.setSelected(owner.flashOn);
			boolean result = owner.flashController.setTorch(owner.flashOn);
			if (!result) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.getActivity());
				dialogBuilder.setMessage("闪光灯开启失败...");
				dialogBuilder.setNegativeButton("知道了", new DismissDialogListener(this));
				dialogBuilder.create().show();
				owner.flashOn = !owner.flashOn;
				owner.flashView.setSelected(owner.flashOn);
			}
		}
	}
}
