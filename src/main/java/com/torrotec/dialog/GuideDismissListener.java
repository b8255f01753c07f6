/*
 * When a guide dialog closes, calls its release method. The cast means this listener must only be
 * set on a GuideDialog.
 */
package com.torrotec.dialog;

import android.content.DialogInterface;

 class GuideDismissListener implements DialogInterface.OnDismissListener
{
    final GuideOpenListener openListener;

    GuideDismissListener(GuideOpenListener openListener)
    {
        this.openListener = openListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        ((GuideDialog) dialog).release();
    }
}
