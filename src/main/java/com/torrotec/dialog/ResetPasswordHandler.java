/*
 * Applies the results of ChangePasswordDialog's network tasks, and its countdown ticks, to that
 * dialog. Most codes end in a result dialog or an error line. Code 69 moves on through
 * onCodeVerified, and code 67 hands the whole message to handleResponse.
 */
package com.torrotec.dialog;

import android.os.Handler;
import android.os.Message;

import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.util.NetUtils;

/**
 * <p>Title:ResetPasswordHandler.java</p>
 * <p>Description:修改密码message</p>
 */
class ResetPasswordHandler extends Handler {
    final ChangePasswordDialog host;
    
    /**
     * 构造函数
     * @param host
     */
    ResetPasswordHandler(ChangePasswordDialog host) {
        this.host = host;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The wait dialog is dismissed for every message but the countdown ticks, before the code
        // is checked.
        if (host.waitDialog != null && msg.what != 554) {
            host.waitDialog.dismiss();
        }
        switch (msg.what) {
            case 66:
                ChangePasswordDialog.showResultDialog(host, false);
                break;
            case 65:
                ChangePasswordDialog.showResultDialog(host, true);
                // The stored password is encrypted from the editor's current text, so the editor
                // must still hold the new password when this message arrives.
                UserSession.getInstance().setPassword(NetUtils.encrypt(host.passwordEditor.getText().toString()));
                break;
            case 68:
                host.errorTextView.setText(host.context.getResources().getText(R.string.resetAccountNetErrorText));
                break;
            case 69:
                host.onCodeVerified();
                break;
            case 72:
                ChangePasswordDialog.showResultDialog(host, false);
                break;
            case 71:
                ChangePasswordDialog.showResultDialog(host, true);
                break;
            case 70:
                host.errorTextView.setText(host.context.getResources().getString(R.string.accountSecurityUpBindFail));
                break;
            // Shows the error and calls setVerificationButtonState with true, the same call the
            // countdown makes when it reaches 0.
            case 58:// 获取验证码错误
                host.errorTextView.setText(host.context.getResources().getString(R.string.accountSecurityGetCodeFail));
                ChangePasswordDialog.setVerificationButtonState(host, true);
                break;
            case 554:// 倒计时
                // Ticks come from ResetCountdownTask. For example, 42 appears in countdownTextView
                // as the again-text followed by "(42)", and 0 resets the button state.
                if ((Integer) msg.obj > 0) {
                    host.countdownTextView.setText(new StringBuilder(String.valueOf(host.context.getResources().getString(R.string.accountSecurityGetVerificationCodeAgainText))).append("(").append(
                            (Integer) msg.obj).append(")").toString());
                } else {
                    ChangePasswordDialog.setVerificationButtonState(host, true);
                }
                break;
            case 67:
                ChangePasswordDialog.handleResponse(host, msg);
                break;
        }
    }
}
