/*
 * Routes clicks on ChangePasswordDialog to the submit or page action that matches the dialog's
 * current page.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * <p>Title:ResetClickDispatcher.java</p>
 * <p>Description:重置点击事件分发</p>
 */
class ResetClickDispatcher implements View.OnClickListener {
    final ChangePasswordDialog host;
    
    /**
     * 构造函数
     * @param host
     */
    ResetClickDispatcher(ChangePasswordDialog host) {
        this.host = host;
    }
    
    @Override
    public void onClick(View v) {
        // currentPage is read at click time, so the same view changes meaning as the host moves
        // between pages. Any other page value does nothing.
        switch (host.currentPage) {
            case RETRIEVE_PASSWORD_PAGE:
                host.submitAccount();
                break;
            case RESET_PASSWORD_PAGE:
                host.submitCode();
                break;
            case RESET_EDIT_NEWPASSWORD_PAGE:
                host.submitPasswordChange();
                break;
            case SEND_CODE_PAGE:
                host.showSendCodePage();
                break;
            default:
                break;
        }
    }
}
