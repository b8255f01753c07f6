/*
 * Applies request results and countdown ticks to a BindPhoneDialog on the thread of the Looper it
 * was created on, keyed by msg.what. Code 553 carries the remaining seconds from CountdownTask.
 * The other codes either show an error text, show the result dialog and notify the calling
 * activity, or switch the dialog to entering a new phone at step REPLACE_PHONE_PAGE.
 */
package com.torrotec.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torrotec.R;
import com.torrotec.activity.ExchangeWithdrawalActivity;
import com.torrotec.activity.SettingActivity;

class BindPhoneHandler extends Handler {
    final BindPhoneDialog dialog;

    BindPhoneHandler(BindPhoneDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case 58: { //获取验证码失败
                dialog.errorTextView.setVisibility(View.VISIBLE);
                dialog.errorTextView.setText(dialog.context
                        .getResources().getString(R.string.accountSecurityGetCodeFail));
                // Re-enables the get-code button at once so the user can request a code again.
                dialog.setGetCodeButtonState(true);
                break;
            }

            case 59: { //绑定手机
                dialog.waitDialog.dismiss();
                // Passes the static bindType, so only a dialog set to type 1 shows the
                // replace-success text.
                dialog.showResultDialog(BindPhoneDialog.bindType);
                // callerType picks the activity to notify: 0 for SettingActivity, 1 for
                // ExchangeWithdrawalActivity. The dialog's context must be that activity for the
                // cast to hold.
                if (dialog.callerType == 0) {
                    ((SettingActivity) dialog.context)
                            .bindAccountPrompt(1, dialog.phoneNumber);
                } else if (dialog.callerType == 1) {
                    ((ExchangeWithdrawalActivity) dialog.context)
                        .updateAccount(1, dialog.phoneNumber);
                }
                break;
            }

            case 60: {
                dialog.waitDialog.dismiss();
                dialog.errorTextView.setVisibility(View.VISIBLE);
                dialog.errorTextView.setText(dialog.context
                        .getResources().getString(R.string.accountSecurityBingPhoneFail));
                break;
            }

            case 61: {//验证通过，输入新手机号码
                dialog.setGetCodeButtonState(true);
                dialog.promptTextView.setText(dialog.context
                        .getResources().getString(R.string.accountSecurityInputReplacePhoneNumberText));
                dialog.verificationCodeLayout.setVisibility(View.GONE);
                dialog.verificationCodeEditor.setText("");
                dialog.errorTextView.setVisibility(View.INVISIBLE);
                dialog.phoneNumberEditor.setVisibility(View.VISIBLE);
                // From here on, the main button submits the new number through submitReplacePhone.
                dialog.step = BindPhoneStep.REPLACE_PHONE_PAGE;
                ((SettingActivity)dialog.context).bindAccountPrompt(0, "");
                break;
            }

            case 62: { //验证比对失败
                dialog.errorTextView.setVisibility(View.VISIBLE);
                dialog.errorTextView.setText(dialog.context
                        .getResources().getString(R.string.accountSecurityUpBindFail));
                break;
            }

            case 553: { //修改倒计时
                // While seconds remain, the button shows the again label followed by the count in
                // parentheses. At 0, setGetCodeButtonState(true) cancels the timer and restores
                // the button.
                if (((Integer) msg.obj) > 0) {
                    dialog.getCodeButton.setText(new StringBuilder(String.valueOf(dialog.context
                            .getResources().getString(R.string.accountSecurityGetVerificationCodeAgainText)))
                            .append("(").append((Integer) msg.obj).append(")").toString());
                } else {
                    dialog.setGetCodeButtonState(true);
                }
                break;
            }
        }

    }
}
