/*
 * Forwards a click on the submit button to ExchangeDialog.submitExchange, which does all the
 * validation and starts the request.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * <p>Title:ExchangeSubmitListener.java</p>
 * <p>Description:兑换提交</p>
 */
class ExchangeSubmitListener implements View.OnClickListener {
    final ExchangeDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    ExchangeSubmitListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.submitExchange();
    }
}
