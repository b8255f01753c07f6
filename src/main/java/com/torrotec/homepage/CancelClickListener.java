/*
 * Dismisses the DiscoverFragment's confirmDialog on click, with no other effect.
 */
package com.torrotec.homepage;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final DiscoverFragment fragment;

	CancelClickListener(DiscoverFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		fragment.confirmDialog.dismiss();
	}
}
