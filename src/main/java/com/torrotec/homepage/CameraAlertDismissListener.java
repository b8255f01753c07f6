package com.torrotec.homepage;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; it takes no other action.
 */
class CameraAlertDismissListener implements DialogInterface.OnClickListener {
	final CameraSwitchClickListener outer;

	CameraAlertDismissListener(CameraSwitchClickListener a) {
		this.outer = a;
	}

	public void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
