/*
 * Runs downloadApk off the main thread, since it does network and file I/O. Any exception,
 * including the IOException for a signature mismatch, is reported with a toast posted to the main
 * looper.
 */
package com.torrotec.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

class DownloadThread extends Thread {
    
    final UpdateClickListener clickListener;
    
    DownloadThread(UpdateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            AppVersionUtils.downloadApk(NetUtils.buildUrl("http://www.demoapp.example/apk/demoapp.apk", ""));
        } catch (Exception e) {
            // Toasts must be shown from the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppVersionUtils.appContext, "更新过程出错啦...", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
