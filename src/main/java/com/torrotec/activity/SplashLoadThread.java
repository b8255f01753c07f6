/*
 * Runs the splash screen's background work. On a version change it creates the music folders and
 * copies lyrics, templates, icons and two seed videos out of the assets. In every case it then
 * waits three seconds and posts message 1 to the activity's handler.
 */
package com.torrotec.activity;

import android.content.res.AssetManager;
import android.os.Message;

import com.torrotec.util.AppPaths;
import com.torrotec.util.CommonUtil;

class SplashLoadThread extends Thread {
    final SplashActivity owner;
    
    SplashLoadThread(SplashActivity activity) {
        this.owner = activity;
    }

    public void run() {
        // The message comes from the owner's handler, so sendMessage delivers it on that handler's
        // thread rather than on this one.
        Message msg = this.owner.handler.obtainMessage();
        if (this.owner.isVersionChanged) {
            AssetManager assetManager = this.owner.getAssets();
            CommonUtil.createDirectory(AppPaths.musicDir);
            CommonUtil.createDirectory(new StringBuilder(String.valueOf(AppPaths.rootDir)).append("inc_music/").toString());
            CommonUtil.createDirectory(new StringBuilder(String.valueOf(AppPaths.rootDir)).append("acc_music/").toString());
            CommonUtil.copyFolder(AppPaths.lyricsDir, "acc_lyrics", assetManager);
            CommonUtil.copyFolder(AppPaths.templateDir, "template_text", assetManager);
            CommonUtil.copyFolder(AppPaths.iconDir, "icon", assetManager);
            CommonUtil.copyAsset(AppPaths.seedDir, "xiu_audio_seed.mp4", "video_seed", assetManager);
            CommonUtil.copyAsset(AppPaths.seedDir, "xiu_video_seed.mp4", "video_seed", assetManager);
        }
        try {
            // The wait follows any copying, so the splash lasts at least three seconds after work
            // ends. An interruption only cuts the wait short, and message 1 is still sent.
            sleep(3000);
        } catch (Exception e) {
        }
        msg.what = 1;
        this.owner.handler.sendMessage(msg);
    }
}
