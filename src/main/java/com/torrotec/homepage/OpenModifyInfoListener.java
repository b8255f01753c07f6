/*
 * Opens ModifyPersonalInfoActivity from the fragment with request code 1001, so the fragment's
 * onActivityResult receives the result.
 */
package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.activity.ModifyPersonalInfoActivity;

class OpenModifyInfoListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	OpenModifyInfoListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), ModifyPersonalInfoActivity.class);
		owner.startActivityForResult(intent, 1001);
	}
}
