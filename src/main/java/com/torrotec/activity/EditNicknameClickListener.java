/*
 * Shows the nickname editing dialog centered on screen with the rounded dialog style and the same
 * window animation as the introduction dialog.
 */
package com.torrotec.activity;

import android.view.Gravity;
import android.view.View;

import com.torrotec.R;
import com.torrotec.dialog.EditNicknameDialog;

class EditNicknameClickListener implements View.OnClickListener
{
    final ModifyPersonalInfoActivity activity;

    EditNicknameClickListener(ModifyPersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Show dialog
        EditNicknameDialog dialog =
            new EditNicknameDialog(activity, R.style.roundedDialog);
        // Unlike the introduction dialog, nothing is pre-filled here; the dialog receives only the
        // activity.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.cityListDialogAnimation);
        dialog.show();
    }
}
