/*
 * Builds five notification switches from a JSON array of SettingItem entries, each of which names
 * an action and a state.
 */
package com.torrotec.model;

import org.json.JSONArray;
import org.json.JSONException;

public class NotifySettings {
	/**
	 * Every switch defaults to on, so an action missing from the array, or a null array, stays
	 * enabled.
	 */
	private boolean sponsorOn = true;
	private boolean commentOn = true;
	private boolean fansOn = true;
	private boolean praiseOn = true;
	private boolean alldayOn = true;
	
	public NotifySettings(JSONArray settings){
		SettingItem item = null;
		String action = null;
		boolean state = true;
		if (settings != null) {
			int count = settings.length();
			for (int i = 0; i < count; i++) {
				try {
					// A non-object element throws JSONException, which skips only that element;
					// the loop continues with the rest.
					item = new SettingItem(settings.getJSONObject(i));
					action = item.getAction();
					// Only state 1 turns a switch on; 0, 2 or any other value turns it off.
					// Unknown actions are ignored, and when an action appears twice the later
					// entry wins.
					state = (item.getState() == 1) ? true : false;
					if ("sponsor".equals(action)) {
						sponsorOn = state;
					} else if ("comment".equals(action)) {
						commentOn = state;
					} else if ("fans".equals(action)) {
						fansOn = state;
					} else if ("praise".equals(action)) {
						praiseOn = state;
					} else if ("allday".equals(action)) {
						alldayOn = state;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isSponsorOn() {
		return sponsorOn;
	}

	public boolean isCommentOn() {
		return commentOn;
	}

	public boolean isFansOn() {
		return fansOn;
	}

	public boolean isPraiseOn() {
		return praiseOn;
	}

	public boolean isAlldayOn() {
		return alldayOn;
	}
}
