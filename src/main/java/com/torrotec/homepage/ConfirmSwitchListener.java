/*
 * Click handler for the password-error dialog's switch button. It updates the cached login status
 * or clears the cached user info, logs the session out, switches the main activity to tab 4, then
 * closes the dialog.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.activity.MainActivity;
import com.torrotec.model.UserSession;

class ConfirmSwitchListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	ConfirmSwitchListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		if (UserSession.getInstance().getUid() != 0) {//用户已登录
			owner.videoCache.updateLoginStatus(UserSession.getInstance().getUid(), 0);
		} else {//未登录
			owner.videoCache.clearUserInfo();
		}
		UserSession.getInstance().logout();
		((MainActivity) owner.getActivity()).selectTab(4);
		owner.passwordErrorDialog.dismiss();
	}
}
