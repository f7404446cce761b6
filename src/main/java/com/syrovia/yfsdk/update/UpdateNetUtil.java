package com.syrovia.yfsdk.update;

import com.syrovia.yfsdk.notice.NoticeNetUtil;
import com.syrovia.yfsdk.utils.Constant;

/**
 * 自动更新: asks whether the channel has a newer version than the app's, answered as the notice
 * request is.
 */
public class UpdateNetUtil extends NoticeNetUtil {

	@Override
	protected String getUrl() {
		return Constant.URL_GAMEUPDATE;
	}

	@Override
	protected String name() {
		return "update";
	}
}
