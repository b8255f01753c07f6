/*
 * On each tap, opens a new full-screen guide dialog anchored at the bottom, with its own open and
 * close animation. It registers GuideDismissListener so the guide is released once it is
 * dismissed.
 */
package com.torrotec.dialog;

import android.view.Gravity;
import android.view.View;

import com.torrotec.R;

/**
 * 欢迎页监听
 */
 class GuideOpenListener implements View.OnClickListener
{
    final AboutAppDialog dialog;

    GuideOpenListener(AboutAppDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        GuideDialog guideDialog = new GuideDialog(dialog.context, R.style.fullscreenDialog);
        // 设置全屏对话框出现在底部
        guideDialog.getWindow().setGravity(Gravity.BOTTOM);
        // 自定义全屏对话框打开和关闭动画
        guideDialog.getWindow().setWindowAnimations(R.style.cityListDialogAnimation);
        guideDialog.setOnDismissListener(new GuideDismissListener(this));
        guideDialog.show();
    }
}
