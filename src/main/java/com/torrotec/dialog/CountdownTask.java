/*
 * Timer task that posts the remaining seconds, counting down from 90, to the dialog's handler
 * under what 553.
 */
package com.torrotec.dialog;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final BindPhoneDialog owner;

    int secondsLeft = 90;

    CountdownTask(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // Post-decrement sends the current value first, so the first message carries 90.
        msg.obj = secondsLeft--;
        msg.what = 553;
        owner.handler.sendMessage(msg);
    }
}
