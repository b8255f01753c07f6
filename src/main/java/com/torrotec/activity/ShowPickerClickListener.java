/*
 * Shows the change-photo dialog with isCover set to false, the opposite of
 * ChangeCoverClickListener, which sets it to true.
 */
package com.torrotec.activity;

import android.view.View;

class ShowPickerClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    ShowPickerClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Show photo pick dialog
        activity.isCover = false;

        // When a dialog is already stored, it is reused instead of calling showChangePhotoDialog
        // again.
        if (activity.changePhotoDialog == null)
        {
            activity.showChangePhotoDialog();
        }
        else
        {
            activity.changePhotoDialog.show();
        }
    }
}
