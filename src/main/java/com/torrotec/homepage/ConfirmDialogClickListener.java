/*
 * Dialog button handler that runs the owner's confirm() first and then dismisses the dialog.
 */
package com.torrotec.homepage;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final HostFragment owner;

	ConfirmDialogClickListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface d, int which) {
		this.owner.confirm();
		d.dismiss();
	}
}
