/*
 * Closes the introduction dialog when the text beside the back button is clicked, without saving
 * anything typed.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * 关闭界面回调函数
 */
class BriefIntroductionCloseListener implements View.OnClickListener {

    /**
     * 对话框对象
     */
    final BriefIntroductionDialog owner;

    /**
     * 构造函数
     * @param owner BriefIntroductionDialog
     */
    BriefIntroductionCloseListener(BriefIntroductionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
