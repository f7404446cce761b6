/*
 * Static channel settings: four ID and key strings that stay null until assigned elsewhere, and
 * endpoint URLs built from the shared SDK base URL.
 */
package com.sdk.channel_guopan.util;

/**
 * sdk常量
 */
public class Constant {

	public static String GAMEID ;
	public static String APPID ;
	public static String CLIENTID ;
	public static String CLIENTKEY ;
	
	/**
	 * Each URL is concatenated once when this class initializes, so a later change to baseUrl does
	 * not reach these strings.
	 */
	public static String URL_LOGIN = com.syrovia.yfsdk.utils.Constant.baseUrl + "/player/user/login";
	public static String URL_LOGOUT= com.syrovia.yfsdk.utils.Constant.baseUrl + "/player/userLogout/logout";
	public static String URL_PAY = com.syrovia.yfsdk.utils.Constant.baseUrl + "/pay/pay/index";
	public static String URL_QURERY_ORDER = com.syrovia.yfsdk.utils.Constant.baseUrl + "/pay/pay/checkorder";
	public static String URL_ROLE_UPDATE = com.syrovia.yfsdk.utils.Constant.baseUrl + "/player/userrole/updateRoleInfo";
	
}
