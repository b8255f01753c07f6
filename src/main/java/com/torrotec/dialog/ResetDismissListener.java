/*
 * Closes the ChangePasswordDialog it was built with when its view is clicked, with no other checks
 * or state.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * <p>Title:ResetDismissListener.java</p>
 * <p>Description:退出</p>
 */
class ResetDismissListener implements View.OnClickListener {
    final ChangePasswordDialog host;
    
    /**
     * 构造函数
     * @param host
     */
    ResetDismissListener(ChangePasswordDialog host) {
        this.host = host;
    }
    
    @Override
    public void onClick(View v) {
        host.dismiss();
    }
}
