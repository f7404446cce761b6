package com.syrovia.yfsdk.net;

import android.content.Context;

import com.syrovia.yfsdk.SDKConfigData;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the SDK's server about a model M, answering S on success and F on failure.
 */
public abstract class NetModel<M, S, F> {
    protected M model;

    public NetModel<M, S, F> setModle(M model) {
        this.model = model;
        return this;
    }

    /**
     * The parameters every request carries: the game, the channel, the app's version and the
     * device.
     */
    protected JSONObject getParames(Context context) {
        JSONObject data = new JSONObject();
        SDKConfigData params = YFSDK.getInstance(context).getSDKParams();
        DeviceMsg device = Constant.deviceMsg;
        try {
            data.put("game_id", params.getString("game_id"));
            data.put("channel_id", params.getString("channel_id"));
            data.put("version_code", params.getString("version_code"));
            data.put("user_ua", device.userua);
            data.put("android_id", device.androidId);
            data.put("device_info", device.deviceinfo);
            data.put("imei", device.imeil);
            data.put("width_pixels", device.widthPixels);
            data.put("height_pixels", device.heightPixels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Starts the request; its answer comes through the callback.
     */
    public abstract boolean dowork(Context context, NetCallBack<S, F> callback);

    protected abstract String getUrl();

    protected abstract String name();
}
