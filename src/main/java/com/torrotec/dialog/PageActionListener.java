/*
 * Main-button handler of the bind-phone dialog. It dispatches on the current step, so one button
 * validates a number, moves to the next page or submits a code. Each owner method it calls sets
 * the next step itself.
 */
package com.torrotec.dialog;

import android.view.View;

class PageActionListener implements View.OnClickListener {
    final BindPhoneDialog owner;

    PageActionListener(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        switch (owner.step) {

            //还未绑定手机
            case NO_BINDPHONE_PAGE:
                owner.submitPhoneNumber();
                break;
            //已发送绑定手机验证码
            case SEND_VERIFICATIONCODE_PAGE:
                owner.submitNewPhoneBind();
                break;
            //已绑定手机
            case IS_BINDPHONE_PAGE:
                owner.proceedToNextStep();
                break;
            //发送已绑定手机验证码
            case SEND_ISBINDPHONE_VERIFICATIONCODE_PAGE:
                owner.submitVerificationCode();
                break;
            //替换手机号码
            case REPLACE_PHONE_PAGE:
                owner.submitReplacePhone();
                break;
        }

    }
}
