/*
 * Forwards a tap on the gallery option to ModifyPersonalInfoActivity.pickImageFromGallery and
 * leaves the picking to that method.
 */
package com.torrotec.activity;

import android.view.View;

class PickImageClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    PickImageClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.pickImageFromGallery();
    }
}
