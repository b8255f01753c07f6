/*
 * Routes taps on the settings menu rows by view id. Some rows open another activity. The others
 * build a Dialog_Xiu dialog, anchor it to the window bottom with the city-list animation and show
 * it. Each branch reads what it needs from the UserSession singleton at tap time, and ids not
 * listed do nothing.
 */
package com.torrotec.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.torrotec.R;
import com.torrotec.dialog.AboutAppDialog;
import com.torrotec.dialog.BindPhoneDialog;
import com.torrotec.dialog.ChangePasswordDialog;
import com.torrotec.model.UserSession;

class SettingMenuClickListener implements View.OnClickListener {
	final SettingActivity owner;

	SettingMenuClickListener(SettingActivity settingActivity) {
		this.owner = settingActivity;
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.setNewsAlert:
			intent = new Intent(this.owner, NewMessageSettingActivity.class);
			this.owner.startActivity(intent);
			return;
		case R.id.setRecommend:
			intent = new Intent(this.owner, PeopleListActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("getinfouid", UserSession.getInstance().getUid());
			this.owner.startActivity(intent);
			return;
		case R.id.setAccountSecurity:
			BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(this.owner,
					R.style.Dialog_Xiu);
			// Bind type 1 with the stored number is used only when the user is bound and has a
			// non-empty mobile phone. A bound user with an empty number gets type 0, like an
			// unbound one.
			if (UserSession.getInstance().isBound()
					&& !TextUtils.isEmpty(UserSession.getInstance()
							.getMobilePhone())) {
				bindPhoneDialog.setPhoneNumber(UserSession.getInstance()
						.getMobilePhone());
				bindPhoneDialog.setBindType(1);
			} else {
				bindPhoneDialog.setBindType(0);
			}
			// Caller type and the current uid and password are set before show(), so the dialog
			// has them when it first appears.
			bindPhoneDialog.setCallerType(0);
			bindPhoneDialog.setRequestInfo(UserSession.getInstance().getUid(),
					UserSession.getInstance().getPassword());
			// With Gravity.BOTTOM the dialog slides up from the bottom edge with the
			// city list animation.
			bindPhoneDialog.getWindow().setGravity(Gravity.BOTTOM);
			bindPhoneDialog.getWindow().setWindowAnimations(
					R.style.cityListDialogAnimation);
			bindPhoneDialog.show();
			return;
		case R.id.setChangePassWord:
			ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(
					this.owner, R.style.Dialog_Xiu);
			changePasswordDialog.setUid(UserSession.getInstance().getUid());
			changePasswordDialog.setMode(3);
			changePasswordDialog.getWindow().setGravity(Gravity.BOTTOM);
			changePasswordDialog.getWindow().setWindowAnimations(
					R.style.cityListDialogAnimation);
			changePasswordDialog.show();
			return;
		case R.id.setFeedback:
			intent = new Intent(this.owner, SuggestionFeedbackActivity.class);
			this.owner.startActivity(intent);
			return;
		case R.id.setAbout:
			// getWindowVisibleDisplayFrame puts the top of the visible area in frame.top, which is
			// the status bar height while that bar is shown, for example 48 pixels. The about
			// dialog receives it as its height offset.
			Rect frame = new Rect();
			this.owner.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			AboutAppDialog aboutAppDialog = new AboutAppDialog(this.owner,
					R.style.Dialog_Xiu);
			aboutAppDialog.setHeightOffset(frame.top);
			aboutAppDialog.getWindow().setGravity(Gravity.BOTTOM);
			aboutAppDialog.getWindow().setWindowAnimations(
					R.style.cityListDialogAnimation);
			aboutAppDialog.show();
			return;
		case R.id.setPlayset:
			intent = new Intent(this.owner,
					PlayUploadSettingActivity.class);
			this.owner.startActivity(intent);
			return;
		// Ids not listed above fall through here and are ignored.
		default:
			return;
		}
	}
}
