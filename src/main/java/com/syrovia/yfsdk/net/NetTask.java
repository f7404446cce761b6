/*
 * Runs one request on an AsyncTask worker: execute takes seven values in a fixed order (Context,
 * url, body string, then the isGZip, isWriteSDcard, isSecret and isAddHeader Booleans), which
 * configure an Encrypt used both to send through GetDataImpl and to read the reply. For code 200
 * the data string is decoded and nested as an object. Failures become an error JSON with code 5,
 * which subclasses receive in onPostExecute.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的异步任务
 */
public class NetTask extends AsyncTask<Object, Integer, JSONObject> {
	// 参数个数
	public static final int PARAMS_COUNT = 7;

	@Override
	protected JSONObject doInBackground(Object... params) {
		if (checkParams(params)) {
			Context context = (Context) params[0];
			String url = (String) params[1];
			String parames = (String) params[2];

			boolean isGZip = (Boolean) params[3];
			boolean isWriteSDcard = (Boolean) params[4];
			boolean isSecret = (Boolean) params[5];
			boolean isAddHeader = (Boolean) params[6];

			Encrypt enStr = new Encrypt(isGZip, isWriteSDcard, isSecret, isAddHeader);
			InputStream in = GetDataImpl.getInstance(context).doRequest(url, parames, enStr);
			if (in == null) {
				Logger.msg("in is null");
				return JsonUtil.createErrorJson(5, "获取数据失败");
			}
			String result = enStr.readFromNetStream(in);

			Logger.setLog(true);
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					int code = object.optInt("code");
					//不成功则可能data为null
					if(code != 1001){
						//不管是不是200
						String data = object.optString("data");
						// optString returns the text "null" for a JSON null, so this check keeps
						// null data from being decoded.
						if(code == 200 && data != null && !data.equals("null")){
							data = enStr.decode(data);
							object.put("data", new JSONObject(data));
							return object;
						}
					}
					return object;
				} catch (JSONException e) {
					// Also reached when the decoded data is not a JSON object.
					return JsonUtil.createErrorJson(5,"数据格式异常",result);
				}
			}
		}
		return JsonUtil.createErrorJson(5, "参数不正常");
	}
	
	/**
	 * 检查参数个数
	 * @param params
	 * @return
	 */
	private boolean checkParams(Object... params) {
		return params.length >= PARAMS_COUNT;
	}

}
