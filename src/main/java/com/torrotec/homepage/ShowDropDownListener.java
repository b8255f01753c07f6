/*
 * Marks the drop-down anchor as selected, then shows the owner's popup as a drop-down under that
 * same anchor.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

class ShowDropDownListener implements OnClickListener {
	
	final HostFragment owner;
	
	ShowDropDownListener(final HostFragment host) {
		owner = host;
	}

	@Override
	public void onClick(View v) {
		owner.dropDownAnchor.setSelected(true);
		owner.dropDownPopup.showAsDropDown(owner.dropDownAnchor);
	}
}
