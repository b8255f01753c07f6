package com.torrotec.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class OrientationListener {
    private Context context;
    private OrientationReceiver receiver;
    TaskListener listener;
    private IntentFilter filter;
    
    public OrientationListener(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
    
    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }
    
    public void setListener(TaskListener listener) {
        this.listener = listener;
        receiver = new OrientationReceiver(this);
    }
    
    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
