/*
 * Handles a confirm-dialog button for MainActivity: it restores the selected icon of previousTab
 * and closes the dialog without switching tabs.
 */
package com.torrotec.activity;

import android.view.View;

import com.torrotec.R;

class TabResetClickListener implements View.OnClickListener
{
    final MainActivity activity;

    TabResetClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    // Reset previous tab selection
    @Override
    public void onClick(View view)
    {
        // Only tabs 0, 1, 3 and 4 have icons here; tab 2 or any other value falls to default, so
        // only the dialog is dismissed.
        switch (activity.previousTab)
        {
        case 0:
            activity.homeImageView
                .setBackgroundResource(R.drawable.home_tab_sel);
            break;

        case 1:
            activity.topicsImageView
                .setBackgroundResource(R.drawable.square_tab_sel);
            break;

        case 3:
            activity.discoverImageView
                .setBackgroundResource(R.drawable.discover_tab_sel);
            break;

        case 4:
            activity.personImageView
                .setBackgroundResource(R.drawable.person_tab_sel);
            break;

        default:
            break;
        }

        // This runs on every path, including the default case.
        activity.confirmDialog.dismiss();
    }
}
