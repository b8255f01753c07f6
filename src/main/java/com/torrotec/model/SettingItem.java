/*
 * One action/state pair read from JSON. optInt gives 0 for a missing "states" key, so the default
 * of 1 survives only when the object is null.
 */
package com.torrotec.model;

import org.json.JSONObject;

public class SettingItem {
	private String action = "";
	private int state = 1;
	
	public SettingItem(JSONObject jsonObject) {
		if (jsonObject != null) {
			action = jsonObject.optString("action");
			state = jsonObject.optInt("states");
		}
	}

	public String getAction() {
		return action;
	}

	public int getState() {
		return state;
	}
}
