/*
 * Places a payment order: it merges the shared player_id and player_token and the PayParams
 * model's pay and role JSON into the base request, logs it with the token masked, and posts it
 * through NetTask. On code 200, the data.order_id from the reply is stored on the model and the
 * model goes to the callback as success; anything else becomes a failure result.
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

public class NetUtil extends NetModel<PayParams, PayParams, NetResultCode> {
	@Override
	public JSONObject getParames(Context context) {
		JSONObject jsonObject = super.getParames(context);
		try {
			jsonObject.put("player_id", UserInfo.getInstance().getPlayer_id());
			jsonObject.put("player_token", UserInfo.getInstance()
                    .getPlayer_token());
			jsonObject.put("pay", model.toPayJson());
			jsonObject.put("role", model.toRoleJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// JSONObject.quote yields the token exactly as it appears in the JSON text, so only that
		// value is masked; the returned object still carries the real token.
		String token = UserInfo.getInstance().getPlayer_token();
		String params = jsonObject.toString();
		if (token != null && token.length() > 0) {
			// 日志中隐藏player_token
			params = params.replace(JSONObject.quote(token), "\"***\"");
		}
		Logger.msg("u8支付请求参数：" + params);
		return jsonObject;
	}

	@Override
	public boolean dowork(Context cxt,
			final NetCallBack<PayParams, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(cxt)) {
			new NetTask() {
				protected void onPostExecute(org.json.JSONObject result) {
					// With no reply and no callback, nothing is reported at all.
					if (JsonUtil.isNull(result)) {
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(-1, "网络异常")
									.create());
							return;
						}
					} else {
						Logger.msg("u8支付返回参数:" + result.toString());
						// A reply without a code reads as 0 and so takes the failure branch.
						int code = result.optInt("code", 0);
						if (code == 200) {
							JSONObject data = result.optJSONObject("data");
							String order_id = data != null ? data
									.optString("order_id", null) : null;
							// The order id is written before it is checked, so a reply without one
							// leaves null on the model.
							model.setOrderId(order_id);
							if (order_id == null) {
								callback.onInitFail(new NetResultBuild(5,
										"下单失败").create());
							} else {
								callback.onInitSuccess(model);
							}
						} else {
							callback.onInitFail(new NetResultBuild(code,
									result.optString("msg")).create());
						}
					}
				};
			}.execute(cxt, getUrl(), getParames(cxt).toString(), true, false,
					false, false);
		} else if (callback != null) {
			callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
		} else {
			// With no connection and no callback, the only effect is that the dialog is dismissed.
			try {
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The return value is true whether or not a request was sent; the outcome arrives only
		// through the callback.
		return true;
	}

	@Override
	public String name() {
		return "pay";
	}

	@Override
	public String getUrl() {
		return Constant.URL_PAY;
	}
}
