/*
 * Each tap on the refresh view asks the retrieve-password dialog for a new captcha and shows it in
 * its captcha view.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * 换个验证码的监听
 */
 class TextRefreshClickListener implements View.OnClickListener
{
    final RetrievePasswordDialog dialog;
    
    TextRefreshClickListener(RetrievePasswordDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
       
        dialog.captchaTextView.setText(dialog.generateCaptcha());
    
    }
}
