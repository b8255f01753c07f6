/*
 * Opens SettingActivity with request code 1003 through the host activity, not the fragment, so the
 * activity's onActivityResult receives the result.
 */
package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.activity.SettingActivity;

class OpenSettingListener implements OnClickListener {

	final MyHomepageFragment owner;
	
	OpenSettingListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), SettingActivity.class);
		owner.getActivity().startActivityForResult(intent, 1003);
	}
}
