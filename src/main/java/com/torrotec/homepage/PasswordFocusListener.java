/*
 * Swaps the icon beside the password field between its selected and normal drawables as the field
 * gains or loses focus.
 */
package com.torrotec.homepage;

import android.view.View;

import com.torrotec.R;

class PasswordFocusListener implements View.OnFocusChangeListener{
	final PersonFragment loginFragment;
	
	PasswordFocusListener(PersonFragment fragment){
		loginFragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		loginFragment.loginPasswordTextView.setBackgroundResource(hasFocus?R.drawable.icon_login_password_sel:R.drawable.icon_login_password);
	}
}
