package com.torrotec.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the registration password only while the password is not empty.
 */
class RegisterPasswordWatcher implements TextWatcher {
	final RegisterActivity owner;

	RegisterPasswordWatcher(RegisterActivity activity) {
		this.owner = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// INVISIBLE rather than GONE keeps the button's space, so the field does not move as the
		// button shows and hides.
		owner.clearPasswordBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
