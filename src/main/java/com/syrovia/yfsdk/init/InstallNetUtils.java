package com.syrovia.yfsdk.init;

import com.syrovia.yfsdk.utils.Constant;

/**
 * 推广安装信息上传, answered as the init request is.
 */
public class InstallNetUtils extends InitNetUtils {

	@Override
	protected String getUrl() {
		return Constant.URL_INSTALL;
	}

	@Override
	protected String name() {
		return "install";
	}
}
