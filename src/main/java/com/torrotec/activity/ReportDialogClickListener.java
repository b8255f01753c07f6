/*
 * Builds and shows the report confirmation dialog from the more menu. The popup is dismissed
 * first. A new dialog then reuses the delete-confirm layout with its title and yes button
 * relabelled. The dialog is stored in activity.reportDialog so the confirm and cancel listeners,
 * which receive this listener, can reach and dismiss it.
 */
package com.torrotec.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.torrotec.R;

class ReportDialogClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    ReportDialogClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // 关闭前一个对话框
        activity.moreMenuPopup.dismiss();

        // 创建弹出对话框
        activity.reportDialog = new Dialog(activity, R.style.roundedDialog);
        // Each click creates a fresh dialog and overwrites the field, so only the latest dialog
        // can be reached from the two button listeners.
        activity.reportDialog.setContentView(R.layout.delete_confirm_dialog);
        TextView reportTitle = (TextView) activity.reportDialog.findViewById(R.id.delete_confirm_title);
        TextView yesBtn = (TextView) activity.reportDialog.findViewById(R.id.delete_confirm_yes);
        TextView cancelBtn = (TextView) activity.reportDialog.findViewById(R.id.delete_confirm_cancel);

        reportTitle.setText("确认举报该用户？");
        yesBtn.setText("确认");
        yesBtn.setOnClickListener(new ReportConfirmClickListener(this));
        cancelBtn.setOnClickListener(new ReportCancelClickListener(this));
        activity.reportDialog.show();

    }
}
