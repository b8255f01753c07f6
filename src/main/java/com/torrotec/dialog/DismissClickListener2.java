package com.torrotec.dialog;

import android.view.View;

/**
 * <p>Title:DismissClickListener2.java</p>
 * <p>Description:关闭</p>
 */
class DismissClickListener2 implements View.OnClickListener {
    final AboutAppDialog dialog;
    
    /**
     * 构造函数
     * @param dialog
     */
    DismissClickListener2(AboutAppDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // Closes the AboutAppDialog this listener was created for.
        dialog.dismiss();
    }
}
