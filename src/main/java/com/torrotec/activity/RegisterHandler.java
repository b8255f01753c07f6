/*
 * Turns registration results into UI and stored state: codes 4, 138 and 3 show an error text,
 * while 2 logs the returned user in, hands it back to the caller, saves the login locally and
 * closes the screen.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.NetUtils;

class RegisterHandler extends Handler {
	final RegisterActivity activity;
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any exception inside a case is caught and dropped, so the remaining steps of that case
		// are skipped without any message.
		try {
			switch (msg.what) {
			case 4:
				activity.errorText.setText("注册失败!");
				break;
			case 138:
				activity.errorText.setText("昵称已存在!");
				break;
			case 3:
				activity.errorText.setText("用户名已经存在!");
				break;
			case 2:
				KtvUser userLogin = (KtvUser) msg.obj;
				UserSession.getInstance().login(userLogin);
				
				Bundle bundle = new Bundle();
				// The caller reads the new user from the "paiUser" extra of the RESULT_OK intent.
				bundle.putSerializable("paiUser", userLogin);
				Intent intent = new Intent();
				intent.putExtras(bundle);

				activity.setResult(Activity.RESULT_OK, intent);
				
				// 保存新的登录信息
				DownloadDao downloadDao = DownloadDao.getInstance(activity);
				// Earlier accounts, users and sessions are wiped first so only this login remains
				// stored; the password is saved through encodePassword.
				downloadDao.clearUserInfo();
				downloadDao.clearPersonPage();
				downloadDao.clearPersonVideoPages();
				// Account and password come from the activity's fields, so they must still hold
				// what was submitted when the result arrives.
				downloadDao.insertUserInfo(activity.account, NetUtils.encodePassword(activity.password), 1, userLogin.uid);
				downloadDao.savePersonPage(userLogin);
				
				activity.finish();
				break;
			}
		} catch (Exception e) {
		}
	}

};
