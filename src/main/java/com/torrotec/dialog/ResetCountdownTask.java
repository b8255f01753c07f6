package com.torrotec.dialog;

import android.os.Message;

import java.util.TimerTask;

/**
 * <p>Title:ResetCountdownTask.java</p>
 * <p>Description:倒计时任务</p>
 */
class ResetCountdownTask extends TimerTask {
    final ChangePasswordDialog host;
    int count = 90;
    
    /**
     * 构造函数
     * @param host
     */
    ResetCountdownTask(ChangePasswordDialog host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        // Same as ExchangeCountdownTask but with code 554, so ResetPasswordHandler handles it. It sends
        // 90 down to 0.
        Message message = new Message();
        message.obj = count--;
        message.what = 554;
        host.messageHandler.sendMessage(message);
    }
}
