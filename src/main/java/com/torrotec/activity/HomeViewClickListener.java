/*
 * Handles the Home option of VideoSubmitActivity's options dialog: it closes the dialog, then
 * navigates to the "HOME_VIEW" target.
 */
package com.torrotec.activity;

import android.view.View;

class HomeViewClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    HomeViewClickListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Deal with click event of Home option
     */
    @Override
    public void onClick(View view)
    {
        activity.optionsDialog.dismiss();

        activity.navigateTo("HOME_VIEW");
    }
}
