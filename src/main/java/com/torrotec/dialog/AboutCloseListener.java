/*
 * Closes the AboutAppDialog it was built with when its view is clicked, and keeps no other state.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * <p>Title:AboutCloseListener.java</p>
 * <p>Description:关闭</p>
 */
class AboutCloseListener implements View.OnClickListener {
    final AboutAppDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    AboutCloseListener(AboutAppDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
