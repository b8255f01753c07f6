/*
 * Handles the EDIT option of VideoSubmitActivity's options dialog by closing that dialog and then
 * navigating to the "EDIT_VIEW" target.
 */
package com.torrotec.activity;

import android.view.View;

class EditViewClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    EditViewClickListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Deal with click event of EDIT option
     */
    @Override
    public void onClick(View view)
    {
        activity.optionsDialog.dismiss();

        activity.navigateTo("EDIT_VIEW");
    }
}
