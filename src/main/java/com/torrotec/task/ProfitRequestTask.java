/*
 * Performs one earnings-related request, chosen by the taskType given to the constructor: code
 * verification, phone binding, changing the binding, withdrawal or binding verification. The
 * caller then calls the matching request method, which looks up the endpoint for taskType in the
 * static urls table and appends its query. Because the URL comes from taskType alone, the method
 * called and taskType must agree. Only requestBindingVerification sets a form, so that request is
 * posted and the others use GET. handleResult turns the reply into a handler message whose what
 * depends on taskType and the result value.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

/**
 * 收益相关操作 0验证验证码 1绑定手机号 2更改绑定手机号 3提取收益 4验证手机绑定
 */
public class ProfitRequestTask extends
		AsyncTask<Void, String, String> {

	/** 验证验证码 0*/
	public static final int TASK_VERIFY_TYPE = 0;
	/** 绑定手机 1*/
	public static final int TASK_BIND_TYPE = 1;
	/** 更改绑定手机 2*/
	public static final int TASK_CARRY_BIND_TYPE = 2;
	/** 提取收益 3*/
	public static final int TASK_PROFIT_TYPE = 3;
	/** 验证手机绑定 4*/
	public static final int TASK_VERIFY_BIND_TYPE = 4;
	/**
	 * Maps each TASK_ constant to its endpoint; urls.get returns null for any other taskType.
	 */
	private static final SparseArray<String> urls = new SparseArray<String>();
	static {// 指定相应的操作对应的服务器端接口
		urls.put(TASK_VERIFY_TYPE, "http://service.shortvideo.example/profit/Verification");
		urls.put(TASK_BIND_TYPE, "http://service.shortvideo.example/profit/BindingPhone");
		urls.put(TASK_CARRY_BIND_TYPE, "http://service.shortvideo.example/profit/updateBinding");
		urls.put(TASK_PROFIT_TYPE, "http://service.shortvideo.example/profit/addExchangeInfo");
		urls.put(TASK_VERIFY_BIND_TYPE, "https://service.shortvideo.example/profit/BindingVerification");
	}

	private Handler handler = null;
	/** 指定本次访问网络的类型 */
	private int taskType = -1;
	/**
	 * Stays null if no request method was called or its encoding threw.
	 */
	private String requestUrl = null;
	private String form = null;

	public ProfitRequestTask(Handler handler, int taskType) {
		this.handler = handler;
		this.taskType = taskType;
	}

	@Override
	protected String doInBackground(Void... params) {
		return request();
	}

	protected String request() {
		return (form == null ? HttpRequest.get(requestUrl) : HttpRequest.post(requestUrl, form)).body();
	}
	
	/**
	 * @param uid 用户id
	 * @param scode 验证码
	 */
	public void requestVerification(int uid, String scode){
		String url = null,param = "?uidx="+uid+"&scode=";
		try {
			param += URLEncoder.encode(scode, "UTF-8");
			url = urls.get(taskType);
			requestUrl = NetUtils.buildUrl(url, param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param uid 用户id
	 * @param phoneNum 绑定手机号
	 * @param stype 类型
	 */
	public void requestBindingPhone(int uid, String phoneNum, int stype){
		String url = null,param = "?uidx="+uid+"&phoneNum=";
		try {
			// stype is appended as a raw int after the encoded phone number; for example uid 7,
			// phone "12345" and stype 2 give "?uidx=7&phoneNum=12345&stype=2".
			param += URLEncoder.encode(phoneNum, "UTF-8")+"&stype="+stype;
			url = urls.get(taskType);
			requestUrl = NetUtils.buildUrl(url, param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param uid 用户id
	 * @param phoneNum 绑定手机号
	 * @param password 密码
	 */
	public void requestBindingVerification(int uid, String phoneNum, String password){
		String url = null,param = "?uidx="+uid+"&phoneNum=";
		try {
			param += URLEncoder.encode(phoneNum, "UTF-8")+"&stype=1";
			// Setting form here is what switches request() from GET to POST, and it keeps the
			// password out of the query string.
			form = "password="+NetUtils.encodeParam(password);
			url = urls.get(taskType);
			requestUrl = NetUtils.buildUrl(url, param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void requestUpdateBinding(int uid, String scode, String phoneNum){
		String url = null,param = "?uidx="+uid+"&scode=";
		try {
			param += URLEncoder.encode(scode, "UTF-8")+"&phoneNum=";
			param += URLEncoder.encode(phoneNum, "UTF-8");
			url = urls.get(taskType);
			requestUrl = NetUtils.buildUrl(url, param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param uid 用户id
	 * @param scode 验证码
	 * @param account 提现帐户
	 * @param stype 提现类型
	 * @param moneyNum 提现金额
	 * @param name 提现人姓名
	 */
	public void requestExchangeInfo(int uid, String scode, String account,
			int stype, int moneyNum, String name){
		String url = null,param = "?uidx="+uid+"&scode=";
		try {
			param += URLEncoder.encode(scode, "UTF-8")+"&account=";
			param += URLEncoder.encode(account, "UTF-8")+"&stype="+stype+"&moneynum="+moneyNum+"&name=";
			param += URLEncoder.encode(name, "UTF-8");
			url = urls.get(taskType);
			requestUrl = NetUtils.buildUrl(url, param);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		onProgress(values);
	}

	protected void onProgress(String... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {

		if (isCancelled() || handler == null)
			return;

		JSONObject json = NetUtils.parseJson(result);
		int ret = -1;
		// A withdrawal result is read as a double because the amount may be fractional; -1 remains
		// when the reply was not ok.
		double dret = -1;
		try {
			String errorCode = "00000:failed";
			if (json != null)
				errorCode = json.getString("errorcode");
			if ("00000:ok".equals(errorCode)) {
				if(taskType == TASK_PROFIT_TYPE){//金额可能为小数
					dret = json.optDouble("result");
				}else{
					// optInt yields 0 when result is missing or not numeric.
					ret = json.optInt("result");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Message msg = handler.obtainMessage();
		switch (taskType) {
		case TASK_BIND_TYPE://绑定
			// Binding and changing the binding count as successful only when result equals 1; for
			// example, result 0 gives 60 for binding.
			msg.what = ret == 1 ? 59
					: 60;
			break;
		case TASK_CARRY_BIND_TYPE://更改绑定
			msg.what = ret == 1 ? 61
					: 62;
			break;
		case TASK_PROFIT_TYPE://提现
			// Example: an ok reply with result 12.5 sends what 73 with obj 12.5 as a boxed Double,
			// and a reply that is not ok keeps -1 and sends 74.
			if(dret == -1){
				msg.what = 74;
			}else{
				msg.what = 73;
				msg.obj = dret;
			}
			break;
		case TASK_VERIFY_BIND_TYPE:
		case TASK_VERIFY_TYPE://验证
			// ret stays -1, giving 58, only when the reply is not ok or the server returns -1; any
			// other result, including 0, gives 57.
			msg.what = ret == -1 ? 58
					: 57;
			break;
		}
		handler.sendMessage(msg);
	}
}
