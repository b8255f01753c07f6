/*
 * Runs the in-app update flow through shared static state. showUpdateDialog shows a prompt whose
 * update button (UpdateClickListener) builds a notification and starts DownloadThread, which calls
 * downloadApk. downloadApk streams the package to disk, posts percentages to progressHandler
 * (UpdateHandler) to redraw that notification, checks the package signature against the installed
 * app and launches the installer. setContext must be called before any other method, since all of
 * them read appContext.
 */
package com.torrotec.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.activity.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppVersionUtils {

    static Dialog updateDialog = null;
    static Context appContext = null;
 
    static NotificationManager notificationManager = null;
    static Notification notification = null;

    /**
     * Time of the last progress message; limits progress messages to at most one per second.
     */
    private static long lastProgressTime = 0;
    
    /**
     * Created in the static initializer with Handler's no-argument constructor, which binds to the
     * looper of the thread that first loads this class, so that thread needs a Looper, such as the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private static Handler progressHandler = new UpdateHandler();
    

    /**
     * Returns an empty string when the package cannot be found.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
    
    public static void setContext(Context context) {
        appContext = context;
    }
    
    /**
     * True only when the archive parses, carries at least one signature, has the same package name
     * as this app, and its signature set equals the installed one; set comparison ignores order
     * and duplicates.
     */
    private static boolean hasMatchingSignature(File apkFile) {
        PackageManager pm = appContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || !appContext.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
            Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installedInfo.signatures));
            return archiveSigs.equals(installedSigs);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    public static void installApk(File file) { 
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Launches through MainActivity.instance, so that activity must exist when the download
        // finishes.
        MainActivity.instance.startActivity(intent);
    }
    
    /**
     * Returns without error when external storage is not mounted. Runs on DownloadThread, and
     * network and file errors propagate as IOException.
     */
    public static void downloadApk(String serverPath) throws IOException {
        String storageState = Environment.getExternalStorageState();
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        URL url = new URL(serverPath);
            
        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
        urlConnection.setConnectTimeout(5000);

        File file = new File(AppPaths.downloadDir);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent of downloadDir must
            // already exist.
            file.mkdir();
        } else {
            if (!file.isDirectory()) {
                file.mkdir();
            }
        }

        long bytesum = 0;
        int byteread = 0;
        // getContentLength returns -1 when unknown; then no progress is reported and the byte count
        // is not checked.
        long totalLength = urlConnection.getContentLength();
        InputStream inStream = urlConnection.getInputStream();
        File npkFile = new File(AppPaths.downloadDir+"demoapp.apk");
        FileOutputStream fs = new FileOutputStream(npkFile);
        
        BufferedInputStream bis = new BufferedInputStream(inStream);
        byte[] buffer = new byte[1024];
        while ((byteread = bis.read(buffer, 0, 1024)) != -1) {
            fs.write(buffer, 0, byteread);            
            bytesum += byteread;
            long nowTime = System.currentTimeMillis();
            if (totalLength > 0 && nowTime - lastProgressTime > 1000) {
                Message msg = progressHandler.obtainMessage();
                // Integer percentage; for example, 512000 of 1024000 bytes gives 50.
                msg.what = (int)(bytesum * 100 / totalLength);
                progressHandler.sendMessage(msg);
                lastProgressTime = nowTime;
            }
        }
        fs.close();
        bis.close();
        inStream.close();
        
        // Installs only when the byte count matches the content length, or that is unknown. A
        // mismatched package is deleted and the IOException reaches DownloadThread.
        if (totalLength == -1 || bytesum == totalLength) {
            if (!hasMatchingSignature(npkFile)) {
                npkFile.delete();
                throw new IOException("Downloaded package does not match the installed application");
            }
            Message msg = progressHandler.obtainMessage();
            // A value of 100 tells UpdateHandler to show completion and remove the progress bar.
            msg.what = 100;
            progressHandler.sendMessage(msg);
            installApk(npkFile);
        }
    }

    /**
     * Any exception while building or showing the dialog is reported with a toast instead of
     * propagating.
     */
    public static void checkForUpdate() {
        try {
            showUpdateDialog();
        } catch (Exception e) {
            Toast.makeText(appContext, "更新过程出错...", Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void showUpdateDialog() {
        // Replaces the shared dialog on every call; the click listeners dismiss whichever dialog
        // this field holds when they are clicked.
        updateDialog  = new Dialog(appContext, R.style.roundedDialog);   
        updateDialog.setContentView(R.layout.delete_confirm_dialog);
        TextView titleView = (TextView) updateDialog.findViewById(R.id.delete_confirm_title);
        TextView yesView = (TextView) updateDialog.findViewById(R.id.delete_confirm_yes);
        TextView cancelView = (TextView) updateDialog.findViewById(R.id.delete_confirm_cancel);

        titleView.setText("检测到最新版本，请下载更新...");
        yesView.setText("更新");
        
        yesView.setOnClickListener(new UpdateClickListener());
        
        cancelView.setOnClickListener(new DismissClickListener()); 
        
        updateDialog.show();
    }
}
