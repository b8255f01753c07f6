/*
 * Dismisses the dialog and then finishes the splash screen, leaving without starting the guide or
 * main screen.
 */
package com.torrotec.activity;

import android.content.DialogInterface;

class SplashDialogExitListener implements DialogInterface.OnClickListener {
    final SplashActivity owner;
    
    SplashDialogExitListener(SplashActivity activity) {
        this.owner = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.finish();
    }
}
