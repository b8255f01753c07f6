/*
 * Shows the change-photo dialog with isCover set to false. The first tap builds it through
 * showChangePhotoDialog, and later taps reshow the stored instance.
 */
package com.torrotec.activity;

import android.view.View;

class ShowPickerAltClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    ShowPickerAltClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Show photo pick dialog
        activity.isCover = false;
        
        // The null check sends only the first tap through showChangePhotoDialog; later taps show
        // the existing dialog.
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
