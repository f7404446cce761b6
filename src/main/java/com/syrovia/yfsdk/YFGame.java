/*
 * Keeps the process-wide game plugin and sits between it and the game. Each call from the game
 * goes to the plugin with a callback that turns the plugin's result into one YFListener call.
 * ComponentFactory.init must run before initSdk, and initSdk before any other method, because
 * every other method calls the plugin field directly. Login results pass through loginListener,
 * which also stores a successful login, and YFPay routes its results through the same forwarding
 * listener.
 */
package com.syrovia.yfsdk;

import android.app.Activity;
import android.content.Context;

import com.syrovia.yfsdk.comInterface.IGame;

/**
 * Holds the channel's game plugin and turns its results into calls on the game's YFListener.
 */
public class YFGame {
    private static YFGame instance;
    /**
     * Null until initSdk has made the plugin.
     */
    private IGame gamePlugin;

    /**
     * Hands each call on to YFSDK.yfOverallListener as it is at that moment: the plugin may call
     * back before the game has given its listener, and such a call is dropped.
     */
    private final YFListener listener = new YFListener() {
        @Override
        public void YFLoginCallback(LoginResult lr, int msgCode, String messg) {
            if (YFSDK.yfOverallListener != null) {
                YFSDK.yfOverallListener.YFLoginCallback(lr, msgCode, messg);
            }
        }

        @Override
        public void logoutCallback(String msg) {
            if (YFSDK.yfOverallListener != null) {
                YFSDK.yfOverallListener.logoutCallback(msg);
            }
        }

        @Override
        public void exitGameCallback() {
            if (YFSDK.yfOverallListener != null) {
                YFSDK.yfOverallListener.exitGameCallback();
            }
        }

        @Override
        public void gameDataUploadCallback(int flag, String message) {
            if (YFSDK.yfOverallListener != null) {
                YFSDK.yfOverallListener.gameDataUploadCallback(flag, message);
            }
        }

        @Override
        public void initCallback(String message) {
            if (YFSDK.yfOverallListener != null) {
                YFSDK.yfOverallListener.initCallback(message);
            }
        }

        @Override
        public void payCallback(int code, String message) {
            if (YFSDK.yfOverallListener != null) {
                YFSDK.yfOverallListener.payCallback(code, message);
            }
        }

        @Override
        public void switchAccout(LoginResult lr) {
            if (YFSDK.yfOverallListener != null) {
                YFSDK.yfOverallListener.switchAccout(lr);
            }
        }
    };

    /**
     * A successful login is published for the heartbeat before the game hears of it.
     */
    private final YFListener.LoginListener loginListener = new YFListener.LoginListener() {
        @Override
        public void succeed(LoginResult result) {
            // Stored first, so that the game already finds this login through
            // LoginResult.getLoginResult inside its own login callback.
            LoginResult.setLoginResult(result);
            listener.YFLoginCallback(result, 200, "登录成功");
        }

        @Override
        public void failure(int code, String msg) {
            // A failure sends no LoginResult and leaves the one stored by an earlier success
            // untouched.
            listener.YFLoginCallback(null, code, msg);
        }
    };

    public static YFGame getInstance() {
        if (instance == null) {
            instance = new YFGame();
        }
        return instance;
    }

    /**
     * Makes the configured game plugin and starts the channel through it.
     */
    public void initSdk(Activity activity) {
        // initComponent builds whatever class game_plugin names; that class must implement IGame,
        // or this cast throws ClassCastException.
        gamePlugin = (IGame) ComponentFactory.getInstance().initComponent(YFSDK.TYPE_GAME);
        // The plugin gets the forwarding listener, so whatever it calls on that listener reaches
        // YFSDK's listener.
        gamePlugin.initSdk(activity, listener);
    }

    public void login(Activity activity) {
        // login and quikLogin share loginListener, so both end in the same stored result and game
        // callback.
        gamePlugin.login(activity, loginListener);
    }

    public void quikLogin(Activity activity) {
        gamePlugin.quikLogin(activity, loginListener);
    }

    /**
     * @param number what the game's logoutCallback gets
     */
    public void logout(Activity activity, final String number) {
        gamePlugin.logout(activity, new YFListener.CommonListener() {
            @Override
            public void callback() {
                listener.logoutCallback(number);
            }
        });
    }

    @Deprecated
    public void logout(Activity activity) {
        // Sends the fixed text logout to the game's logoutCallback.
        logout(activity, "logout");
    }

    public void exitGame(Activity activity) {
        gamePlugin.exitGame(activity, new YFListener.CommonListener() {
            @Override
            public void callback() {
                listener.exitGameCallback();
            }
        });
    }

    public void gameDataUpload(Activity activity, int dataType, RoleParams rp) {
        // A success becomes code 200 with the plugin's result text; a failure passes on the
        // plugin's own code and message.
        gamePlugin.gameDataUpload(activity, dataType, rp, new YFListener.Listener() {
            @Override
            public void succeed(String result) {
                listener.gameDataUploadCallback(200, result);
            }

            @Override
            public void failure(int code, String msg) {
                listener.gameDataUploadCallback(code, msg);
            }
        });
    }

    public void checkUpdate(Activity activity, YFListener.Listener cb) {
        // Here and in getPlayerLevel, the caller's listener goes to the plugin unchanged,
        // bypassing the forwarding listener and YFSDK's listener.
        gamePlugin.checkUpdate(activity, cb);
    }

    public void getPlayerLevel(Activity activity, YFListener.Listener cb) {
        gamePlugin.getPlayerLevel(activity, cb);
    }

    public boolean showFloatView(Context context, boolean show) {
        return gamePlugin.showFloatView(context, show);
    }

    /**
     * The game's listener as the pay plugin's results reach it.
     */
    YFListener getListener() {
        return listener;
    }
}
