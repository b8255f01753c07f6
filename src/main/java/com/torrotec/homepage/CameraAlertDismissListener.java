/*
 * Dialog button handler that only dismisses the dialog it is attached to; the camera-switch
 * listener uses it for its one-camera warning.
 */
package com.torrotec.homepage;

import android.content.DialogInterface;

class CameraAlertDismissListener implements DialogInterface.OnClickListener {
	final CameraSwitchClickListener owner;

	CameraAlertDismissListener(CameraSwitchClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
