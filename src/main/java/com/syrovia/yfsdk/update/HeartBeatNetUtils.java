package com.syrovia.yfsdk.update;

import android.content.Context;

import com.syrovia.yfsdk.HeartBeatParams;
import com.syrovia.yfsdk.init.InitNetUtils;
import com.syrovia.yfsdk.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 游戏心跳: the base parameters with those of the HeartBeatParams model. A 200 reply's msg is the
 * refer of the next heartbeat.
 */
public class HeartBeatNetUtils extends InitNetUtils {

	@Override
	protected JSONObject getParames(Context context) {
		JSONObject data = super.getParames(context);
		JSONObject heartBeat = ((HeartBeatParams) model).toJson();
		try {
			for (Iterator<String> keys = heartBeat.keys(); keys.hasNext(); ) {
				String key = keys.next();
				data.put(key, heartBeat.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected String getUrl() {
		return Constant.URL_HEART_BEAT;
	}

	@Override
	protected String name() {
		return "heartbeat";
	}
}
