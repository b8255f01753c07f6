/*
 * When back is pressed on the result box, closes it and then the ExchangeDialog behind it.
 * Returning false leaves the key unconsumed.
 */
package com.torrotec.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * <p>Title:ResultKeyListener.java</p>
 * <p>Description:结果对话框监听</p>
 */
class ResultKeyListener implements DialogInterface.OnKeyListener {
    final ExchangeDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    ResultKeyListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public boolean onKey(DialogInterface msgDialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.msgDialog.dismiss();
            dialog.dismiss();
        }
        return false;
    }
}
