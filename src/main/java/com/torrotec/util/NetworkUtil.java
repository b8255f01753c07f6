/*
 * On each broadcast it receives, recomputes the shared static networkType: 0 for connected Wi-Fi,
 * 1 for connected mobile data, -1 for neither. It shows a toast when the result is -1, and until
 * the first broadcast arrives the value stays -1.
 */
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
		NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi is checked first, so with both connected the result is 0.
		if (wifi != null && wifi.isAvailable()) {
			if(wifi.isConnected()) return 0; // wifi
		}
		if(mobile != null && mobile.isAvailable()) {
			if(mobile.isConnected()) return 1; // mobile data connection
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
