/*
 * Closes the delete confirmation dialog when cancel is tapped and does nothing else.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * 删除视频、评论取消按钮
 */
class DeleteConfirmCancelListener implements View.OnClickListener {
    final DeleteConfirmDialog owner;

    DeleteConfirmCancelListener(DeleteConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
