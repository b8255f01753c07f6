package com.torrotec.dialog;

import android.view.View;

/**
 * 退出弹出框
 */
class DismissClickListener3 implements View.OnClickListener
{
    final RetrievePasswordDialog dialog;

    DismissClickListener3(RetrievePasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The parent dialog is closed as well, so the whole retrieve-password flow ends at once.
        dialog.parentDialog.dismiss();
        dialog.dismiss();
    }
}
