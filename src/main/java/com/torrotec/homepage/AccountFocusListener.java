/*
 * Swaps the icon beside the login screen's account field between its selected and normal drawables
 * as the field gains or loses focus.
 */
package com.torrotec.homepage;

import android.view.View;

import com.torrotec.R;

class AccountFocusListener implements View.OnFocusChangeListener{
	final PersonFragment loginFragment;
	AccountFocusListener(PersonFragment fragment){
		loginFragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		loginFragment.loginAccountTextView.setBackgroundResource(hasFocus?R.drawable.icon_login_user_sel:R.drawable.icon_login_user);
	}

}
