package com.torrotec.dialog;

import android.view.View;

 class AgreementCloseListener implements View.OnClickListener
{
    final AgreementOpenListener dialog;

    AgreementCloseListener(AgreementOpenListener dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Closes only the agreement dialog held in parentDialog. The about dialog stays open.
        dialog.dialog.parentDialog.dismiss();
    }
    
}
