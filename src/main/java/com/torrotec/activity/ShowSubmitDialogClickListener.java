/*
 * Shows VideoSubmitActivity's options dialog, which must already be built; the Edit, Home and
 * Cancel listeners dismiss the same dialog.
 */
package com.torrotec.activity;

import android.view.View;

class ShowSubmitDialogClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    ShowSubmitDialogClickListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Show option dialog
     */
    @Override
    public void onClick(View view)
    {
        // Show option dialog
        activity.optionsDialog.show();
    }
}
