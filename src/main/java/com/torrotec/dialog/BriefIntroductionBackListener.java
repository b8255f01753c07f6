/*
 * Closes the introduction dialog when its back button is clicked and drops unsaved edits, just as
 * the close listener does.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * 后退键触发函数
 */
class BriefIntroductionBackListener implements View.OnClickListener {

    /**
     * 对话框对象
     */
    final BriefIntroductionDialog owner;

    /**
     * 构造函数
     * @param owner BriefIntroductionDialog
     */
    BriefIntroductionBackListener(BriefIntroductionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
