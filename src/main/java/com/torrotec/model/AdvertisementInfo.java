/*
 * Holds one advertisement read from a JSON object: app id, image URL, group id and link URL, each
 * string passed through NetUtils.normalize. With a null object, or an exception part way through,
 * fields not yet assigned keep their defaults. The downloading flag is never read from JSON and
 * changes only through setDownloading.
 */
package com.torrotec.model;

import com.torrotec.util.LogUtil;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;

public class AdvertisementInfo {
	private String appId = "";
	private String imageUrl = "";
	private int groupId = 0;
	private boolean downloading = false;
	private String linkUrl = "";
	
	public AdvertisementInfo(JSONObject advJson) {
		if (advJson != null) {
			try {
				appId = NetUtils.normalize(advJson.optString("appid"));
				imageUrl = NetUtils.normalize(advJson.optString("advImg")); 
				// optInt gives 0 when "gid" is absent or not numeric, the same value as the
				// default.
				groupId = advJson.optInt("gid");
				linkUrl = NetUtils.normalize(advJson.optString("linkUrl"));
			} catch (Exception e) {
				LogUtil.log("parser AdvertisementInfo error...");
			}
		}
	}
	
	public String getAppId() {
		return appId;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public boolean isDownloading() {
		return downloading;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
