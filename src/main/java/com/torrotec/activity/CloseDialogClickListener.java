/*
 * Dismisses ModifyPersonalInfoActivity's change-photo dialog, which must already exist when this
 * button is tapped.
 */
package com.torrotec.activity;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    CloseDialogClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.changePhotoDialog.dismiss();
    }
}
