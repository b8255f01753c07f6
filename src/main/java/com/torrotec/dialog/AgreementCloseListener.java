package com.torrotec.dialog;

import android.view.View;

 class AgreementCloseListener implements View.OnClickListener
{
    final AgreementOpenListener openListener;

    AgreementCloseListener(AgreementOpenListener openListener)
    {
        this.openListener = openListener;
    }

    @Override
    public void onClick(View v)
    {
        // Closes only the agreement dialog. The about dialog stays open.
        openListener.dialog.agreementDialog.dismiss();
    }
    
}
