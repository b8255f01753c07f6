package com.torrotec.homepage;

import android.content.DialogInterface;

/**
 * The confirm action runs before the dialog is dismissed.
 */
class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final HostFragment outer;

	ConfirmDialogClickListener(HostFragment a) {
		this.outer = a;
	}

	public void onClick(DialogInterface d, int which) {
		this.outer.confirm();
		d.dismiss();
	}
}
