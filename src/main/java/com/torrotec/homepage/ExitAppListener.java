package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.activity.MainActivity;

class ExitAppListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	ExitAppListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog before finishing the host activity.
		owner.deleteDialog.dismiss();
    	((MainActivity) owner.getActivity()).finish();
	}
}
