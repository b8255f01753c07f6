package com.torrotec.dialog;

import android.content.DialogInterface;

 class CityListDismissListener implements DialogInterface.OnDismissListener
{
    final CityListOpenListener dialog;

    CityListDismissListener(CityListOpenListener dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Set only on a GuideDialog, so the cast holds.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        ((GuideDialog) dialog).release();
    }
}
