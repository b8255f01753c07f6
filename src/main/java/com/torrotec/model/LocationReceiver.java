/*
 * Location callback that copies each reported fix into the shared LocationApplication fields and,
 * once a usable fix arrives, stops the client and notifies the app.
 */
package com.torrotec.model;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {
	final LocationApplication app;

	public LocationReceiver(LocationApplication app) {
		this.app = app;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		app.latitude = location.getLatitude();
		app.longitude = location.getLongitude();
		app.province = location.getProvince();
		app.city = location.getCity();
		app.district = location.getDistrict();
		int locType = location.getLocType();
		// The fields are updated on every callback, but only GPS, offline and network fix types
		// stop the client and send the message; any other type leaves the client running.
		if (locType == BDLocation.TypeGpsLocation
				|| locType == BDLocation.TypeOffLineLocation
				|| locType == BDLocation.TypeNetWorkLocation) {
			app.locationClient.stop();
			app.sendLocationMessage();
		}
	}
}
