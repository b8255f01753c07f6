/*
 * Follows or unfollows another user in the background and tells a Handler the result. The
 * constructor picks the endpoint from the action type and builds the full URL at once, so the task
 * can run straight after construction. The reply's errorcode and result value decide the message
 * code, and the message also carries the target user id and the raw flag.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.util.NetUtils;
import com.torrotec.http.HttpRequest;

public class FollowTask extends AsyncTask
{  
	/**
	 * Maps action type 1 to the follow endpoint and 2 to the unfollow endpoint; no other key is
	 * filled.
	 */
	private static final SparseArray urlByAction = new SparseArray();
	Handler handler = null;
	private String requestUrl = "";
	private int targetUserId = 0;
    private int action = 0;
    
    static
    {
      urlByAction.put(1, "http://service.app.example/user/addFollow");
      urlByAction.put(2, "http://service.app.example/user/deleteFollow");
    }
    /***
     * 
     * @param tempHandler
     * @param user_uidx：用户uidx
     * @param fuidx：主播fuidx
     * @param type：关注值1和取消关注值2
     */
    public FollowTask(Handler tempHandler, int user_uidx, int fuidx, int type)
    {
      this.handler = tempHandler;
      this.action = type;
      this.targetUserId = fuidx;
      String params = "?uidx=" + user_uidx + "&fuidx=" + fuidx;
      this.requestUrl = NetUtils.buildUrl(((String)urlByAction.get(type)), params);
    }

	protected String fetch(Void[] params) {
		return HttpRequest.get(this.requestUrl).body();
	}

	protected void handleResponse(String result) {
	       if (!super.isCancelled() && handler != null)
	       {
	         // Starts at 0, so any failure code other than 10010 keeps it 0 with succeeded false.
	         int flag = 0;
	         boolean succeeded = false;

	        JSONObject json = NetUtils.parseJson(result);
	        try
	         {
	          String errorCode = json == null ? "00000:failed" : json.getString("errorcode");
	           if ("00000:ok".equals(errorCode))
	           {
	             // On success the server's own result integer becomes the flag; if it is missing
	             // the JSONException leaves flag 0 and succeeded false.
	             flag = json.getInt("result");
	             succeeded = true;
	           }
	           else if ("10010".equals(errorCode))
	           {
	             flag = -2;
	           }
	        } 
	         catch (JSONException e)
	         {
	           e.printStackTrace();
	         }	        
	         Message msg = handler.obtainMessage();
	         // For a follow, only flag 0 gives 42: a failed reply does, while result 1 or code
	         // 10010 (flag -2) gives 41.
	         if (this.action == 1)
	         {
	           msg.what = (flag == 0 ? 42 : 41);
	           
	         }
	         else
	         {
	        	 // For an unfollow, 51 needs a successful reply whose result is not -1; e.g.
	        	 // result 1 gives 51, while a failed reply or result -1 gives 52.
	        	 msg.what = (!succeeded || flag == -1 ? 52 : 51);
	         }
	         msg.arg1 = this.targetUserId;
	         // arg2 passes the flag through, so the receiver can tell -2 (code 10010) from other
	         // outcomes.
	         msg.arg2 = flag;
	         handler.sendMessage(msg);
       }
	}

	protected void handleProgress(String... values) {}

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
