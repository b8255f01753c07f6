package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (a device service that can't be had here): one location
 * fix, as handed to BDLocationListener by LocationClient.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String district;

	BDLocation(int locType, double latitude, double longitude, String province, String city, String district) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
