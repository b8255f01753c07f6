/*
 * Stores the registration gender choice in RegisterActivity.sexIndex each time the radio group's
 * checked button changes.
 */
package com.torrotec.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

class GenderCheckedListener implements OnCheckedChangeListener {
	final RegisterActivity activity;
	GenderCheckedListener(RegisterActivity activity){
		this.activity = activity;
	}
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rb = (RadioButton) activity.findViewById(group.getCheckedRadioButtonId());
		
		// Only a checked button whose text equals "男" gives 0; any other text gives 1.
		activity.sexIndex = rb.getText().equals("男") ? 0 : 1;
	}
	
}
