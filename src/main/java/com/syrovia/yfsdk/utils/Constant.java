package com.syrovia.yfsdk.utils;

import com.syrovia.yfsdk.net.DeviceMsg;

public class Constant {

	/**
	 * These have no initial value and stay null until assigned.
	 */
	public static String APPID; //appid;
	public static String CLIENTID; //渠道ID

	public static String GAMEID; //游戏ID
	
	public static String ChannelId;//渠道编码号

	public static DeviceMsg deviceMsg;

	/**
	 * The URL_ fields are joined once, when the class initializes. Changing baseUrl later does not
	 * change them. The system property yfsdk.base_url points them at another server.
	 */
	public static String baseUrl = System.getProperty("yfsdk.base_url", "https://api.gamesdk.example");
	
	
	public static String URL_INIT = baseUrl + "/index/system/open";
	
	public static String URL_INSTALL = baseUrl + "/index/system/install";
	
	public static String URL_NOTICE = baseUrl + "/index/system/notice";

	public static String URL_PAY = baseUrl + "/api/pay/pay";
	
	public static String URL_HEART_BEAT = baseUrl + "/player/user/heartbeat";

	public static String CLIENTKEY = "12345678";//用于加密与解密
	
	public static String URL_CRASH = baseUrl + "/api/crash/post_crash";
	
	public static String URL_GAMEUPDATE = baseUrl + "/api/update/get_channel_update";

	//用户基本信息
	public static String PLAYER_ID = "player_id"; //用户玩家ID
	/**
	 * Like PLAYER_ID above, these hold JSON key names, not user data. For example, PLAYER_ID is
	 * the key "player_id".
	 */
	public static String PLAYER_TOKEN = "player_token";//用户玩家TOKEN
	public static String USER_NAME = "user_name"; //渠道用户名
	public static String NENAME = "nename";//昵称
	public static String CHANNEL_ID = "channel_id";//渠道ID
	public static String MEM_ID = "mem_id"; //渠道用户ID
	public static String CHANNEL_TOKEN = "channel_token";//渠道TOKEN
	public static String AGENT = "agent";//渠道
	public static String STATUS = "status";//用户状态
	public static String REG_TIME = "reg_time";//注册时间
	public static String LAST_LOGIN_TIME = "last_login_time";//最后登录时间
	public static String SUPPLEY_INFO = "supply_info";//用户补充资料
	public static String IS_REG = "is_reg";//是否是注册用户
}
