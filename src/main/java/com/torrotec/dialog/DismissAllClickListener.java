/*
 * Submit button of the result message: closes the message and then the bind-phone dialog beneath
 * it.
 */
package com.torrotec.dialog;

import android.view.View;

class DismissAllClickListener implements View.OnClickListener {
    final BindPhoneDialog owner;

    DismissAllClickListener(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.msgDialog.dismiss();
        owner.dismiss();
    }
}
