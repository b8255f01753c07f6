/*
 * Handles a tap on a comment's delete control. It checks the network type and then the login
 * state, and opens a confirmation dialog only when both checks pass. The dialog is given the
 * comment and the adapter's deleteHandler, so the deletion itself happens after this listener
 * returns.
 */
package com.torrotec.adapter;

import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.dialog.DeleteConfirmDialog;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoComment;
import com.torrotec.util.NetworkUtil;

class DeleteCommentListener implements View.OnClickListener {
    final CommentListAdapter owner;
    private final VideoComment comment;

    DeleteCommentListener(CommentListAdapter owner, VideoComment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // A network type of -1 ends the tap here with a toast, before login is checked.
        if ( NetworkUtil.getNetworkType() == -1) {
            Toast.makeText(owner.context, "当前没有网络", Toast.LENGTH_SHORT).show();
            return;
        }

        final UserSession session = UserSession.getInstance();
        if(!session.isLoggedIn()) {
            Toast.makeText(owner.context, "您还没登录,请先登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is deleted at this point; the dialog holds the comment and the handler to act on
        // after the user confirms.
        DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(owner.context, R.style.roundedDialog,
                owner.deleteHandler, comment, "确定删除本条评论吗？");
        deleteDialog.show();
    }
}
