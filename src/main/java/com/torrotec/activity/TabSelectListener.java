/*
 * Handles the other confirm-dialog button for MainActivity: it switches to tab index 4, the
 * profile tab, and then dismisses the dialog.
 */
package com.torrotec.activity;

import android.view.View;

class TabSelectListener implements View.OnClickListener
{
    final MainActivity activity;

    TabSelectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    // Navigate to profile tab
    @Override
    public void onClick(View view)
    {
        activity.selectTab(4);

        activity.confirmDialog.dismiss();
    }
}
