/*
 * Redraws the download notification from progress messages. A msg.what below 100 is a percentage
 * shown as text and bar; for example, 50 gives "已下载 50%". A value of 100 or more shows completion
 * and removes the progress layout. Messages that arrive before UpdateClickListener creates the
 * notification are ignored.
 */
package com.torrotec.util;

import android.os.Handler;
import android.os.Message;

import com.torrotec.R;

class UpdateHandler extends Handler{
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (AppVersionUtils.notificationManager == null || AppVersionUtils.notification == null)
            return;
        if (msg.what < 100) {
            AppVersionUtils.notification.contentView.setTextViewText(R.id.content_view_title, "DemoApp: 已下载 "+msg.what+"%");
            AppVersionUtils.notification.contentView.setProgressBar(R.id.content_view_progress, 100, msg.what, false);
        } else {
            AppVersionUtils.notification.contentView.setTextViewText(R.id.content_view_title, "DemoApp: 下载完成");
            AppVersionUtils.notification.contentView.removeAllViews(R.id.content_view_progress_layout);
        }
        AppVersionUtils.notificationManager.notify(0, AppVersionUtils.notification);
    }
}
