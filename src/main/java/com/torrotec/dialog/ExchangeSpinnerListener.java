/*
 * Turns the selected spinner row into ExchangeDialog.exchangeCount for types 1 and 2, reading the
 * same string array that setupTypeViews built the adapter from.
 */
package com.torrotec.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.torrotec.R;

/**
 * <p>Title:ExchangeSpinnerListener.java</p>
 * <p>Description:兑换数量监听</p>
 */
class ExchangeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ExchangeDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    ExchangeSpinnerListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String exchangeNum = null;
        if (dialog.exchangeType == 2) {
            // position indexes that array directly, and the unit character is stripped before
            // parsing, so an entry "10元" gives 10.
            exchangeNum = dialog.context.getResources().getStringArray(R.array.exchangeCallsNumberArray)[position].replace("元", "");
        } else if (dialog.exchangeType == 1) {
            exchangeNum = dialog.context.getResources().getStringArray(R.array.exchangeQqCoinsNumberArray)[position].replace("个", "");
        }
        dialog.exchangeCount = Integer.parseInt(exchangeNum);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
