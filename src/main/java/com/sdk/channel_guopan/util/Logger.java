package com.sdk.channel_guopan.util;

import android.util.Log;

/**
 * The channel plugin's log, on when channel_config_yf.properties says show_log=true.
 */
public class Logger {
	private static final String TAG = "GuoPan";
	private static boolean isLog = false;

	public static void setLog(boolean log) {
		isLog = log;
	}

	public static void msg(String msg) {
		if (isLog) {
			Log.i(TAG, msg);
		}
	}
}
