/*
 * Empties the password field of the registration screen and leaves the account and nickname
 * untouched.
 */
package com.torrotec.activity;

import android.view.View;

class RegisterClearTextListener implements View.OnClickListener {
	final RegisterActivity owner;

	RegisterClearTextListener(RegisterActivity activity) {
		this.owner = activity;
	}

	public void onClick(View v) {
		this.owner.passwordInput.setText("");
	}
}
