/*
 * Opens the change-photo dialog in cover mode by setting isCover to true before showing it; the
 * picker listeners set the same flag to false.
 */
package com.torrotec.activity;

import android.view.View;

class ChangeCoverClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    ChangeCoverClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Show dialog
        activity.isCover = true;
        activity.showChangePhotoDialog();
    }
}
