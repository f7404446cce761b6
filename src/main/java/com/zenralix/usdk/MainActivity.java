/*
 * Hosts an HTML5 game in a WebView and bridges it to the YFSDK platform. onCreate forwards to the
 * SDK, configures the WebView, and posts two main-thread tasks: SDK initialization, then loading
 * the game page and registering JSInterface. Page scripts call JSInterface to log in, log out, pay
 * and report role data. Each bridge method parses its JSON argument, if it takes one, and posts
 * the SDK call to the main-thread handler. The SDK listener passes player data back to the page
 * through _loginCheck after a successful login, reloads the page on logout and kills the process
 * on exit. Lifecycle, key, back and activity-result callbacks are forwarded to the SDK singleton.
 */
package com.zenralix.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrovia.yfsdk.LoginResult;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private static final String URL = "https://game-usdk.example/index.html?p=prod&e=10&td_channelid=USDK";
	private WebView webView;

	public boolean isInit = false;
	public boolean isLogin = true;
	/**
	 * Bound to the main looper; every SDK and WebView call made from a bridge method or SDK
	 * callback goes through it.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		handler = new Handler(Looper.getMainLooper());
		// Posted rather than called inline, so initSdk runs after onCreate returns, yet ahead of
		// the page-load task posted later. That order means init has been called before the page
		// can reach the bridge.
		handler.post(new Runnable() {
			@Override
			public void run() {
				initSdk();
			}
		});
		// The SDK receives onCreate synchronously, before either posted task runs.
		YFSDK.getInstance(this).onCreate(savedInstanceState);
		webView = findViewById(R.id.webview);
		webView.requestFocus();

		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		// 支持viewport meta标签
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕大小
		webSettings.setLoadWithOverviewMode(true);
		// 设置是否支持加载面板缩放
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		// 设置是否支持内置缩放控制
		webSettings.setBuiltInZoomControls(true);
		// 是否隐藏缩放控制
		webSettings.setDisplayZoomControls(false);
		// 设置是否支持JS应用缓存
		webSettings.setAppCacheEnabled(true);
		// 设置是否允许文件访问
		webSettings.setAllowFileAccess(true);
		// 设置是否自动加载图片
		webSettings.setLoadsImagesAutomatically(true);

		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/gamecache";
		Log.d("GameActivity",path);
		webSettings.setAppCachePath(path);
		// 设置是否允许JavaScript执行 默认的是false
		webSettings.setJavaScriptEnabled(true);

		/**
		 * 覆写WebViewClient的方法，记录页面加载过程
		 */
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("MainActivity", "=================shouldOverrideUrlLoading===========================");
				// The default result lets the WebView load each link itself instead of handing it
				// to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("MainActivity", "========================onPageStarted===========================");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书错误时取消加载
				super.onReceivedSslError(view, handler, error);
				Log.e("MainActivity", "===============================================================");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		// Queued behind the initSdk task on the same handler, so it runs only after initSdk has
		// returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(URL);
				webView.addJavascriptInterface(new JSInterface(), "JSInterface");
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		});

	}

	/**
	 * Kept across roleUpdate calls, so a level-up report builds on the role last created there.
	 */
	RoleParams rp = new RoleParams();

	// 上报信息
	private void roleUpdate(int dataType) {
		// rand is 0 to 999, giving each generated role distinct test values. With dataType 2 and
		// rand 42, the role id is id42, the server id is 1042 and the level is 1.
		int rand = (int) (Math.random() * 1000);
		// A new role is built when the stored id is the string 0 or when dataType is 2 (create);
		// otherwise the existing role is reused.
		if ("0".equals(rp.getRoleid()) || dataType == 2) {
			rp = new RoleParams();
			rp.setRoleid("id" + rand); // 角色id
			rp.setRoleName("迎风一刀" + rand); // 角色名称
			rp.setServerId("10" + rand); // 服务器id
			rp.setServerName("地狱" + rand); // 服务器name
			rp.setPartyName("青天衙门" + rand); // 帮派名称
			rp.setRoleLevel("1"); // 角色等级
			rp.setRoleBalance("0"); // 角色拥有的货币
			rp.setRoleVip("0"); // vip
			rp.setDataType(dataType); // 角色数据类型 2创建 3升级
			rp.setCurrencyName("金币"); // 货币名称
			rp.setRoleCreateTime(System.currentTimeMillis()); // 角色创建时间
			rp.setRoleLevelUpTime(System.currentTimeMillis()); // 级别升级时间
		}
		if (dataType == 3) {
			// The level is held as a string, so it is parsed, incremented and written back; for
			// example, 1 becomes 2. A non-numeric level would throw NumberFormatException here.
			int upLevel = Integer.parseInt(rp.getRoleLevel()) + 1;
			rp.setRoleLevel(upLevel + "");
			rp.setDataType(dataType);

		}
		YFSDK.getInstance(this).gameDataUpload(this, dataType, rp);
	}

	//////退出游戏////////////////
	public void exitGame() {
		YFSDK.getInstance(this).exitGame(this);
	}

	private void initSdk() {
		// The listener below is the only path in this activity by which SDK results reach the
		// WebView or end the activity.
		YFSDK.getInstance(MainActivity.this).init(this, new YFListener() {

			@Override
			public void YFLoginCallback(LoginResult lr, int msgCode, String messg) {
				// Any code other than 200 calls login again at once, so each failed or cancelled
				// login reopens the SDK login.
				if(msgCode == 200){
					YFSDK.getInstance(MainActivity.this).showFloatView(MainActivity.this, true);
					YFSDK.getInstance(MainActivity.this).showNotice(MainActivity.this);
					final String playerId = lr.getUid();
					final String playChannelToken = lr.getToken();
					final String playChannelId = lr.getChannelId();
					final String agent = lr.getAgent();
					final String gameId = lr.getGameId();
					JSONObject object=new JSONObject();
					// If a put throws, the remaining fields are skipped and the partly filled
					// object is still sent to the page.
					try {
						object.put("player_id", playerId);
						object.put("channel_id", playChannelId);
						object.put("player_token", playChannelToken);
						object.put("agent", agent);
						object.put("game_id", gameId);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Posted to the main looper because WebView methods must be called on the UI
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							final String msg = object.toString();
							// 转义后放入JS单引号字符串
							String escaped = msg.replace("\\", "\\\\").replace("'", "\\'");
							// Backslashes are doubled before quotes are escaped, so the
							// backslashes added for quotes are not doubled again. A field value
							// it's appears as it\'s, and the page's _loginCheck receives the exact
							// JSON text.
							String finalUrl = "javascript:_loginCheck('" + escaped + "')";
							webView.loadUrl(finalUrl);
						}
					});
				}else{					
					YFSDK.getInstance(MainActivity.this).login(MainActivity.this);
				}

			}

			@Override
			public void logoutCallback(String msg) {
				// Reloads the current page, discarding the game's in-page state.
				webView.reload();
			}

			@Override
			public void exitGameCallback() {
				// finish() goes through the override below, which notifies the SDK first; killing
				// the process then ends the app entirely.
				finish();
				Process.killProcess(Process.myPid());
			}

			@Override
			public void gameDataUploadCallback(int flag, String message) {
			}

			@Override
			public void initCallback(String message) {
			}

			@Override
			public void payCallback(int code, String message) {

			}

			@Override
			public void switchAccout(LoginResult lr) {
			
				
			}

		});
	}

	/**
	 * Exposed to page script under the name JSInterface. WebView invokes these annotated methods
	 * on a background thread, which is why each one defers its work to the main-thread handler.
	 */
	public class JSInterface {

		/**
		 * 登录 logIn
		 */
		@JavascriptInterface
		public void login() {

			Log.e("MainActivity", "JavascriptInterface login");
			// The SDK login opens 2500 ms after the page asks; two calls inside that window queue
			// two logins.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					YFSDK.getInstance(MainActivity.this).login(MainActivity.this);
				}
			}, 2500);
		}

		/**
		 * 登出 logout
		 */
		@JavascriptInterface
		public void logout() {

			Log.e("MainActivity", "===============================================================");
			handler.post(new Runnable() {

				@Override
				public void run() {
					YFSDK.getInstance(MainActivity.this).logout(MainActivity.this, "logout");
				}
			});
		}

		@JavascriptInterface
		public void pay(String msg) {
			Log.e("MainActivity", "=============" + msg);
			try {
				JSONObject jsObject =new JSONObject(msg);
				final PayParams payParams = new PayParams();
				payParams.setRoleId(jsObject.getString("roleId"));
				payParams.setRoleName(jsObject.getString("roleName"));
				payParams.setServerId(jsObject.getString("serverId"));
				payParams.setServerName(jsObject.getString("serverName"));
				payParams.setVipLevel(jsObject.getString("vipLevel"));
				payParams.setRoleLevel(jsObject.getString("roleLevel"));
				payParams.setProductId(jsObject.getString("productId"));
				payParams.setProductName(jsObject.getString("productName"));
				payParams.setProductdesc(jsObject.getString("productdesc"));
				payParams.setOrderId(jsObject.getString("OrderId"));
				// getString coerces numeric JSON values to text, so coinNum 60 and price 6.48
				// arrive as strings and are parsed to 60 and 6.48f.
				payParams.setCoinNum(Integer.valueOf(jsObject.getString("coinNum")));
				payParams.setPrice(Float.valueOf(jsObject.getString("price")));
				payParams.setCpOrderId(jsObject.getString("cpOrderId"));
				payParams.setCpCallbackurl(jsObject.getString("cpCallBackUrl"));
				payParams.setExtension(jsObject.getString("extension")); // 扩展字段
				payParams.setBuyNum(1); // 购买商品数量，默认传1
				handler.post(new Runnable() {				
					@Override
					public void run() {
						YFSDK.getInstance(MainActivity.this).pay(MainActivity.this, payParams);						
					}
				});
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		/**
		 * 角色上报
		 * @param object  必须字段 serverid serverName actorid name level gold vip  dataType
		 * 	//dataType值为 2创建 3升级
		 */
		@JavascriptInterface
		public void updateRoloInfo(String object) {
			Log.e("MainActivity", "updateRoloInfo  ===========" + object);
			try {
				JSONObject jsonObject =new JSONObject(object);
				final RoleParams roleParams = new RoleParams();
				roleParams.setRoleid(jsonObject.getString("actorid"));
				roleParams.setRoleName(jsonObject.getString("name"));
				roleParams.setServerId(jsonObject.getString("serverid"));
				roleParams.setServerName(jsonObject.getString("serverName"));
				roleParams.setRoleLevel(jsonObject.getString("level"));
				roleParams.setRoleBalance(jsonObject.getString("gold"));
				roleParams.setRoleVip(jsonObject.getString("vip"));
				roleParams.setCurrencyName("金币");
				final int dataType = Integer.valueOf(jsonObject.getString("dataType"));
				//dataType值为 2创建 3升级
				if(dataType==2){
					roleParams.setRoleCreateTime(System.currentTimeMillis());
				}else if(dataType==3){
					roleParams.setRoleLevelUpTime(System.currentTimeMillis());
				}
				roleParams.setDataType(dataType);
				handler.post(new Runnable() {				
					@Override
					public void run() {
						YFSDK.getInstance(MainActivity.this).gameDataUpload(MainActivity.this, dataType, roleParams);						
					}
				});
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwarded after the default handling, so the SDK sees every result delivered to this
		// activity.
		YFSDK.getInstance(this).onActivityResult(requestCode, resultCode, intent);
	}

	public void onStart() {
		// The SDK is notified before the framework call, and each lifecycle hook below keeps that
		// same order.
		YFSDK.getInstance(this).onStart();

		super.onStart();
	}

	public void onPause() {
		YFSDK.getInstance(this).onPause();

		super.onPause();
	}

	public void onResume() {
		YFSDK.getInstance(this).onResume();

		super.onResume();
	}

	public void onNewIntent(Intent intent) {
		YFSDK.getInstance(this).onNewIntent(intent);

		super.onNewIntent(intent);
	}

	public void onStop() {
		YFSDK.getInstance(this).onStop();

		super.onStop();
	}

	public void onDestroy() {
		YFSDK.getInstance(this).onDestroy();

		super.onDestroy();
	}

	public void onRestart() {
		YFSDK.getInstance(this).onRestart();

		super.onRestart();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		YFSDK.getInstance(this).onConfigurationChanged(newConfig);

		super.onConfigurationChanged(newConfig);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed when the SDK reports it handled; otherwise normal activity key
		// handling applies.
		if (YFSDK.getInstance(this).onKeyDown(keyCode, event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {
		// super.onBackPressed is never called, so whatever Back does here comes from the SDK.
		YFSDK.getInstance(this).onBackPressed();
	}

	public void finish() {
		// Every finish, including the one in exitGameCallback, tells the SDK before the activity
		// closes.
		YFSDK.getInstance(this).finish();
		super.finish();
	}

}
