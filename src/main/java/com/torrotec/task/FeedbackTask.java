/*
 * Sends a user's feedback text and contact to the feedback endpoint in the background and reports
 * the outcome to a Handler. Callers must call submitFeedback before execute, because
 * doInBackground fetches whatever URL that call stored in requestUrl. The reply is parsed on the
 * UI thread and turned into message 81 on success or 82 otherwise.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.util.NetUtils;
import com.torrotec.http.HttpRequest;

public class FeedbackTask extends AsyncTask
{
  /**
   * Stays empty until submitFeedback runs; an encoding failure there leaves the earlier value in
   * place.
   */
  private String requestUrl = "";
  private Handler handler = null;
  
  public FeedbackTask(Handler tempHandler)
  {
    this.handler = tempHandler;
  }

  public String submitFeedback(int userIndex, String mes, String contact)
  {
    try 
    {
      // Message and contact are URL-encoded as UTF-8 so spaces and non-ASCII text survive in the
      // query; the user index goes in as a plain int.
      String params = "?uidx=" + userIndex + "&content=" + URLEncoder.encode(mes,"UTF-8") + "&email=" + URLEncoder.encode(contact, "UTF-8"); 
      requestUrl = NetUtils.buildUrl("http://service.app.example/user/addFeedback", params);
    } 
    catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return this.requestUrl;
  }

protected String fetch(Void[] params) {
	return HttpRequest.get(this.requestUrl).body();
}

protected void handleResponse(String result) {
	super.onPostExecute(result);
       if (!super.isCancelled() && handler != null)
       {
         int flag = -1;

         JSONObject json = NetUtils.parseJson(result);
         try
         {
           // A null parse result counts as failure; a reply without errorcode throws, flag stays
           // -1, and 82 is still sent.
           String errorCode = json == null ? "00000:failed" : json.getString("errorcode");

           if ("00000:ok".equals(errorCode))
           {
             flag = 0;
             Log.v("tang", "反馈成功");
           }
           else if ("00000:failed".equals(errorCode))
           {
             Log.v("tang", "反馈失败");
             flag = -1;
           }
         }
         catch (JSONException e)
         {
           e.printStackTrace();
         }

         Message msg = handler.obtainMessage();
         // Only the exact code 00000:ok sets flag 0 and yields 81; every other code yields 82.
         msg.what = (flag != -1 ? 81 : 82);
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
