/*
 * Cancels the report confirmation by dismissing the dialog stored in the activity held by the
 * owning ReportDialogClickListener.
 */
package com.torrotec.activity;

import android.view.View;

class ReportCancelClickListener implements View.OnClickListener {

    final ReportDialogClickListener reportListener;

    ReportCancelClickListener(ReportDialogClickListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void onClick(View v) {
        reportListener.activity.reportDialog.dismiss();
    }

}
