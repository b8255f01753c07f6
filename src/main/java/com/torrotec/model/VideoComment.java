/*
 * One comment on a video, either read from JSON or built empty and filled through setters. It
 * holds the commenter's uid and nickname, the comment id, the video id, coordinates, the comment
 * text, a separate content text, a video picture URL, a date and a head photo. Only the nickname,
 * comment, date, head photo and coordinates have setters; the ids and the video fields come only
 * from JSON.
 */
package com.torrotec.model;

import com.torrotec.util.LogUtil;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;

public class VideoComment {
	/**
	 * The strings stay null with the no-argument constructor. The JSON constructor sets each one
	 * from optString, which returns an empty string for a missing key before normalization.
	 */
	private String nickName = null;
	private String comment = null;
	private String content = null;
	private String date = null;
	private String headPhoto;
	private int cid = 0;
	private int uid = 0;
	private String videoPicUrl = null;
	/**
	 * This stays -1 only with the no-argument constructor; after parsing, a missing "vid" key
	 * gives 0.
	 */
	private int videoId = -1;
	private double longitude = 0.0;
	private double latitude = 0.0;
	
	public VideoComment(){
		
	}
	
	public VideoComment(JSONObject commentJobj) {
		if (commentJobj != null) {
			try {
				uid = commentJobj.optInt("uidx");
				cid = commentJobj.optInt("cid");
				videoId = commentJobj.optInt("vid");
				// optDouble is called without a fallback, so a missing or non-numeric key gives
				// NaN in place of the 0.0 default.
				longitude = commentJobj.optDouble("longitude");
				latitude = commentJobj.optDouble("latitude");
				nickName = NetUtils.normalize(commentJobj.optString("nickName"));
				comment = NetUtils.normalize(commentJobj.optString("comment"));
				content = NetUtils.normalize(commentJobj.optString("tContent"));
				videoPicUrl = NetUtils.normalize(commentJobj.optString("videoPicUrl"));
				date = NetUtils.normalize(commentJobj.optString("cDate"));
				headPhoto = NetUtils.normalize(commentJobj.optString("headphoto"));
			} catch (Exception e) {
				LogUtil.log("parser VideoCommentInfo error...");
			}
		}
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getComment() {
		return comment;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getDate() {
		return date;
	}
	
	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
	
	public String getVideoPicUrl() {
		return videoPicUrl;
	}
	
	public int getVideoId() {
		return videoId;
	}
	
	public int getUid() {
		return uid;
	}
	
	public int getCid() {
		return cid;
	}
	
	public String getHeadPhoto() {
		return headPhoto;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
}
