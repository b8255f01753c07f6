/*
 * Closes the location-services dialog; when locationPrompted is set, it first configures and
 * starts locationClient and shows the location layout on top.
 */
package com.torrotec.homepage;

import android.view.View;

class PopupClickListener implements View.OnClickListener
{
	final DiscoverFragment fragment;

	PopupClickListener(DiscoverFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		if (fragment.locationPrompted)
		{
			fragment.setLocationOption();
			fragment.locationClient.start();
			fragment.locationLayout.setVisibility(View.VISIBLE);
			fragment.locationLayout.bringToFront();
		}
		fragment.locationServicesDialog.dismiss();
	}
}
