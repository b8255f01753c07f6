package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for the Baidu location SDK (a device service that can't be had here): the geofence
 * client. The app only creates it.
 */
public class GeofenceClient {
	private final Context context;

	public GeofenceClient(Context context) {
		this.context = context;
	}
}
