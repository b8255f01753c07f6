/*
 * Handles the update button: stores a new download notification in the shared AppVersionUtils
 * fields and shows it, starts DownloadThread, then closes the dialog.
 */
package com.torrotec.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.torrotec.R;

class UpdateClickListener implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {       
        AppVersionUtils.notificationManager = (NotificationManager)AppVersionUtils.appContext.getSystemService(Context.NOTIFICATION_SERVICE);  
        AppVersionUtils.notification = new Notification();  
        AppVersionUtils.notification.icon = R.drawable.torrotec_launcher; 
        AppVersionUtils.notification.tickerText = "下载通知";  
        AppVersionUtils.notification.contentView = new RemoteViews(AppVersionUtils.appContext.getPackageName(), R.layout.notify_download_advapp); 
        // These fields are set before the thread starts, so UpdateHandler's null check passes; id
        // 0 is the id UpdateHandler reposts to update this notification in place.
        AppVersionUtils.notificationManager.notify(0, AppVersionUtils.notification);
      
        new DownloadThread(this).start();

        AppVersionUtils.updateDialog.dismiss();
    } 
}
