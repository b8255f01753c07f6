/*
 * On the back key, cancels the fragment's login task and dismisses the wait dialog. Returning
 * false leaves the key event unconsumed for the dialog's own handling.
 */
package com.torrotec.homepage;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.torrotec.util.CommonUtil;

class WaitDialogKeyListener implements DialogInterface.OnKeyListener{
	final PersonFragment loginFragment;
	WaitDialogKeyListener(PersonFragment fragment){
		loginFragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			CommonUtil.cancelTask(loginFragment.loginTask);
			loginFragment.waitDialog.dismiss();
		}
		return false;
	}

}
