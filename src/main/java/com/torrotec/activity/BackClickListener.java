package com.torrotec.activity;

import android.view.View;

/**
 * Starts the camera capture for the photo dialog.
 */
class BackClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    BackClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.takePhotoWithCamera();
    }
}
