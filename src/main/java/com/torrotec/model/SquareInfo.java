/*
 * Holds one square entry read from JSON: id, image URL, font name, width, height and tags, though
 * only the image URL and the font name have getters.
 */
package com.torrotec.model;

import com.torrotec.util.LogUtil;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;

public class SquareInfo {
	private int squareId = 0;
	private String imageUrl = "";
	private String fontName = "";
	private int width = 0;
	private int height = 0;
	private String tags = "";
	
	public SquareInfo(JSONObject squareJson) {
		if (squareJson != null) {
			try {
				squareId = squareJson.optInt("sid");
				imageUrl = NetUtils.normalize(squareJson.optString("imgUrl"));
				fontName = NetUtils.normalize(squareJson.optString("sfont"));
				width = squareJson.optInt("w");
				height = squareJson.optInt("h");
				// The key is read as "tages", spelled exactly as written here; changing the
				// spelling would leave tags empty.
				tags = NetUtils.normalize(squareJson.optString("tages"));
			} catch (Exception e) {
				LogUtil.log("parser SquareInfo error...");
			}
		}
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getFontName() {
		return fontName;
	}
}
