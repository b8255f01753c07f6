/*
 * Closes the nickname dialog without touching its input or the activity.
 */
package com.torrotec.dialog;

import android.view.View;

class NicknameCancelClickListener implements android.view.View.OnClickListener {
	final EditNicknameDialog dialog;

	NicknameCancelClickListener(EditNicknameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
