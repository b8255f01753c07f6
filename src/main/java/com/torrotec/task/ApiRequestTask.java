/*
 * Builds a request to one platform endpoint picked by a numeric request type, fetches it on a
 * background thread and turns the JSON reply into a Handler message. A caller constructs the task
 * with a Handler and a type, calls one of the set...API methods to fill requestUrl (and form, for
 * the calls that carry a password) from the endpoints table, then executes it. doInBackground
 * issues a GET, or a POST when form is set, and onPostExecute routes the body by requestType to a
 * parser. Each parser reduces the reply's errorcode string to a success or failure what code and
 * puts the parsed list or object in obj.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.torrotec.http.HttpRequest;
import com.torrotec.model.VideoComment;
import com.torrotec.model.Singer;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.util.NetUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared as a raw AsyncTask, so parameters and results travel as Object and the overrides at the
 * end cast them to String.
 */
public class ApiRequestTask extends AsyncTask {
	/**
	 * Key into endpoints and selector for the parser in handleResponse; the constructor fixes it,
	 * so every set...API call builds the URL for this type.
	 */
	private int requestType = -1;
	private String requestUrl = null;
	/**
	 * Null means fetchInBackground sends a GET; once a password setter fills it, this string
	 * becomes the POST body.
	 */
	private String form = null;
	Handler handler = null;
	// 20 after a pull-down refresh, 19 after a pull-up load; handed on as msg.arg2.
	private int refreshMode = 20;

	/**
	 * Maps request type to endpoint URL; SparseArray.get returns null for a type with no entry,
	 * such as the default -1.
	 */
	private static final SparseArray<String> endpoints;

	// 平台请求服务 API 地址
	static {
		endpoints = new SparseArray<String>();
		endpoints.put(0, "http://api.example/user/getFansListByTa");
		endpoints.put(1, "http://api.example/user/getFollowUserByTa");
		endpoints.put(2, "http://api.example/user/getPushFollowUser");
		endpoints.put(3, "http://api.example/works/getVideoInfo");
		endpoints.put(4, "http://api.example/works/getPushVideo");
		endpoints.put(5, "http://api.example/user/setLoginInfo");
		endpoints.put(6, "http://api.example/user/getUserByTa");
		endpoints.put(7, "http://api.example/works/getCommentInfo");
		endpoints.put(8, "http://api.example/works/getCommentInfoByVid");
		endpoints.put(9, "http://api.example/works/getPraiseInfoByVid");
		endpoints.put(10, "http://api.example/works/getPraiseInfo");
		endpoints.put(11, "http://api.example/works/getTrendsInfo");
		endpoints.put(12, "http://api.example/user/uploadUserCoordinates");
		endpoints.put(13, "http://api.example/works/getCityVideo");
		endpoints.put(14, "https://api.example/user/GetUserInfo");
		endpoints.put(15, "http://api.example/works/getHotTags");
		endpoints.put(16, "http://api.example/works/getSearchKey");
		endpoints.put(17, "https://api.example/works/addComment");
		endpoints.put(18, "http://api.example/works/getPraiseVideoListByTa");

	}

	public ApiRequestTask(Handler handler, int type) {
		this.handler = handler;
		this.requestType = type;
	}

	/**
	 * 网络请求回调数据响应方法
	 * @param response
	 */
	protected void handleResponse(String response) {
		if (!isCancelled() && handler != null) {
			JSONObject json = NetUtils.parseJson(response);
			// Type 5 has an endpoint but no case, so its reply falls to default and no message is
			// sent.
			switch (requestType) {
			case 0:
			case 1:
			case 2:
			case 9: // 获取视频点赞用户
				handleListResponse(json);
				break;
			case 3:
			case 4:
			case 15:
			case 16:
			case 18: // 赞过的视频
				handleVideoListResponse(json);
				break;
			case 14:
				handleLoginResponse(json);
				break;
			case 7:
			case 8:
			case 10:
			case 11:
				handleCommentListResponse(json);
				break;
			case 6:
				handleSingleUserResponse(json);
				break;
			case 12: // 上报地理坐标
				handleResultResponse(json);
				break;
			case 13:
				handleCityVideoListResponse(json);
				break;
			case 17: // 评论视频
				handleAddCommentResponse(json);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * 设置用户信息接口请求地址
	 */
	public void setFanAPI(int uid, int buid) {
		// Leaves refreshMode untouched, so it stays at the default 20 unless an earlier setter on
		// this same task changed it.
		String param = "?uidx=" + uid + "&buidx=" + buid;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);

	}

	/**
	 * 设置用户先关信息接口请求地址
	 */
	public void setUserAPI(int uid, int cid, int num, int refreshMode) {
		String param = "?uidx=" + uid + "&cid=" + cid + "&num=" + num;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		this.refreshMode = refreshMode;
	}

	/**
	 * 分页获取关注用户接口定义
	 */
	public void setFollowAPI(int uid, int buid, int begin, int num, int refreshMode) {
		String param = "?uidx=" + uid + "&buidx=" + buid + "&begin=" + begin
				+ "&num=" + num;
		// Built up front for type 2, whose recommendation list is keyed only by the requesting
		// user; e.g. uid 5, begin 0, num 20 gives ?uidx=5&begin=0&num=20.
		String recommendParam = "?uidx=" + uid + "&begin=" + begin + "&num=" + num;
		// 如果是关注推荐列表只需要传主ＩＤ
		if (requestType == 2) {
			param = recommendParam;
		}
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		this.refreshMode = refreshMode;
	}

	/**
	 * 短视频请求接口定义
	 */
	public void setSlideVideoAPI(int uid, int vid, int begin, int num, int refreshMode) {
		String param = "?uidx=" + uid + "&vid=" + vid + "&begin=" + begin
				+ "&num=" + num;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		this.refreshMode = refreshMode;
	}

	/**
	 * 视频评论接口定义
	 */
	public void setCommentAPI(int vid, int uid, String comment, String password) {
		StringBuilder builder;
		try {
			String param = "?vid=" + vid + "&uidx=" + uid;
			// The comment is appended after buildUrl and URL-encoded as UTF-8, so spaces and
			// non-ASCII text survive; the password goes into form, which makes the request a POST.
			// If encoding throws, neither requestUrl nor form is assigned.
			builder = new StringBuilder(String.valueOf(NetUtils.buildUrl(
					endpoints.get(requestType), param)));
			builder.append("&comment=");
			builder.append(URLEncoder.encode(comment, "UTF-8"));
			requestUrl = builder.toString();
			form = "password=" + NetUtils.encodeParam(password);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户密码验证接口定义
	 */
	public void setUserPasswordAPI(int uid, String password) {
		String param = "?uidx=" + uid;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		// Setting form switches this task to POST, so the password travels in the body rather than
		// the URL.
		form = "password=" + NetUtils.encodeParam(password);
	}

	/**
	 * 按省市分页请求接口定义
	 */
	public void setLocationListAPI(int uid, String province, String city,
			int begin, int num, int refreshMode) {
		try {
			// Province and city are UTF-8 URL-encoded; on UnsupportedEncodingException requestUrl
			// and refreshMode both keep their previous values.
			String param = "?uidx=" + uid + "&province="
					+ URLEncoder.encode(province, "UTF-8") + "&city="
					+ URLEncoder.encode(city, "UTF-8") + "&begin=" + begin
					+ "&num=" + num;
			requestUrl = NetUtils.buildUrl(endpoints.get(requestType),
					param);
			this.refreshMode = refreshMode;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报当前定位坐标
	 */
	public void setReportLocationAPI(int uid, String pro, String city,
			String district, String client, double longitude, double latitude) {
		try {
			// Coordinates are appended as plain double text, e.g. 113.25 becomes longitude=113.25;
			// no refreshMode is set, since the reply goes to handleResultResponse, which sends
			// none.
			String param = "?uidx=" + uid + "&locationPro="
					+ URLEncoder.encode(pro, "UTF-8")
					+ "&locationCity=" + URLEncoder.encode(city, "UTF-8")
					+ "&locationDistrict=" + URLEncoder.encode(district, "UTF-8")
					+ "&client=" + URLEncoder.encode(client, "UTF-8")
					+ "&longitude=" + longitude
					+ "&latitude=" + latitude;
			requestUrl = NetUtils.buildUrl(endpoints.get(requestType),
					param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分页获取标签视频
	 */
	public void setTagVideosAPI(int uid, String tags, int begin, int num, int refreshMode) {
		try {
			String param = "?uidx=" + uid + "&tags="
					+ URLEncoder.encode(tags, "UTF-8") + "&begin=" + begin
					+ "&num=" + num;
			requestUrl = NetUtils.buildUrl(endpoints.get(requestType),
					param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Outside the try, so refreshMode is updated even when encoding fails, unlike in setKeyAPI
		// and setLocationListAPI.
		this.refreshMode = refreshMode;
	}

	/**
	 * 视频分类接口定义
	 */
	public void setCatVideoAPI(int vid, int cid, int num, int refreshMode) {
		String param = "?vid=" + vid + "&cid=" + cid + "&num=" + num;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		this.refreshMode = refreshMode;
	}

	/**
	 * 带登录用户的分页请求接口定义
	 */
	public void setFansByLocationAPI(int uid, int loginUid, int begin, int num,
			int refreshMode) {
		String param = "?uidx=" + uid + "&loginUidx=" + loginUid + "&begin="
				+ begin + "&num=" + num;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		this.refreshMode = refreshMode;
	}

	/**
	 * 带登录用户的分页请求接口定义
	 */
	public void setLoginUserPageAPI(int uid, int loginUid, int begin, int num,
			int refreshMode) {
		String param = "?uidx=" + uid + "&loginUidx=" + loginUid + "&begin="
				+ begin + "&num=" + num;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		this.refreshMode = refreshMode;
	}

	/**
	 * 分页请求接口定义
	 */
	public void setPageAPI(int uid, int begin, int num, int refreshMode) {
		String param = "?uidx=" + uid + "&begin=" + begin + "&num=" + num;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		this.refreshMode = refreshMode;
	}

	/**
	 * 分页请求接口定义
	 */
	public void setUserPageAPI(int uid, int begin, int num, int refreshMode) {
		String param = "?uidx=" + uid + "&begin=" + begin + "&num=" + num;
		requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);
		this.refreshMode = refreshMode;
	}

	/**
	 * 关键字搜索接口定义
	 */
	public void setKeyAPI(int uid, String key, int begin, int num, int refreshMode) {
		try {

			String param = "?uidx=" + uid + "&skey="
					+ URLEncoder.encode(key, "UTF-8") + "&begin=" + begin
					+ "&num=" + num;
			requestUrl = NetUtils.buildUrl(endpoints.get(requestType), param);

			this.refreshMode = refreshMode;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析同城视频列表数据
	 */
	private void handleCityVideoListResponse(JSONObject o) {
		int errorcode;
		ArrayList<VideoInfo> array = new ArrayList<VideoInfo>();
		try {
			errorcode = 2;
			// A null parse result is replaced by a failure status, so it takes the same path as a
			// server error.
			String str = (o == null) ? "00000:failed" : o.getString("errorcode");
			// Status 10007 is accepted alongside 00000:ok, so the result array is read just as on
			// success.
			if ("00000:ok".equals(str) || "10007".equals(str)) {
				errorcode = 0;
				JSONArray results = o.getJSONArray("result");
				int len = results.length();
				for (int i = 0; i < len; i++) {
					VideoInfo video = new VideoInfo(
							results.getJSONObject(i));
					array.add(video);
				}
			}
		} catch (JSONException e) {
			errorcode = 2;
			e.printStackTrace();
		}
		// If a JSONException hits midway through the loop, array still holds the entries parsed so
		// far, but what is set to the failure code 40.
		Message msg = handler.obtainMessage();
		switch (errorcode) {
		case 0:
			msg.what = 39;
			break;
		default:
			msg.what = 40;
			break;
		}
		// arg1 is fixed at 1, and obj is never null, even on failure.
		msg.arg1 = 1;
		msg.arg2 = refreshMode;
		msg.obj = array;
		handler.sendMessage(msg);
	}

	/**
	 * 解析添加评论结果
	 */
	private void handleAddCommentResponse(JSONObject o) {
		int errorcode;
		try {
			String str = (o == null) ? "00000:failed" : o.getString("errorcode");
			if ("00000:ok".equals(str)) {
				errorcode = 0;
			} else {
				errorcode = 1;
				System.out.println("添加评论失败!");
			}
		} catch (JSONException e) {
			errorcode = 1;
			e.printStackTrace();
		}
		// Only 00000:ok succeeds; null JSON, any other status or a missing errorcode all give 54,
		// and no arg or obj is set.
		Message msg = handler.obtainMessage();
		switch (errorcode) {
		case 0:
			msg.what = 53;
			break;
		case 1:
			msg.what = 54;
			break;
		default:
			break;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 解析用户关注或者粉丝信息通用接口处理
	 */
	private void handleListResponse(JSONObject o) {
		// Stays -1 for a non-ok status or a JSONException, which selects the failure what below.
		int errorcode = -1;
		int total = 0;
		ArrayList<Singer> array = new ArrayList<Singer>();
		try {
			String str = (o == null) ? "00000:failed" : o.getString("errorcode");
			if ("00000:ok".equals(str) || "10007".equals(str)) {
				// Only the video-praise list (type 9) carries a total count, forwarded in arg1;
				// e.g. total 42 with status 00000:ok yields what 27 and arg1 42.
				if (9 == requestType) {
					total = o.getInt("total");
				}
				errorcode = 0;
				JSONArray results = o.getJSONArray("result");
				int len = results.length();
				for (int i = 0; i < len; i++) {
					Singer user = new Singer(results.getJSONObject(i));
					array.add(user);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		// Types 0, 1 and 2 share what 9/10 and leave arg1 unset.
		switch (requestType) {
		case 0:
		case 1:
		case 2:
			msg.what = errorcode == 0 ? 9 : 10;
			break;
		case 9:
			// 视频的点赞用户
			msg.what = errorcode == 0 ? 27 : 28;
			msg.arg1 = total;
			break;
		}
		msg.arg2 = refreshMode;
		msg.obj = array;
		handler.sendMessage(msg);
	}

	/**
	 * 解析视频列表数据
	 */
	private void handleVideoListResponse(JSONObject o) {
		int errorcode;
		ArrayList<VideoInfo> array = new ArrayList<VideoInfo>();
		try {
			errorcode = 0;
			String str = (o == null) ? "00000:failed" : o.getString("errorcode");
			if ("00000:ok".equals(str) || "10007".equals(str)) {
				JSONArray results = o.getJSONArray("result");
				int len = results.length();
				for (int i = 0; i < len; i++) {
					VideoInfo video = new VideoInfo(
							results.getJSONObject(i));
					array.add(video);
				}
			} else {
				// 10011 and other failures are split into errorcode 1 and 2, but both map to the
				// same failure what below.
				if ("10011".equals(str)) {
					errorcode = 1;
				} else {
					errorcode = 2;
				}
			}
		} catch (JSONException e) {
			errorcode = 2;
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		// Each video-list type has its own pair of what codes, e.g. type 15 gives 47 on success
		// and 48 on failure.
		if (requestType == 3) {
			msg.what = errorcode == 0 ? 13 : 14;
		} else if (requestType == 4) {
			msg.what = errorcode == 0 ? 21 : 22;
		} else if (requestType == 15) {
			msg.what = errorcode == 0 ? 47 : 48;
		} else if (requestType == 16) {
			msg.what = errorcode == 0 ? 49 : 50;
		} else if (requestType == 18) {
			msg.what = errorcode == 0 ? 77 : 78;
		}
		msg.arg1 = 1;
		msg.arg2 = refreshMode;
		msg.obj = array;
		handler.sendMessage(msg);
	}

	/**
	 * 返回用户个人相关信息
	 */
	private void handleSingleUserResponse(JSONObject o) {
		int errorcode;
		KtvUser user = null;
		try {
			errorcode = 2;
			String str = (o == null) ? "00000:failed" : o.getString("errorcode");
			// Here 10007 is a failure (errorcode 1) rather than a success, so obj stays null and
			// what is 24.
			if ("00000:ok".equals(str)) {
				errorcode = 0;
				JSONObject result = o.getJSONObject("result");
				user = new KtvUser(result);
			} else if ("10007".equals(str)) {
				errorcode = 1;
			}
		} catch (JSONException e) {
			errorcode = 2;
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		msg.what = errorcode == 0 ? 23 : 24;
		msg.arg1 = 1;
		msg.obj = user;
		handler.sendMessage(msg);
	}

	/**
	 * 解析评论和列表接口返回
	 */
	private void handleCommentListResponse(JSONObject o) {
		int errorcode = -1;
		int total = 0;
		ArrayList<VideoComment> array = new ArrayList<VideoComment>();
		try {
			String str = (o == null) ? "00000:failed" : o.getString("errorcode");
			if ("00000:ok".equals(str) || "10007".equals(str)) {
				errorcode = 0;
				// Only comments by video (type 8) read total, which is returned in arg1 with what
				// 15 or 16.
				if (8 == requestType) {
					total = o.getInt("total");
				}
				JSONArray results = o.getJSONArray("result");
				int len = results.length();
				for (int i = 0; i < len; i++) {
					VideoComment comment = new VideoComment(
							results.getJSONObject(i));
					array.add(comment);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		switch (requestType) {
		case 7:
			msg.what = errorcode == 0 ? 25 : 26;
			break;
		case 8:
			msg.what = errorcode == 0 ? 15 : 16;
			msg.arg1 = total;
			break;
		case 10:
			msg.what = errorcode == 0 ? 33 : 34;
			break;
		case 11:
			msg.what = errorcode == 0 ? 35 : 36;
			break;
		}
		msg.arg2 = refreshMode;
		msg.obj = array;
		handler.sendMessage(msg);
	}

	/**
	 * 解析用户更新定位信息接口返回
	 */
	private void handleResultResponse(JSONObject o) {
		int errorcode;
		try {
			errorcode = 2;
			String str = (o == null) ? "00000:failed" : o.getString("errorcode");
			if ("00000:ok".equals(str)) {
				errorcode = 0;
			} else if ("10007".equals(str)) {
				errorcode = 1;
			}
		} catch (JSONException e) {
			errorcode = 2;
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		switch (errorcode) {
		case 0:
			msg.what = 37;
			break;
		default:
			msg.what = 38;
			break;
		}
		msg.arg1 = 1;
		// On failure obj carries the internal code as an Integer: 1 for status 10007 and 2 for
		// anything else; on success obj is null.
		msg.obj = errorcode == 0 ? null : Integer
				.valueOf(errorcode);
		handler.sendMessage(msg);
	}

	/**
	 * Parses the login reply: on 00000:ok it builds a KtvUser and stores it in UserSession only
	 * when its uid is positive. arg1 reports the outcome as 0, as -2 for status 10007, or as -1
	 * for any other status or a missing errorcode, and only 0 yields what 43.
	 */
	public void handleLoginResponse(JSONObject o) {
		int errorcode = -1;
		KtvUser user = null;
		try {
			String str = (o == null) ? "00000:failed" : o.getString("errorcode");
			if ("00000:ok".equals(str)) {
				errorcode = 0;
				JSONObject result = o.getJSONObject("result");
				user = new KtvUser(result);
				if (user.uid > 0) {
					UserSession.getInstance().login(user);
					errorcode = 0;
				}
			} else if ("10007".equals(str)) {
				errorcode = -2;
				user = null;
			} else {
				errorcode = -1;
				user = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		switch (errorcode) {
		case 0:
			msg.what = 43;
			break;
		default:
			msg.what = 44;
			break;
		}
		msg.arg1 = errorcode;
		msg.obj = user;
		handler.sendMessage(msg);

	}

	protected String fetchInBackground(Void... nothing) {
		// body() returns the response text, which onPostExecute hands to handleResponse on the
		// main thread.
		return (form == null ? HttpRequest.get(requestUrl) : HttpRequest.post(requestUrl, form)).body();
	}

	protected void handleProgress(String... action) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params passed to execute are ignored; everything the request needs was set by a
		// set...API call beforehand.
		return fetchInBackground(new Void[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Forwards to handleProgress, whose body is empty, so progress values have no effect.
		handleProgress((String[]) values);
	}

}
