package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push SDK (a push service that can't be had here): its constants, and the
 * broadcast actions and extras with which the stand-in PushManager reaches the app's
 * FrontiaPushMessageReceiver.
 */
public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	/** RECEIVE extras: which request this is the result of, and its result. */
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_TAGS = "tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String METHOD_BIND = "bind";
	public static final String METHOD_UNBIND = "unbind";
	public static final String METHOD_SET_TAGS = "set_tags";
	public static final String METHOD_DEL_TAGS = "del_tags";
	public static final String METHOD_LIST_TAGS = "list_tags";

	/** MESSAGE and notification CLICK extras. */
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";
}
