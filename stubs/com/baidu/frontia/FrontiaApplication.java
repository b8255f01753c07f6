package com.baidu.frontia;

import android.content.Context;

/**
 * Stand-in for the Baidu Frontia SDK (a push service that can't be had here): its start-up call.
 * It keeps the application context for the push stand-in.
 */
public class FrontiaApplication {
	private static Context appContext;

	public static void initFrontiaApplication(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
