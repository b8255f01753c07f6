package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (a device service that can't be had here): the options a
 * LocationClient is given. The stand-in keeps them; its single fix does not depend on them.
 */
public class LocationClientOption {
	public enum LocationMode {
		Battery_Saving
	}

	LocationMode locationMode;
	boolean needAddress;
	String coorType;
	String prodName;
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
