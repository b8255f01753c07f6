package com.torrotec.util;

import android.content.Context;
import android.util.Log;

import com.torrotec.task.BreakMessageTask;

import java.util.concurrent.TimeUnit;

/**
 * Start-up work of the application: reports uncaught exceptions to the server (BreakMessageTask),
 * then hands them on to the handler that was installed before.
 */
public class AppInitializer implements Thread.UncaughtExceptionHandler {
	private static AppInitializer instance;
	private Thread.UncaughtExceptionHandler previousHandler;

	private AppInitializer() {
	}

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		// Without this check a second init would store this object as previousHandler and call
		// itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// The process ends after this, so wait a little for the report to go out.
			new BreakMessageTask(ex.toString(), Log.getStackTraceString(ex)).execute().get(3, TimeUnit.SECONDS);
		} catch (Throwable e) {
			// Catches Throwable so that a failed or timed-out report still hands the crash on
			// below.
			Logger.logError("AppInitializer", "crash report failed: " + e);
		}
		// With no earlier handler, nothing here ends the process.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
