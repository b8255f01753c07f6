/*
 * Applies exchange results, code-request errors and countdown ticks to ExchangeDialog's views. It
 * is created as a field of the dialog, so it is bound to the looper of the thread that built the
 * dialog, and ticks from the Timer thread reach the views there.
 */
package com.torrotec.dialog;

import android.os.Handler;
import android.os.Message;

import com.torrotec.R;
import com.torrotec.activity.ExchangeWithdrawalActivity;

/**
 * <p>Title:ExchangeHandler.java</p>
 * <p>Description:兑换Handler</p>
 */
class ExchangeHandler extends Handler {
    final ExchangeDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    ExchangeHandler(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 74:// 兑换失败
                // submitExchange shows waitDialog before it starts the task, so waitDialog exists
                // for both result codes.
                dialog.waitDialog.dismiss();
                dialog.showResultDialog(false);
                break;
            case 73:// 兑换成功
                dialog.waitDialog.dismiss();
                ((ExchangeWithdrawalActivity) dialog.context).setMoney((Double) msg.obj);
                dialog.showResultDialog(true);
                break;
            case 58:// 获取验证码错误
                dialog.errorTextView.setText(dialog.context.getResources().getString(R.string.accountSecurityGetCodeFail));
                dialog.setVerificationButtonState(true);
                break;
            case 555:// 倒计时
                if ((Integer) msg.obj > 0) {
                    // Example: obj 42 shows the again-text followed by "(42)". At 0 the button is
                    // re-enabled and the timer is cancelled.
                    dialog.verificationButton.setText(new StringBuilder(String.valueOf(dialog.context.getResources().getString(R.string.accountSecurityGetVerificationCodeAgainText))).append("(").append(
                            (Integer) msg.obj).append(")").toString());
                } else {
                    dialog.setVerificationButtonState(true);
                }
                break;
        }
    }
}
