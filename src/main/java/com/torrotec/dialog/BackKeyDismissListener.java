/*
 * On the back key, closes the retrieve-password dialog and its parent dialog together. It returns
 * false, so the key event is not reported as consumed.
 */
package com.torrotec.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

 class BackKeyDismissListener implements DialogInterface.OnKeyListener
{
    final RetrievePasswordDialog dialog;

    BackKeyDismissListener(RetrievePasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.dialog.parentDialog.dismiss();
            this.dialog.dismiss();
        }
        return false;
    }
}
