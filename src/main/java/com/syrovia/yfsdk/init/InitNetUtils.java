/*
 * Sends the init request when the device has a network and turns the reply into a NetResultCode
 * for the callback. getUrl and name are what InstallNetUtils overrides, so the install upload
 * shares this whole flow.
 */
package com.syrovia.yfsdk.init;

import android.content.Context;

import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import org.json.JSONObject;

/**
 * 初始化的网络请求. A 200 reply succeeds with its code and msg; the callback may be null.
 */
public class InitNetUtils extends NetModel<Object, NetResultCode, NetResultCode> {

	@Override
	public boolean dowork(Context context, final NetCallBack<NetResultCode, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(context)) {// 有网络
			new NetTask() {
				@Override
				protected void onPostExecute(JSONObject result) {
					// With no callback, the reply is dropped unread and is not even logged.
					if (callback == null) {
						return;
					}
					if (JsonUtil.isNull(result)) {
						callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
						return;
					}
					Logger.msg(name() + "返回参数：" + result);
					// A missing code reads as 0 and fails: {"code":200,"msg":"ok"} succeeds with
					// 200 and ok, while {"msg":"x"} fails with 0 and x.
					int code = result.optInt("code", 0);
					NetResultCode answer = new NetResultBuild(code, result.optString("msg")).create();
					if (code == 200) {
						callback.onInitSuccess(answer);
					} else {
						callback.onInitFail(answer);
					}
				}
			}.execute(context, getUrl(), getParames(context).toString(), true,
					false, false, false);
		} else if (callback != null) {// 无网络
			callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
		}
		// Returns true in every branch, whether or not a request went out.
		return true;
	}

	@Override
	protected String getUrl() {
		return Constant.URL_INIT;
	}

	@Override
	protected String name() {
		return "init";
	}
}
