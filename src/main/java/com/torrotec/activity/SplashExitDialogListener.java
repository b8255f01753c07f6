/*
 * Dismisses the dialog, then finishes the splash activity, with the same effect as the other
 * splash exit listener.
 */
package com.torrotec.activity;

import android.content.DialogInterface;

class SplashExitDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity owner;
    
    SplashExitDialogListener(SplashActivity activity) {
        this.owner = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.finish();
    }
}
