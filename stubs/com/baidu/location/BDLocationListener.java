package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (a device service that can't be had here): the callback
 * that receives a location fix from LocationClient.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
