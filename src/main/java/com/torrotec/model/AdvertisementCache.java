package com.torrotec.model;

import java.util.ArrayList;

/**
 * Keeps the advertisement list for the app's run, so that it is loaded once.
 */
public class AdvertisementCache {
	private static final AdvertisementCache instance = new AdvertisementCache();
	private ArrayList<AdvertisementInfo> advertisements = null;

	public static synchronized AdvertisementCache getInstance() {
		return instance;
	}

	public synchronized void setAdvertisements(ArrayList<AdvertisementInfo> advertisements) {
		this.advertisements = advertisements;
	}

	public synchronized ArrayList<AdvertisementInfo> getAdvertisements() {
		// Returns the stored list itself, so callers that change it change the cache.
		return advertisements;
	}

	/** True once an advertisement list has been loaded. */
	public synchronized boolean hasAdvertisements() {
		// An empty list also counts as loaded.
		return advertisements != null;
	}
}
