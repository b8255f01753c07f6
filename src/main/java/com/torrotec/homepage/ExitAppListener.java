/*
 * Closes the password-error dialog, then finishes the hosting activity, in that order, when its
 * button is clicked.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

class ExitAppListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	ExitAppListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		owner.passwordErrorDialog.dismiss();
    	owner.getActivity().finish();
	}
}
