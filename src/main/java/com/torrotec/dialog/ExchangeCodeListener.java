/*
 * Handles the verification-code button. Unless a countdown is running, it disables the button,
 * puts the masked phone number into the prompt, replaces any earlier task held in exchangeTask
 * with a new code request, and starts the 90-step countdown.
 */
package com.torrotec.dialog;

import android.view.View;

import com.torrotec.R;
import com.torrotec.task.ProfitRequestTask;
import com.torrotec.util.CommonUtil;

/**
 * <p>Title:ExchangeCodeListener.java</p>
 * <p>Description:获取验证码</p>
 */
class ExchangeCodeListener implements View.OnClickListener {
    final ExchangeDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    ExchangeCodeListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // timer is non-null only while a countdown runs, so clicks during the countdown are
        // ignored.
        if (dialog.timer == null) {
            dialog.setVerificationButtonState(false);
            dialog.promptTextView.setText(String.format(dialog.context.getResources().getString(R.string.accountSecurityExChangePromptText), dialog.maskPhone(dialog.phoneNumber)));
            // 发送获取验证码消息
            CommonUtil.cancelTask(dialog.exchangeTask);
            dialog.exchangeTask = new ProfitRequestTask(dialog.messageHandler, ProfitRequestTask.TASK_VERIFY_TYPE);
            dialog.exchangeTask.requestBindingPhone(dialog.accountId, dialog.phoneNumber, 3);
            dialog.exchangeTask.execute();
            // 开始倒计时
            dialog.startCountdown();
        }
    }
}
