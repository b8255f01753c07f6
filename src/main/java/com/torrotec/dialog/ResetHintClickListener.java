/*
 * On click, replaces the host's hint text with whatever getHintText returns at that moment, so
 * each click refreshes it.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * <p>Title:ResetHintClickListener.java</p>
 * <p>Description:提示监听</p>
 */
class ResetHintClickListener implements View.OnClickListener {
    final ChangePasswordDialog host;
    
    /**
     * 构造函数
     * @param host
     */
    ResetHintClickListener(ChangePasswordDialog host) {
        this.host = host;
    }
    
    @Override
    public void onClick(View v) {
        host.hintTextView.setText(host.getHintText());
    }
}
