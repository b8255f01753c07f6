/*
 * Watches for the system's close-system-dialogs broadcast through a HomeKeyReceiver bound to this
 * watcher. setListener builds the receiver, so it must be called before register; register or
 * unregister with no listener set does nothing.
 */
package com.torrotec.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {
    private Context context;
    private HomeKeyReceiver receiver;
    HomeKeyListener listener;
    private IntentFilter filter;
    
    public HomeKeyWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
    
    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }
    
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        receiver = new HomeKeyReceiver(this);
    }
    
    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
