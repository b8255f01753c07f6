/*
 * Fetches the square's video list in the background and posts it to a Handler. Each successful
 * reply is parsed entry by entry into SquareInfo objects and sent with message 29; a null reply or
 * any other errorcode sends 30 with a null list.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.model.SquareInfo;
import com.torrotec.util.NetUtils;
import com.torrotec.http.HttpRequest;

public class SquareTask extends AsyncTask
{
  private Handler handler = null;

  public SquareTask(Handler tempHandler)
  {
    this.handler = tempHandler;
  }

  private String buildSquareUrl()
  {
    return NetUtils.buildUrl("http://service.app.example/works/getSquare?1=1", "");
  }

protected String fetch(Void[] params) {
	return HttpRequest.get(buildSquareUrl()).body();
}


protected void handleResponse(String result) {
   if (!super.isCancelled() && handler != null)
    {
      int flag = -1;
      ArrayList videoArray = null;
      JSONObject json = NetUtils.parseJson(result);
      try
      {
        String errorCode = json == null ? "00000:failed" : json.getString("errorcode");

        if ("00000:ok".equals(errorCode))
        {
          // flag is set before parsing, so a JSONException during the loop still sends 29 with the
          // entries built so far, or a null list if result is missing.
          flag = 0;
          JSONArray jsonArray = json.getJSONArray("result");
          int length = jsonArray.length();
          videoArray = new ArrayList();
          for (int i = 0; i < length; i++) {
            SquareInfo video = new SquareInfo(jsonArray.getJSONObject(i));
            videoArray.add(video);
          }
          flag = 0;
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }

      Message msg = handler.obtainMessage();
      msg.what = (flag == 0 ? 29 : 30);
      // arg1 is always 1, matching the income task's message layout.
      msg.arg1 = 1;
      msg.obj = videoArray;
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
