/*
 * Dismisses the agreement dialog held by the activity, which it reaches through its owning
 * ShowAgreementClickListener.
 */
package com.torrotec.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final ShowAgreementClickListener owner;

	DialogDismissListener(ShowAgreementClickListener holder) {
		this.owner = holder;
	}

	public void onClick(View v) {
		this.owner.activity.agreementDialog.dismiss();
	}
}
