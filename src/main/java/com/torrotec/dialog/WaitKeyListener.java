/*
 * Back on the wait dialog cancels the pending bind request and hides the wait dialog. The
 * bind-phone dialog stays open, and the key event is not consumed.
 */
package com.torrotec.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.torrotec.util.CommonUtil;

class WaitKeyListener implements DialogInterface.OnKeyListener {
    final BindPhoneDialog owner;

    WaitKeyListener(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtil.cancelTask(owner.bindTask);
            owner.waitDialog.dismiss();
        }
        return false;
    }
}
