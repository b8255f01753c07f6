/*
 * Fetches the list of push-video tag keys in the background and hands them to a Handler as a
 * String array. The URL has no user parameters and is built on each fetch. A reply coded 00000:ok
 * yields message 136 with the array; any other outcome yields 137 with no payload.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.util.NetUtils;
import com.torrotec.http.HttpRequest;

public class PushVideoTagTask extends AsyncTask
{
  private Handler handler = null;

  public PushVideoTagTask(Handler tempHandler)
  {
    this.handler = tempHandler;
  }

protected String fetch(Void[] params) {
	// The fixed 1=1 pair gives the URL a query string already, so buildUrl gets an empty extra
	// parameter string.
	String url = NetUtils.buildUrl("http://service.app.example/works/getPushVideoTag?1=1", "");
    return HttpRequest.get(url).body();
}

protected void handleProgress(String... values) {
	
}

protected void handleResponse(String result) {
  if (!isCancelled() && handler != null)
  {
    int flag = -1;	
    String[] pushVideoArray = null;
    JSONObject json = NetUtils.parseJson(result);
    try
    {
      String errorCode = json == null ? "00000:failed" : json.getString("errorcode");

      if ("00000:ok".equals(errorCode))
      {
        // 解析出错时也按成功处理，返回已解析的部分
        flag = 1;
        JSONArray jsonArray = json.getJSONArray("result");
        int length = jsonArray.length();
         // Sized to the full result length, so if parsing stops early the later slots stay null;
         // if result is missing the array stays null but 136 is still sent.
         pushVideoArray = new  String[length];
        for (int i = 0; i < length; i++) {
          JSONObject pushVideoJson = jsonArray.getJSONObject(i);
          // optString gives an empty string when tagKey is absent, so such an entry still fills
          // its slot.
          String tag = pushVideoJson.optString("tagKey");
          pushVideoArray[i] = NetUtils.normalize(tag);
          }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    Message msg = handler.obtainMessage();
    if (flag == 1)
    {
    	msg.what = 136;
    	msg.obj = pushVideoArray;
    }
    else
    {
    	msg.what = 137;
    }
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

@Override
protected void onProgressUpdate(Object... values) {
	handleProgress((String[]) values);
}


}
