/*
 * Forwards a tap on the camera option to ModifyPersonalInfoActivity.takePhotoWithCamera and leaves
 * the capture and its result to that method.
 */
package com.torrotec.activity;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    TakePhotoClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.takePhotoWithCamera();
    }
}
