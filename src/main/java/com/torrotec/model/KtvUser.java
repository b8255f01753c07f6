/*
 * Serializable user profile whose public fields are filled from a server JSON object and then read
 * or changed directly, including through UserSession. The no-argument constructor keeps every
 * default. The JSON constructor maps each field from its own key and passes the strings through
 * NetUtils.normalize. With a null object all defaults remain; if an exception occurs part way,
 * fields assigned before it keep their new values and the later ones keep their defaults.
 */
package com.torrotec.model;

import android.util.Log;

import com.torrotec.util.LogUtil;
import com.torrotec.util.NetUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class KtvUser implements Serializable {  
	public int uid = 0;
	public int gender = 0;
	/**
	 * optDouble is called without a fallback, so a missing or non-numeric "wallet" key gives NaN
	 * rather than 0.
	 */
	public double wallet = 0;
	public int videoNum = 0;
	public int newCommentNum = 0;
	public int commentNum = 0;
	public int fansNum = 0;
	public int followNum = 0;
	public int newZanNum = 0;
	public int zanNum = 0;
	public int newTweetNum = 0;
	public int tweetNum = 0;
	public String nickName = "";
	public String signature = "";
	public String headPhoto = "";
	public String bgPhoto = "";
	public String province = "";
	public String city = "";
	public String phoneBrand = "";
	public String lastLoginTime = "";
	public String states = "";
	public int followStatus = 0;
	/**
	 * The JSON constructor falls back to these same coordinates, and UserSession returns them from
	 * getLongitude and getLatitude when no one is logged in.
	 */
	public double longitude = 108.55;
	public double latitude = 34.32;
	/**
	 * UserSession.isBound counts only the value 1 as bound.
	 */
	public int binding = 0;
	public int source = 0;
	public String mobilePhone = "";
	public String password = "";
	
	public KtvUser() {
		
	}
	
	public KtvUser(JSONObject userInfo) {
		if (userInfo != null) {
			try {
				// uid stays 0 when "uidx" is missing, and UserSession.login rejects any user whose
				// uid is 0 or less.
				uid = userInfo.optInt("uidx");
				gender = userInfo.optInt("gender");
				wallet = userInfo.optDouble("wallet");
				videoNum = userInfo.optInt("vNum");
				newCommentNum = userInfo.optInt("newComment");
				commentNum = userInfo.optInt("comment");
				fansNum = userInfo.optInt("fansNum");
				followNum = userInfo.optInt("followNum");
				newZanNum = userInfo.optInt("newZanNum");
				zanNum = userInfo.optInt("zanNum");
				newTweetNum = userInfo.optInt("newtNum");
				tweetNum = userInfo.optInt("tNum");
				nickName = NetUtils.normalize(userInfo.optString("nickName"));
				signature = NetUtils.normalize(userInfo.optString("signature"));
				headPhoto = NetUtils.normalize(userInfo.optString("headphoto"));
				bgPhoto = NetUtils.normalize(userInfo.optString("bgphoto"));
				province = NetUtils.normalize(userInfo.optString("province"));
				city = NetUtils.normalize(userInfo.optString("city"));
				phoneBrand = NetUtils.normalize(userInfo.optString("phoneBrand"));
				lastLoginTime = NetUtils.normalize(userInfo.optString("lastLoginTime"));
				password = NetUtils.normalize(userInfo.optString("password"));
				followStatus = userInfo.optInt("isFollow");
				longitude = userInfo.optDouble("longitude", 108.55);
				latitude = userInfo.optDouble("latitude", 34.32);
				states = NetUtils.normalize(userInfo.optString("states"));
				mobilePhone = NetUtils.normalize(userInfo.optString("mobilePhone"));
				binding = userInfo.optInt("Binding");
				source = userInfo.optInt("source");
				Log.d("applog", "平台: " + source);
			} catch (Exception e) {
				LogUtil.log("parser KtvUser error...");
			}
		}
	}
}
