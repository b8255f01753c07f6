/*
 * One income record, built either from a date and a money string or from a JSON object holding
 * type, date, daily amount and money fields.
 */
package com.torrotec.model;

import com.torrotec.util.LogUtil;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;

public class DailyIncome {
	private String date = "";
	private String dayMoney = "";
	private String type = "";
	private String money = "";
	
	public DailyIncome(String date, String money){
		this.date = date;
		this.money = money;
	}
	
	public DailyIncome(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				type = NetUtils.normalize(jsonObject.optString("stype"));
				date = NetUtils.normalize(jsonObject.optString("cdate")); 
				dayMoney = NetUtils.normalize(jsonObject.optString("dmoney"));
				// Unlike the other fields, money is stored as optString returns it, without
				// NetUtils.normalize.
				money = jsonObject.optString("money");
			} catch (Exception e) {
				LogUtil.log("parser DailyIncomeData error...");
			}
		}
	}
	
	public String getDate() {
		return date;
	}
	
	public String getType() {
		return type;
	}
	
	public float getDayMoney() {
		// An empty dayMoney gives 0, which covers an absent key and the date/money constructor;
		// "12.5" gives 12.5f, and non-numeric text throws NumberFormatException.
		return dayMoney.length() == 0 ? 0 : Float.valueOf(dayMoney);
	}
	
	public String getMoney() {
		return money;
	}
}
