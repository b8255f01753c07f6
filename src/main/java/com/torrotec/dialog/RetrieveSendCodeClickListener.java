/*
 * Resends the verification code while no countdown is running. It disables sending, shows the
 * masked phone number in the prompt, replaces any running send request with a new one and starts
 * the countdown. The dialog's shared countdownTask field is what blocks repeated taps.
 */
package com.torrotec.dialog;

import android.os.AsyncTask;
import android.view.View;

import com.torrotec.R;
import com.torrotec.task.ProfitRequestTask;

 class RetrieveSendCodeClickListener implements View.OnClickListener
{
    final RetrievePasswordDialog dialog;

    RetrieveSendCodeClickListener(RetrievePasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // 当前未在计时中才开始计时,防止无意义的重复点击
        if(dialog.countdownTask == null)
        {
            // 设置发送按钮不可用
            dialog.setSendEnabled(false);
            // 设置发送验证码提示
            String formatString = dialog.activity.getResources().getString(R.string.accountSecurityRetrievePasswordCodeText);

            dialog.sendCodeTextView.setText(String.format(formatString, dialog.maskPhone(dialog.phoneNumber)));
            // An earlier request still running is cancelled, so it is not left running alongside
            // the new one.
            if(dialog.sendCodeTask != null && dialog.sendCodeTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                dialog.sendCodeTask.cancel(true);
            }
            // 发出重新发送验证码请求
            dialog.sendCodeTask = new ProfitRequestTask(dialog.handler, ProfitRequestTask.TASK_VERIFY_TYPE);
            dialog.sendCodeTask.requestBindingPhone(dialog.uid, dialog.phoneNumber, 2);
            dialog.sendCodeTask.execute();
            dialog.startCountdown();
        }
    }
}
