/*
 * Back button of the bind-phone dialog: closes it, and onStop then stops the countdown timer.
 */
package com.torrotec.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BindPhoneDialog owner;

    DismissClickListener(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
