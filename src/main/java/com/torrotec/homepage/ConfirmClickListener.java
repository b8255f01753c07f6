/*
 * On confirm, asks DiscoverFragment to show its location dialog, then dismisses confirmDialog.
 */
package com.torrotec.homepage;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
	final DiscoverFragment fragment;

	ConfirmClickListener(DiscoverFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		fragment.showLocationDialog();
		fragment.confirmDialog.dismiss();
	}
}
