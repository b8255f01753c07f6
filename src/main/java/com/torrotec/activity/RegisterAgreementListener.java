/*
 * While the agreement box is checked, the register button is enabled with white text. When the box
 * is unchecked, the button is disabled and given the register_btn_enable colour.
 */
package com.torrotec.activity;

import android.widget.CompoundButton;

import com.torrotec.R;

class RegisterAgreementListener implements
		CompoundButton.OnCheckedChangeListener {
	final RegisterActivity owner;

	RegisterAgreementListener(RegisterActivity activity) {
		this.owner = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.owner.registerBtn.setEnabled(true);
			this.owner.registerBtn.setTextColor(
					this.owner.getResources()
							.getColor(R.color.white));
			return;
		}
		this.owner.registerBtn.setEnabled(false);
		this.owner.registerBtn.setTextColor(
				this.owner.getResources()
						.getColor(R.color.register_btn_enable));
	}
}
