/*
 * Cancel button of VideoSubmitActivity's options dialog; it only dismisses the dialog and leaves
 * the submit screen and its inputs unchanged.
 */
package com.torrotec.activity;

import android.view.View;

class OptionsCancelClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    OptionsCancelClickListener(VideoSubmitActivity activity)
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
