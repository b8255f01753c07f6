/*
 * Opens the brief-introduction dialog, filled with the text currently in briefTextView, pinned to
 * the top of the screen and using the city-list window animation.
 */
package com.torrotec.activity;

import android.view.Gravity;
import android.view.View;

import com.torrotec.R;
import com.torrotec.dialog.BriefIntroductionDialog;

class EditIntroClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    EditIntroClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Show dialog
        BriefIntroductionDialog dialog = new BriefIntroductionDialog(
            activity, R.style.Dialog_Xiu);
        // Seeding from the visible text lets the user edit what is already shown rather than start
        // from empty.
        dialog.setIntroduction(activity.briefTextView.getText()
            .toString());
        // The window is set up before show(), so the gravity and animation apply from the first
        // frame.
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setWindowAnimations(R.style.cityListDialogAnimation);
        dialog.show();
    }
}
