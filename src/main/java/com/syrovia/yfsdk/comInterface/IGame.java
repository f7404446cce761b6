/*
 * Declares what a channel's game plugin must do so that YFGame can drive it without knowing its
 * class; each step reports back through the listener passed in.
 */
package com.syrovia.yfsdk.comInterface;

import android.app.Activity;
import android.content.Context;

import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFListener;

/**
 * A channel's game plugin: init, login, logout, role report and exit.
 */
public interface IGame {
    boolean isSupportMethod(String method);

    void initSdk(Activity context, YFListener.Listener listener);

    /**
     * YFGame calls this overload, handing over its whole forwarding YFListener rather than a
     * single-result listener.
     */
    void initSdk(Activity context, YFListener listener);

    boolean showFloatView(Context context, boolean showFloat);

    void quikLogin(Activity context, YFListener.LoginListener callBack);

    void login(Activity context, YFListener.LoginListener callBack);

    void getPlayerLevel(Activity context, YFListener.Listener callBack);

    void logout(Activity context, YFListener.CommonListener callback);

    void gameDataUpload(Activity context, int type, RoleParams params, YFListener.Listener callback);

    void exitGame(Activity context, YFListener.CommonListener callback);

    void checkUpdate(Activity context, YFListener.Listener listener);
}
