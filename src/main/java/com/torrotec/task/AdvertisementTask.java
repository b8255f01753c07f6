/*
 * Runs one advertisement-related HTTP call in the background. The caller constructs it with a task
 * type, calls one of the setup methods to fill url and the optional form, then executes it.
 * request() uses GET when no form has been set and POST otherwise, so loadAdvertisement yields a
 * GET and the other setup methods a POST carrying the encoded password. On completion handleResult
 * branches on taskType, and only type 2 parses the result array into AdvertisementInfo objects and
 * sends them to the handler given by setHandler.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.model.AdvertisementInfo;
import com.torrotec.util.NetUtils;

/**
 * 视频广告相关操作
 */
public class AdvertisementTask extends AsyncTask<Void, String, String> {

	/**
	 * Empty until a setup method runs, and each setup method overwrites it, so calling two of them
	 * keeps only the last one's endpoint.
	 */
	private String url = "";
	/**
	 * Stays null for loadAdvertisement, which is what makes request() issue a GET.
	 */
	private String form = null;
	private Handler handler = null;
	/** 指定本次访问网络的类型 */
	private int taskType = -1;
	
	public AdvertisementTask(int taskType) {
		this.taskType = taskType;
	}

	@Override
	protected String doInBackground(Void... params) {
		return request();
	}

	protected String request() {
		return (form == null ? HttpRequest.get(url) : HttpRequest.post(url, form)).body();
	}

	/**
	 * 加载广告信息
	 */
	public void loadAdvertisement() {
		url = NetUtils.buildUrl("http://service.shortvideo.example/profit/loadAdvertisement",
				"?stype=2");
		Log.d("AdvertisementTask", "loadAdvUrl:"+url);

	}

	/**
	 * 点击广告上报地址
	 * @param uid 用户id
	 * @param videoId 视频id
	 * @param gid 广告id
	 * @param password 密码
	 */
	public void clickAdvertisement(int uid, int videoId, int gid,
			String password) {
		url = NetUtils.buildUrl("https://service.shortvideo.example/profit/clickAdvertisement",
				"?uidx="+uid+"&vid="+videoId+"&gid="+gid);
		form = "password="+NetUtils.encodeParam(password);
	}
	
	/**
	 * 广告是一个应用，安装该应用获得金币上报地址
	 * @param appid 应用id
	 * @param uid 用户id
	 * @param videoId 视频id
	 * @param unique 渠道号
	 * @param password 密码
	 */
	public void installApp(String appid, int uid, int videoId, String unique,
			String password) {
		try {
			// appid goes through URLEncoder while unique uses NetUtils.encodeParam; if UTF-8
			// encoding throws, neither url nor form is changed by this call.
			url = NetUtils.buildUrl("https://service.shortvideo.example/profit/installApp",
					"?appid="+URLEncoder.encode(appid, "UTF-8")+"&uidx="+uid+"&vid="+videoId+"&unique="+NetUtils.encodeParam(unique));
			form = "password="+NetUtils.encodeParam(password);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 上报浏览广告获得奖励
	 * @param uid 用户id
	 * @param videoId 视频id
	 * @param password 密码
	 */
	public void reportAdvBrowse(int uid, int videoId, String password) {
		url = NetUtils.buildUrl("https://service.shortvideo.example/profit/addUserRewards",
				"?uidx="+uid+"&vid="+videoId);
		form = "password="+NetUtils.encodeParam(password);
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		if (isCancelled())
		{
			return;
		}
		JSONObject json = NetUtils.parseJson(result);
		int ret = -1;
		JSONObject retJSON = null;

		// taskType picks the branch that reads the reply; cases 0, 1 and 3 read the error code but
		// send no message.
		switch (taskType) {
		case 0:
		case 1:
			try {
				String errorCode = "00000:failed";
				if (json != null)
					errorCode = json.getString("errorcode");
				if ("00000:ok".equals(errorCode)) {

				} else if ("00000:failed".equals(errorCode)) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 2 : // 加载广告列表
			// The list is created before parsing, so the handler gets an empty list rather than
			// null when the reply fails or is malformed.
			List<AdvertisementInfo> advList = new ArrayList<AdvertisementInfo>();
			try {
				String errorCode = "00000:failed";
				if (json != null)
					errorCode = json.getString("errorcode");
				if ("00000:ok".equals(errorCode)) {
					// ret is set before the array is read, so a JSONException partway through the
					// loop still reports what 79 with the entries parsed so far.
					ret = 0;
					JSONArray jsonArray = json.getJSONArray("result");
					int localadvsize = jsonArray.length();
					for (int i = 0; i < localadvsize; i++) {
						retJSON = jsonArray.getJSONObject(i);
						AdvertisementInfo advertisementInfo = new AdvertisementInfo(retJSON);
						advList.add(advertisementInfo);
					}
				} else if ("00000:failed".equals(errorCode)) {
					ret = -1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With no handler set, the parsed list is discarded and nothing is reported.
			if (handler != null) {
				Message msg = handler.obtainMessage();
				// Example: errorcode "00000:ok" gives what 79, while a null reply, a missing
				// errorcode key or any other code leaves ret at -1 and gives 80.
				msg.what = ret == 0 ? 79 : 80;
				msg.arg1=1;//加载服务器广告	
				msg.obj=advList;
				handler.sendMessage(msg);
			}
			break;
		case 3:
			try {
				String errorCode = "00000:failed";
				if (json != null)
					errorCode = json.getString("errorcode");
				if ("00000:ok".equals(errorCode)) {

				} else if ("00000:failed".equals(errorCode)) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		
	}

}
