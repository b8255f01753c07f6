/*
 * Get-code button: ignored while a countdown runs. Otherwise it shows the target number spaced
 * 3-4-4, requests a code, disables the button and starts the 90-second countdown that re-enables
 * it.
 */
package com.torrotec.dialog;

import android.view.View;

import com.torrotec.R;

class SendCodeClickListener implements View.OnClickListener {
    final BindPhoneDialog owner;

    SendCodeClickListener(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.timer != null) {
            return;
        }
        owner.promptTextView.setText(new StringBuilder(String.valueOf(owner.context
                .getResources().getString(R.string.accountSecuritySenCodeText))).append(" ").append(owner.formatPhoneNumber(owner.phoneNumber)).toString());
        owner.sendVerificationCode();
        owner.errorTextView.setVisibility(View.INVISIBLE);
        owner.setGetCodeButtonState(false);
        owner.startCountdown();

    }
}
