/*
 * Copies the toggled selection of the clicked view onto switchButton and records it in
 * locationPrompted, which PopupClickListener reads before starting location.
 */
package com.torrotec.homepage;

import android.view.View;

class SelectToggleClickListener implements View.OnClickListener
{
	final DiscoverFragment fragment;

	SelectToggleClickListener(DiscoverFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		boolean selected = false;
		if (!view.isSelected())
		{
			selected = true;
		}
		fragment.switchButton.setSelected(selected);
		fragment.locationPrompted = selected;
	}
}
