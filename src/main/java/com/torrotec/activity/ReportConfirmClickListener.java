/*
 * Confirms a report against the viewed user. With a logged-in session, a ReportTask is started
 * with the session uid and the viewed user's id and replies to requestHandler. Otherwise a
 * not-logged-in toast appears. The dialog is dismissed after either branch.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.task.ReportTask;

class ReportConfirmClickListener implements View.OnClickListener {

    final ReportDialogClickListener reportListener;

    ReportConfirmClickListener(ReportDialogClickListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void onClick(View v) {

        if (UserSession.getInstance().isLoggedIn()) {

            ReportTask reportTask = new ReportTask(reportListener.activity.requestHandler, UserSession.getInstance().getUid(),
                reportListener.activity.userId);
            reportTask.execute();

        } else {
            Toast.makeText(reportListener.activity, "当前没有登录", Toast.LENGTH_SHORT).show();
        }

        // 关闭对话框
        reportListener.activity.reportDialog.dismiss();

    }

}
