package com.torrotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torrotec.model.UserSession;
import com.torrotec.task.UploadCoordinatesTask;
import com.torrotec.util.DownloadDao;

/**
 * Logs out: reports coordinates, clears download records, ends the session, wipes share prefs,
 * then returns RESULT_OK.
 */
class SettingLogoutListener implements View.OnClickListener {
	final SettingActivity owner;

	SettingLogoutListener(SettingActivity settingActivity) {
		this.owner = settingActivity;
	}

	public void onClick(View v) {
		// The coordinate upload must start before logout() because it reads the uid still held by
		// the session.
		if (UserSession.getInstance().isLoggedIn()) {
			new UploadCoordinatesTask(UserSession.getInstance().getUid())
					.execute();
		}
		DownloadDao dao = DownloadDao.getInstance(this.owner);
		// With a uid of 0 there is no user to filter on, so every stored account is deleted.
		if (UserSession.getInstance().getUid() != 0) {
			dao.updateLoginStatus(UserSession.getInstance().getUid(), 0);
		} else {
			dao.clearUserInfo();
		}
		UserSession.getInstance().logout();
		SharedPreferences.Editor edit = this.owner.getSharedPreferences("com_torrotec_tencent_share",
				Context.MODE_PRIVATE).edit();
		// commit() writes synchronously, so the cleared share settings are on disk before the
		// activity finishes.
		edit.clear();
		edit.commit();
		// RESULT_OK tells the caller that a logout happened.
		this.owner.setResult(Activity.RESULT_OK, null);
		this.owner.finish();
	}
}
