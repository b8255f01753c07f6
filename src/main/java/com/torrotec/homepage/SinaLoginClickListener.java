/*
 * Hands Weibo login to the hosting activity, which must be a MainActivity for the cast to succeed.
 */
package com.torrotec.homepage;

import android.view.View;

import com.torrotec.activity.MainActivity;

class SinaLoginClickListener implements View.OnClickListener{
	final PersonFragment loginFragment;
	SinaLoginClickListener(PersonFragment fragment){
		loginFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((MainActivity) loginFragment.getActivity()).loginWithWeibo();
	}
	

}
