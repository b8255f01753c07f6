package com.torrotec.activity;

import android.view.View;

/**
 * Closes the report dialog without reporting.
 */
class ReportCancelClickListener implements View.OnClickListener {

    final ReportDialogClickListener reportDialog;

    ReportCancelClickListener(ReportDialogClickListener reportDialog) {
        this.reportDialog = reportDialog;
    }

    @Override
    public void onClick(View v) {
        reportDialog.activity.dialog.dismiss();
    }

}
