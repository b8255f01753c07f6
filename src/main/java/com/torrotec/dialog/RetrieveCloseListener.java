/*
 * On a tap, closes the retrieve-password dialog together with its parent dialog, dismissing the
 * parent first.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * 退出弹出框
 */
class RetrieveCloseListener implements View.OnClickListener
{
    final RetrievePasswordDialog dialog;

    RetrieveCloseListener(RetrievePasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.parentDialog.dismiss();
        dialog.dismiss();
    }
}
