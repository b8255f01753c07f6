/*
 * Closes the registration screen when tapped.
 */
package com.torrotec.activity;

import android.view.View;
import android.view.View.OnClickListener;

class RegisterCloseListener implements OnClickListener {
	final RegisterActivity activity;
	RegisterCloseListener(RegisterActivity activity){
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.finish();
	}
}
