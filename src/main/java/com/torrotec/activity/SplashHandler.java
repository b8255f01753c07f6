/*
 * Handles splash screen messages on the main thread. Message 131 stores the message's bundle as
 * savedBundle. Message 1, which the splash loading thread sends, opens GuideActivity on a version
 * change or MainActivity otherwise, adds the stored extras and finishes the splash.
 */
package com.torrotec.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity owner;
    
    SplashHandler(SplashActivity activity) {
        this.owner = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Intent intent = new Intent();
                if (this.owner.isVersionChanged) {
                    intent.setClass(this.owner, GuideActivity.class);
                } else {
                    intent.setClass(this.owner, MainActivity.class);
                }
                // Extras arrive only if a 131 message came before 1; a bundle stored after that is
                // never forwarded.
                if (this.owner.savedBundle != null) {
                    intent.putExtras(this.owner.savedBundle);
                }
                this.owner.startActivity(intent);
                this.owner.finish();
                return;
            case 131:
                this.owner.savedBundle = msg.getData();
                return;
            default:
                return;
        }
    }
}
