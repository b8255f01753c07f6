package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device service that can't be had here).
 * start() hands one fix to the registered listeners, posted to the main looper, when the system
 * property torrotec.location.city is set; province, district, latitude and longitude come from
 * torrotec.location.province|district|latitude|longitude, and the fix is a network one (161).
 * With the property unset no fix comes. stop() drops a fix not yet handed on.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();

	private final Runnable deliverFix = new Runnable() {
		@Override
		public void run() {
			BDLocation location = readFix();
			if (location == null) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		handler.removeCallbacks(deliverFix);
		if (System.getProperty("torrotec.location.city") != null) {
			handler.post(deliverFix);
		}
	}

	public void stop() {
		handler.removeCallbacks(deliverFix);
	}

	static BDLocation readFix() {
		String city = System.getProperty("torrotec.location.city");
		if (city == null) {
			return null;
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation,
				readDouble("torrotec.location.latitude"), readDouble("torrotec.location.longitude"),
				System.getProperty("torrotec.location.province"), city,
				System.getProperty("torrotec.location.district"));
	}

	private static double readDouble(String key) {
		try {
			return Double.parseDouble(System.getProperty(key, "0"));
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}
}
