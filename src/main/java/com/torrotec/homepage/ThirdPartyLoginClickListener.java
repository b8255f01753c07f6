/*
 * Creates a ShareHelper bound to the fragment's loginHandler on first tap and keeps it until
 * PersonFragment.onDestroy. init and login run on every tap.
 */
package com.torrotec.homepage;

import android.view.View;

import com.torrotec.share.ShareHelper;

class ThirdPartyLoginClickListener implements View.OnClickListener{
	final PersonFragment loginFragment;
	ThirdPartyLoginClickListener(PersonFragment fragment){
		loginFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (loginFragment.thirdPartyLoginHelper == null) {
			loginFragment.thirdPartyLoginHelper = new ShareHelper(
					loginFragment.getActivity(),loginFragment. loginHandler);
		}

		loginFragment.thirdPartyLoginHelper.init();

		loginFragment.thirdPartyLoginHelper.login();
	}

}
