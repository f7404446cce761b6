/*
 * Exchanges the channel login for a player identity: getParames adds channel_id, the channel token
 * as utoken and the whole user record under user_info to the base parameters, and dowork posts
 * them to Constant.URL_LOGIN through a NetTask. On code 200 it copies player_id, player_token,
 * agent and is_reg from the response data into the same model and hands that model to
 * onInitSuccess; other codes and null results go to onInitFail. Without a connection only a toast
 * and dialog dismissal happen.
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

/**
 * 登录的网络请求
 */
public class NetUtils extends NetModel<UserInfo,UserInfo,NetResultCode> {

	@Override
	public JSONObject getParames(Context context) {
		JSONObject data = null;
		try {
			data = super.getParames(context);
			data.put("channel_id", model.getChannel_id());
			data.put("utoken", model.getChannelToken());
			//添加user_info的补充参数
			data.put("user_info", model.toJson());
			Logger.msg("login请求参数："+data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	

	@Override
	public boolean dowork(Context context, final NetCallBack<UserInfo,NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {// 有网络

			new NetTask() {

				@Override
				protected void onPostExecute(JSONObject result) {
					if (JsonUtil.isNull(result)) {
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(-1, "网络异常")
									.create());
						}
					} else {
						Logger.msg("login返回参数："+result.toString());
						// An absent code reads as 0, taking the failure branch with the server
						// msg.
						int code = result.optInt("code",0);
						if(code == 200){
							// For code 200 NetTask has already replaced the encoded data string
							// with a parsed JSONObject.
							JSONObject rs = result.optJSONObject("data");
							// The model is updated in place, so the caller's UserInfo carries the
							// player fields after success.
							model.setPlayer_id(rs.optString("player_id"));
							model.setPlayer_token(rs.optString("player_token"));
							model.setAgent(rs.optString("agent"));
							model.setIs_reg(rs.optString("is_reg"));
							if (callback != null) {
								callback.onInitSuccess(model);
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
		return true;
	}

	@Override
	public String name() {
		return "login";
	}

	@Override
	public String getUrl() {
		return Constant.URL_LOGIN;
	}

}
