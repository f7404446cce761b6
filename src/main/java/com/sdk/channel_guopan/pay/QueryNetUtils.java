/*
 * Asks the server for the result of an existing order using the shared player credentials and the
 * order id carried by the PayParams model. Request logging masks the token, and the reply's code
 * and msg are wrapped in a NetResultCode for either callback path. When offline, it dismisses the
 * dialog first and then reports code 5.
 */
package com.sdk.channel_guopan.pay;

import android.content.Context;

import com.syrovia.yfsdk.PayParams;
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

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNetUtils extends
		NetModel<PayParams, NetResultCode, NetResultCode> {

	@Override
	public JSONObject getParames(Context context) {
		JSONObject jsonObject = super.getParames(context);
		try {
			jsonObject.put("player_id", UserInfo.getInstance().getPlayer_id());
			jsonObject.put("player_token", UserInfo.getInstance()
                    .getPlayer_token());
			// The model must already hold an order id; NetUtil's code-200 path is the place where
			// one is set.
			jsonObject.put("order_id", model.getOrderId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The token is masked only in the logged string; the request still sends it unchanged.
		String token = UserInfo.getInstance().getPlayer_token();
		String params = jsonObject.toString();
		if (token != null && token.length() > 0) {
			// 日志中隐藏player_token
			params = params.replace(JSONObject.quote(token), "\"***\"");
		}
		Logger.msg("u8支付结果请求参数：" + params);
		return jsonObject;
	}

	@Override
	public boolean dowork(Context ctx,
			final NetCallBack<NetResultCode, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			new NetTask() {
				protected void onPostExecute(org.json.JSONObject result) {
					// A missing reply is reported as -1, and only if a callback is present.
					if (JsonUtil.isNull(result)) {
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(-1, "网络异常")
									.create());
							return;
						}
					} else {
						Logger.msg("u8支付结果返回参数:" + result.toString());
						int code = result.optInt("code", 0);
						if (code == 200 || code == 210) {// 200和210都视为成功
							if (callback != null) {
								// The success result keeps the actual code, so callers can still
								// tell 200 from 210.
								callback.onInitSuccess(new NetResultBuild(code,
										result.optString("msg")).create());
							}
						} else {
							if (callback != null) {
								callback.onInitFail(new NetResultBuild(code,
										result.optString("msg")).create());
							}
						}
					}
				};
			}.execute(ctx, getUrl(), getParames(ctx).toString(), true, false,
					false, false);
		} else {
			// The dialog is dismissed before the failure callback runs, so handlers see it closed.
			try {
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (callback != null) {
				callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
			}
		}
		// Always true; callers learn the result only through the callback.
		return true;
	}

	@Override
	protected String getUrl() {
		return Constant.URL_QURERY_ORDER;
	}

	@Override
	protected String name() {
		return "query";
	}

}
