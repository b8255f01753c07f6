/*
 * Posts one countdown message, with code 555, to the dialog's handler on each Timer tick.
 */
package com.torrotec.dialog;

import android.os.Message;

import java.util.TimerTask;

/**
 * <p>Title:ExchangeCountdownTask.java</p>
 * <p>Description:兑换倒计时任务</p>
 */
class ExchangeCountdownTask extends TimerTask {
    final ExchangeDialog dialog;
    int count = 90;
    
    /**
     * 构造函数
     * @param dialog
     */
    ExchangeCountdownTask(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        Message msg = new Message();
        // The postfix decrement sends the current value first: the first tick sends 90, then 89,
        // and so on. The handler re-enables the button when it receives 0.
        msg.obj = count--;
        msg.what = 555;
        dialog.messageHandler.sendMessage(msg);
    }
}
