/*
 * Opens ExchangeWithdrawalActivity through the fragment with request code 1004, so the fragment's
 * onActivityResult gets the result.
 */
package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.activity.ExchangeWithdrawalActivity;

class OpenWithdrawalListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	OpenWithdrawalListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		//跳转到兑换提现页面
		Intent intent = new Intent(owner.getActivity(), ExchangeWithdrawalActivity.class);
		owner.startActivityForResult(intent, 1004);
	}
}
