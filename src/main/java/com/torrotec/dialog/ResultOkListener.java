/*
 * The result box's OK button closes that box and then the ExchangeDialog, the same as pressing
 * back there.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * <p>Title:ResultOkListener.java</p>
 * <p>Description:确认</p>
 */
class ResultOkListener implements View.OnClickListener {
    final ExchangeDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    ResultOkListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.msgDialog.dismiss();
        dialog.dismiss();
    }
}
