package com.torrotec.dialog;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * 显示/隐藏新密码
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener
{
    final RetrievePasswordDialog dialog;

    PasswordVisibilityListener(RetrievePasswordDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Checked shows the new password as plain text, unchecked masks it again; both keep the
        // text class.
        if(isChecked)
        {
            dialog.passwordEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        else
        {
            dialog.passwordEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
