/*
 * On the back key, cancels the host's reset task and dismisses its wait dialog, so a pending
 * password request can be abandoned.
 */
package com.torrotec.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.torrotec.util.CommonUtil;

/**
 * <p>Title:ResetKeyListener.java</p>
 * <p>Description:重置密码监听</p>
 */
class ResetKeyListener implements DialogInterface.OnKeyListener {
    final ChangePasswordDialog host;
    
    /**
     * 构造函数
     * @param host
     */
    ResetKeyListener(ChangePasswordDialog host) {
        this.host = host;
    }
    
    @Override
    public boolean onKey(DialogInterface waitDialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtil.cancelTask(host.resetTask);
            host.waitDialog.dismiss();
        }
        // false leaves the key unconsumed, so the default key handling still runs.
        return false;
    }
}
