/*
 * Lets the back key abort a pending exchange by cancelling the dialog's exchange task and
 * dismissing the wait dialog.
 */
package com.torrotec.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.torrotec.util.CommonUtil;

/**
 * <p>Title:ExchangeWaitKeyListener.java</p>
 * <p>Description:等待对话框监听</p>
 */
class ExchangeWaitKeyListener implements DialogInterface.OnKeyListener {
    final ExchangeDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    ExchangeWaitKeyListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public boolean onKey(DialogInterface waitDialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtil.cancelTask(dialog.exchangeTask);
            dialog.waitDialog.dismiss();
        }
        // Returning false leaves the key event unconsumed, so the dialog's default key handling
        // still runs.
        return false;
    }
}
