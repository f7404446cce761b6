/*
 * Adapts the YFSDK IGame interface to the GuoPanSdk singleton: login, quikLogin, logout,
 * gameDataUpload and exitGame forward to GuoPanSdk.getInstance(), while getPlayerLevel,
 * checkUpdate and the Listener overload of initSdk do nothing. Only the YFListener overload of
 * initSdk starts GuoPanSdk. Both login entries pass the same YFSDK SDK params, and exitGame maps
 * to recycle.
 */
package com.sdk.channel_guopan;

import android.app.Activity;
import android.content.Context;

import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.comInterface.IGame;

import java.util.Arrays;

public class GuoPanGame implements IGame{
	
	private String[] supportedMethods = {"login","gameDataUpload","logout","exitGame"};

	public GuoPanGame(Activity context) {
	}

	
	@Override
	public boolean isSupportMethod(String method) {
		// Exact, case-sensitive equals match against the four names above, so a null method gives
		// false.
		return Arrays.asList(supportedMethods).contains(method);
	}

	@Override
	public void initSdk(Activity context, YFListener.Listener listener) {
	}
	
	@Override
	public void initSdk(Activity context, YFListener listener) {
		GuoPanSdk.getInstance().initSDK(context, listener);
	}

	
	@Override
	public boolean showFloatView(Context context, boolean showFloat) {
		return true;
	}

	@Override
	public void quikLogin(Activity context, YFListener.LoginListener callBack) {
		GuoPanSdk.getInstance().login(context,YFSDK.getInstance(context).getSDKParams(), callBack);
	}

	@Override
	public void login(Activity context, YFListener.LoginListener callBack) {
		GuoPanSdk.getInstance().login(context,YFSDK.getInstance(context).getSDKParams(), callBack);
	}

	@Override
	public void getPlayerLevel(Activity context, YFListener.Listener callBack) {//没有
		
	}

	@Override
	public void logout(Activity context, YFListener.CommonListener callback) {
		GuoPanSdk.getInstance().logout(context, callback);
	}

	@Override
	public void gameDataUpload(Activity context, int type, RoleParams params,
			YFListener.Listener callback) {
		// The type argument is not forwarded; only params and callback reach GuoPanSdk.
		GuoPanSdk.getInstance().roleDataUpload(context, params, callback);
	}

	@Override
	public void exitGame(Activity context, YFListener.CommonListener callback) {
		GuoPanSdk.getInstance().recycle(context, callback, null);
	}

	@Override
	public void checkUpdate(Activity context, YFListener.Listener listener) {
	}

}
