/*
 * Summary of one singer's profile (uid, follow flag, nickname, signature and head photo) read from
 * JSON; only the follow flag can be changed afterwards.
 */
package com.torrotec.model;

import com.torrotec.util.LogUtil;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;

public class Singer {
	private int uid = 0;
	private boolean follow = false;
	private String nickName = "";
	private String signature = "";
	private String headPhoto = "";
	
	public Singer() {
		
	}
	
	/**
	 * With a null object, or an exception part way through, fields not yet assigned keep their
	 * defaults: uid 0, not followed, and empty strings.
	 */
	public Singer(JSONObject singerInfo) {
		if (singerInfo != null) {
			try {
				uid = singerInfo.optInt("uidx");
				// Any positive "isFollow" value counts as followed; 0, a negative value or a
				// missing key gives false.
				follow = singerInfo.optInt("isFollow") > 0;
				nickName = NetUtils.normalize(singerInfo.optString("nickName"));
				signature = NetUtils.normalize(singerInfo.optString("signature"));
				headPhoto = NetUtils.normalize(singerInfo.optString("headphoto"));
			} catch (Exception e) {
				LogUtil.log("parser Singer error...");
			}
		}
	}
	
	public int getUid() {
		return uid;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public boolean isFollow() {
		return follow;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSignature() {
		return signature;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}
}
