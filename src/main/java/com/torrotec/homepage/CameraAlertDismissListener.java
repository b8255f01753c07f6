package com.torrotec.homepage;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; it takes no other action.
 */
class CameraAlertDismissListener implements DialogInterface.OnClickListener {
	final CameraSwitchClickListener owner;

	CameraAlertDismissListener(CameraSwitchClickListener a) {
		this.owner = a;
	}

	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
