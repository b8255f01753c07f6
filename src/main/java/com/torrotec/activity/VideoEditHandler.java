/*
 * Routes the video edit screen's messages by msg.what. Two codes go to the activity's edit and
 * progress handlers. A third starts a FileDownloadTask for the TypedItem in obj, or shows a toast
 * when NetworkUtil reports no network.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrotec.model.TypedItem;
import com.torrotec.task.FileDownloadTask;
import com.torrotec.util.NetworkUtil;

class VideoEditHandler implements Handler.Callback {
    final VideoEditActivity activity;

    VideoEditHandler(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.activity.handleEditMessage(msg);
                return true;
            case 3:
                this.activity.handleProgressMessage(msg);
                return true;
            case 90:
                if (NetworkUtil.networkType != -1) {
                    new FileDownloadTask(this.activity, this.activity.loadHandler, (TypedItem) msg.obj).execute();
                    return true;
                }
                Toast.makeText(this.activity, "网络连接中断，无法加载资源", Toast.LENGTH_SHORT).show();
                return true;
            default:
                // Every case, unknown codes included, returns true, so Handler's own handleMessage
                // is skipped for them.
                return true;
        }
    }
}
