/*
 * Closes the ExchangeDialog when its back view is clicked. Dismissing runs the dialog's onStop,
 * which cancels any running countdown timer.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * <p>Title:ExchangeCloseListener.java</p>
 * <p>Description:关闭</p>
 */
class ExchangeCloseListener implements View.OnClickListener {
    final ExchangeDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    ExchangeCloseListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
