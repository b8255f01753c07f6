/*
 * Fetches income data for a user in the background, either a paged history list or a weekly
 * summary, and posts it to a Handler. One of the two fetch methods must be called before execute:
 * it stores the URL that doInBackground requests and the mode that handleResponse uses to choose
 * message codes. Successful replies are parsed into a list of DailyIncome objects, and weekly
 * replies also carry a maxMoney float in the message bundle.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.model.DailyIncome;
import com.torrotec.util.NetUtils;
import com.torrotec.http.HttpRequest;

public class IncomeTask extends AsyncTask
{
  private Handler handler = null;
  private String requestUrl = "";
  /**
   * 1 means detail list, 0 means weekly; at -1, neither branch in handleResponse runs, so msg.what
   * stays 0 and no bundle is attached.
   */
  private int mode = -1;

  public IncomeTask(Handler tempHandler)
  {
    this.handler = tempHandler;
  }
  /**
   * @Description 历史收益详情
   * @param uidx
   * @param offset
   * @param size
   * @return 请求地址*/
  public String fetchIncomeDetails(int uidx, int offset, int size)
  {
    // begin and num carry the offset and page size, e.g. offset 20, size 10 asks for ten entries
    // starting at the 21st.
    String params =  "?uidx=" + uidx + "&begin=" + offset + "&num=" + size;
    this.requestUrl = NetUtils.buildUrl("http://service.app.example/profit/getDetailed", params);
    mode =1;
    return this.requestUrl;
  }
  /**
   * @Description 每周收益
   * @param user_uidx
   * @return 请求地址*/
  public String fetchWeeklyIncome(int user_uidx)
  {
    String params = "?uidx=" + user_uidx;
    this.requestUrl = NetUtils.buildUrl("http://service.app.example/profit/getWeekDetailed", params);
    mode =0;
    return this.requestUrl;
  }

  protected String fetch(Void[] params) {
	 return HttpRequest.get(this.requestUrl).body();
  }
  
  protected void handleResponse(String result) {
	  if (!isCancelled() && handler != null)
      {
		  int flag = -1;
		  ArrayList incomeArray = null;
		  JSONObject json = NetUtils.parseJson(result);
		  try
		  {
			  String errorCode = json == null ? "00000:failed" : json.getString("errorcode");

			  if ("00000:ok".equals(errorCode))
			  {
				  // flag is set before parsing, so a JSONException partway through the array still
				  // reports success with the entries built so far, or a null list if result itself
				  // is missing.
				  flag = 0;
				  JSONArray jsonArray = json.getJSONArray("result");
				  int length = jsonArray.length();
				  incomeArray = new ArrayList();
				  for (int i = 0; i < length; i++) {
					  DailyIncome dailyIncome = new DailyIncome(jsonArray.getJSONObject(i));
					  incomeArray.add(dailyIncome);
				  }
				  flag = 0;
			  }
			  else if ("10007".equals(errorCode))
			  {
				  // Code 10007 gets its own flag 1, but both modes only test flag == 0, so it is
				  // sent as a failure code like -1.
				  flag = 1;
				  Log.v("tang", "GetIncomeInfo:10007");
			  }
			  else if ("00000:failed".equals(errorCode))
			  {
				  flag = -1;
			  }
		  }
		  catch (JSONException e)
		  {
			  e.printStackTrace();
		  }
		  Message msg = handler.obtainMessage();
		  if(mode == 1)
			  msg.what = (flag == 0 ? 31 : 32);
		  else if(mode == 0){
			  msg.what = (flag == 0 ? 75 : 76);
			  // A null reply or a missing maxMoney field both end in an empty string, which stores
			  // 0 in the bundle.
			  String moneyString = json == null ? "" : json.optString("maxMoney");
			  Bundle bundle = new Bundle();
			  if(TextUtils.isEmpty(moneyString)){
				  bundle.putFloat("maxMoney", 0);
			  }else{
				  bundle.putFloat("maxMoney", Float.valueOf(moneyString));
			  }
			  msg.setData(bundle);
		  }
		  // arg1 is always 1; obj is null unless the reply was 00000:ok.
		  msg.arg1 = 1;
		  msg.obj = incomeArray;
		  handler.sendMessage(msg);
      }
	
  }

  @Override
  protected Object doInBackground(Object... params) {
	 return fetch(new Void[0]);
  }

  @Override
  protected void onPostExecute(Object result) {
	 handleResponse((String) result);
  }
}
