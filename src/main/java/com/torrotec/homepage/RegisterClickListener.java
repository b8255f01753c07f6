/*
 * Starts RegisterActivity with request code 789 from the hosting activity, so the result goes to
 * that activity's onActivityResult.
 */
package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;

import com.torrotec.activity.RegisterActivity;

class RegisterClickListener implements View.OnClickListener{
	final PersonFragment loginFragment;
	RegisterClickListener(PersonFragment fragment){
		loginFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(loginFragment.getActivity(),RegisterActivity.class);
		loginFragment.getActivity().startActivityForResult(intent, 789);
	}
}
