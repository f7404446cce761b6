/*
 * Sends a logout request for the player held in model: getParames adds player_id and player_token
 * to the NetModel base parameters, and dowork posts them to Constant.URL_LOGOUT on a NetTask when
 * a connection is reported. onPostExecute turns code 200 into onInitSuccess and any other code, or
 * a null result, into onInitFail. With no connection it shows a toast and dismisses the dialog
 * without calling the callback.
 */
package com.sdk.channel_guopan.login;

import android.content.Context;

import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.sdk.channel_guopan.model.UserInfo;
import com.sdk.channel_guopan.util.Constant;
import com.sdk.channel_guopan.util.Logger;
import com.sdk.channel_guopan.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutNetUtils extends NetModel<UserInfo,NetResultCode,NetResultCode> {

	@Override
	public JSONObject getParames(Context context) {
		JSONObject data = null;
		try {
			data = super.getParames(context);
			data.put("player_id", model.getPlayer_id());
			data.put("player_token", model.getPlayer_token());
			Logger.msg("logout请求参数："+data);
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	

	@Override
	public boolean dowork(Context context, final NetCallBack<NetResultCode,NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {// 有网络

			// Execute arguments follow NetTask's fixed order: context, url, body, isGZip true,
			// then isWriteSDcard, isSecret and isAddHeader false.
			new NetTask() {

				@Override
				protected void onPostExecute(JSONObject result) {
					if (JsonUtil.isNull(result)) {
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(-1, "网络异常")
									.create());
						}
					} else {
						Logger.msg("logout响应参数："+result);
						// A missing code defaults to 0 and so counts as failure.
						int code = result.optInt("code",0);
						if(code == 200){
							if (callback != null) {
								callback.onInitSuccess(new NetResultBuild(code,result.optString("msg")).create());
							}
						}else{
							if (callback != null) {
								callback.onInitFail(new NetResultBuild(code,result.optString("msg")).create());
							}
						}
					}
				}
			}.execute(context, getUrl(), getParames(context).toString(),true,
					false, false,false);
		} else {// 无网络
			try {
				Util.showNetFailToast(context, "请检查网络", null);
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Returns true whether or not the request was sent.
		return true;
	}

	@Override
	public String name() {
		return "login";
	}

	@Override
	public String getUrl() {
		return Constant.URL_LOGOUT;
	}
}
