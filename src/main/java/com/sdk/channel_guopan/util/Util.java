package com.sdk.channel_guopan.util;

import android.content.Context;
import android.widget.Toast;

import com.syrovia.yfsdk.net.NetResultCode;

import java.util.HashMap;
import java.util.Map;

public class Util {
	/**
	 * The entries of channel_config_yf.properties, empty until it is loaded.
	 */
	public static Map<String, String> channelConfigMap = new HashMap<>();

	/**
	 * Toasts msg, or the result's msg when msg is null.
	 */
	public static void showNetFailToast(Context context, String msg, NetResultCode result) {
		Toast.makeText(context, msg != null ? msg : result.msg, Toast.LENGTH_SHORT).show();
	}
}
