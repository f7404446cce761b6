/*
 * Asks the pay server for an order for the PayParams in model: getParames sends only the NetModel
 * base parameters, and dowork posts them to Constant.URL_PAY through a NetTask. On code 200 it
 * reads order_id and rs_json from the decoded data, saves the order id on the model and passes a
 * map holding rs_json to onInitSuccess. Unlike the login requests, a missing connection is
 * reported to the callback as code 5.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;

import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取支付信息的网络请求
 */
public class PayUtil extends NetModel<PayParams, Map<String,String>, NetResultCode> {
	@Override
	public JSONObject getParames(Context context) {
		JSONObject data = super.getParames(context);
		Logger.msg("u8支付请求参数：" + data.toString());
		return data;
	}

	@Override
	public boolean dowork(Context context, final NetCallBack<Map<String,String>, NetResultCode> callback) {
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
						Logger.msg("u8支付返回参数:"+result.toString());
						int code = result.optInt("code",0);
						if(code == 200){
							Map<String,String> data = new HashMap<String,String>();
							// For code 200, NetTask has already replaced data with the decoded
							// JSON object, unless the server sent null data.
							JSONObject obj = result.optJSONObject("data");
							// The null fallback lets a missing data or order_id show up as null
							// rather than "".
							String orderId = obj != null ? obj.optString("order_id",null) : null;
							String rs_json = obj != null ? obj.optString("rs_json",null) : null;
							// The map carries only rs_json, and a null value is kept under its
							// key.
							data.put("rs_json", rs_json);
							//设置存储的订单号
							model.setOrderId(orderId);
							if (callback == null) {
								return;
							}
							// Example: data {"rs_json":"x"} with no order_id reports failure code
							// 5 and drops rs_json.
							if(orderId == null){
								callback.onInitFail(new NetResultBuild(5,"下单失败")
										.create());
								return;
							}
							callback.onInitSuccess(data);
						}else if (callback != null) {
							callback.onInitFail(new NetResultBuild(code,result.optString("msg"))
									.create());
						}
					}
				}
			}.execute(context, getUrl(), getParames(context).toString(),true,
					false, false,false);
		} else {// 无网络
			if (callback != null) {
				callback.onInitFail(new NetResultBuild(5,"请检查网络").create());
			} else {
				try {
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return true;
	}

	@Override
	public String getUrl() {
		return Constant.URL_PAY;
	}

	@Override
	public String name() {
		return "pay";
	}

}
