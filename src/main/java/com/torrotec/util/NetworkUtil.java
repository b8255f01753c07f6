package com.torrotec.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtil extends BroadcastReceiver {
	public static int networkType = -1;
	
	public static int getNetworkType() {
		return networkType;
	}
	
	private int detectNetworkType(Context context) {
		ConnectivityManager mgr = (ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mm = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mWifi != null && mWifi.isAvailable()) {
			if(mWifi.isConnected()) return 0; // wifi
		}
		if(mm != null && mm.isAvailable()) {
			if(mm.isConnected()) return 1; // mobile data connection
		}

		return -1;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		networkType = detectNetworkType(context);

        if (networkType == -1) {
        	Toast.makeText(context, "网络连接已断开!", Toast.LENGTH_LONG).show();
        }
	}
	
}
