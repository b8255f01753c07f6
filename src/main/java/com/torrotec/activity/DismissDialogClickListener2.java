package com.torrotec.activity;

import android.view.View;

/**
 * Closes the options dialog without taking any action.
 */
class DismissDialogClickListener2 implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    DismissDialogClickListener2(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Cancel options dialog
        activity.optionsDialog.dismiss();
    }
}
