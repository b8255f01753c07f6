/*
 * Closes both the result message dialog and its owning bind-phone dialog when the back key reaches
 * the message dialog, and does not consume the key event.
 */
package com.torrotec.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BindPhoneDialog owner;

    BackKeyListener(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.msgDialog.dismiss();
            owner.dismiss();
        }
        return false;
    }
}
