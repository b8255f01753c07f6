/*
 * Opens a ChangePasswordDialog set to type 2, prefilled with whatever is in the login account
 * field. It sits at the bottom of the screen and is animated.
 */
package com.torrotec.homepage;

import android.view.Gravity;
import android.view.View;

import com.torrotec.R;
import com.torrotec.dialog.ChangePasswordDialog;

class ForgetPasswordClickListener implements View.OnClickListener{
	final PersonFragment loginFragment;
	ForgetPasswordClickListener(PersonFragment fragment){
		loginFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ChangePasswordDialog pDialog = new ChangePasswordDialog(loginFragment.getActivity(), R.style.Dialog_Xiu);
		pDialog.setType(2);
		pDialog.setAccount(loginFragment.accountInput.getText().toString());
		// The gravity and animation are set on the window before show() so the dialog first
		// appears with them.
		pDialog.getWindow().setGravity(Gravity.BOTTOM);// 设定窗口显示在屏幕最下方。
		pDialog.getWindow().setWindowAnimations(R.style.cityListDialogAnimation); // 添加动画
		pDialog.show();
	}

}
