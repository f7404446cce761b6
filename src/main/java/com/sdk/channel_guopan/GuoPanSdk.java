/*
 * Connects the game's YF SDK layer to the GuoPan channel SDK for start-up, login, role reporting,
 * payment, logout and exit. A lazily created singleton holds the channel API handle, the
 * init-success flag, the latest login listener and the SDK params read during init. Each action
 * that needs the game server (login check, logout, role upload, order creation, order query) goes
 * through a helper built with setModle and run with dowork. Its NetCallBack success or failure
 * then leads to the channel call or to the YF listener. initSDK must run first: login keeps
 * deferring itself until the channel reports init code 0, and the account-event handlers read
 * params that initSDK stores.
 */
package com.sdk.channel_guopan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.syrovia.yfsdk.ActivityCallbackAdapter;
import com.syrovia.yfsdk.LoginResult;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.SDKConfigData;
import com.syrovia.yfsdk.SDKTools;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.crash.YFCrashHandler;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.sdk.channel_guopan.login.LogoutNetUtils;
import com.sdk.channel_guopan.login.NetUtils;
import com.sdk.channel_guopan.model.UserInfo;
import com.sdk.channel_guopan.pay.NetUtil;
import com.sdk.channel_guopan.pay.QueryNetUtils;
import com.sdk.channel_guopan.role.RoleNetUtils;
import com.sdk.channel_guopan.util.Logger;
import com.sdk.channel_guopan.util.TextUtil;
import com.sdk.channel_guopan.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class GuoPanSdk {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static GuoPanSdk instance;
    /**
     * Set at once from GPApiFactory.getGPApi, then replaced by the instance that the Marshmallow
     * callback delivers. login, roleDataUpload, pay, logout and recycle all call through whichever
     * handle is current.
     */
    private IGPApi mIGPApi;
    /**
     * Holds the listener from the latest login call. The switch-account handlers in initSDK report
     * their re-login to it, and they skip the re-login while it is still null.
     */
    private YFListener.LoginListener loginListener;
    private YFListener.CommonListener commonListener;
    /**
     * Becomes true only when the channel init result code is 0 and is never set back to false.
     * login defers itself until it is true.
     */
    private boolean mIsInitSuc;
    private SDKConfigData sdkConfigData;
    /**
     * Filled by initSDK after it calls initSdk. The account-event handlers read channel_id and
     * game_id from this field, so it is null for any event that fires before that assignment.
     */
    private SDKConfigData sdkParams;
    /**
     * Parsed from Syrovia_jh_version_code in initSDK. At 111 or above the crash handler is
     * installed; above 120, role and pay params are also stored statically. For example, 115 gets
     * the crash handler but no stored params.
     */
    public static int jhVersionCode;

    /**
     * Private, so getInstance is the only place an instance is made.
     */
    private GuoPanSdk() {
    }

    /**
     * Lazily creates the single instance on the first call, then returns it on every later call.
     */
    public static GuoPanSdk getInstance() {
        if (instance == null) {
            instance = new GuoPanSdk();
        }
        return instance;
    }

    /**
     * 渠道初始化
     */
    void initSDK(final Activity context, final YFListener listener) {
        // The listener can get two init messages: the channel result from the init observer, and
        // the plugin message sent at the end of this method whatever that result is.
        // show_log, app_id and app_key are read from the channel properties file in the app's
        // assets.
        Util.channelConfigMap = SDKTools.getAssetPropConfig(context, "channel_config_yf.properties");
        // Logging is on only when show_log reads "true", in any case. A missing key gives null,
        // which parseBoolean treats as false.
        Logger.setLog(Boolean.parseBoolean(Util.channelConfigMap.get("show_log")));
        // 实例化果盘api
        mIGPApi = GPApiFactory.getGPApi();

        // The delivered instance gets onCreate with the activity and then the account-event
        // observers. Everything the handlers need is captured from initSDK's final parameters.
        GPApiFactory.getGPApiForMarshmellow(context, new Callback() {

            // 实例化完成后回调此接口函数，iGPApi为实例
            public void onCallBack(IGPApi iGPApi) {
                // Replacing the field means every later channel call goes to this instance rather
                // than the one from getGPApi.
                mIGPApi = iGPApi;
                // Channel logging is switched on here whatever show_log says.
                mIGPApi.setLogOpen(true);
                mIGPApi.onCreate(context);
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    //监控登出事件
                    @Override
                    public void onSdkLogout() {
                        // The logout request carries the current UserInfo. The game is told
                        // "logout" whether or not the server accepts the request, so it always
                        // returns to its login screen.
                        new LogoutNetUtils()
                                .setModle(UserInfo.getInstance())
                                .dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                                    @Override
                                    public void onInitSuccess(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The session is cleared only after the server
                                        // acknowledges the logout; the failure path keeps it.
                                        UserInfo.resetInstance();
                                        // SDK 注销或切换完成
                                        // 游戏客户端在收到此消息后需要马上让用户进入登录界面。
                                        listener.logoutCallback("logout");
                                    }

                                    @Override
                                    public void onInitFail(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // SDK 注销或切换完成
                                        // 游戏客户端在收到此消息后需要马上让用户进入登录界面。
                                        listener.logoutCallback("logout");
                                    }
                                });
                    }

                    //监控切换账号事件
                    @Override
                    public void onSdkSwitchAccount() {
                        new LogoutNetUtils()
                                .setModle(UserInfo.getInstance())
                                .dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                                    @Override
                                    public void onInitSuccess(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        UserInfo.resetInstance();
                                        // SDK 注销或切换完成
                                        // 游戏客户端在收到此消息后需要马上让用户进入登录界面。
                                        listener.logoutCallback("logout");
                                    }

                                    @Override
                                    public void onInitFail(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // SDK 注销或切换完成
                                        // 游戏客户端在收到此消息后需要马上让用户进入登录界面。
                                        listener.logoutCallback("logout");
                                    }
                                });
                        // Unlike the observer below, this handler does not reset UserInfo first.
                        // The re-login model is taken straight from getInstance while the logout
                        // request is still running.
                        UserInfo userInfo = UserInfo.getInstance();
                        userInfo.setChannel_id(sdkParams.getString("channel_id"));
                        userInfo.setChannelToken(mIGPApi.getLoginToken());
                        userInfo.setGame_uin(mIGPApi.getLoginUin());
                        // A re-login is only attempted once some login call has stored a listener
                        // to report the outcome to.
                        if (loginListener != null) {
                            new NetUtils()
                                    .setModle(userInfo)
                                    .dowork(context, new NetCallBack<UserInfo, NetResultCode>() {

                                        @Override
                                        public void onInitSuccess(UserInfo result) {
                                            try {
                                                DialogUtil.dismissDialog();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // LoginResult takes the server's player id, channel
                                            // id, agent and stats JSON. The token and game id are
                                            // set on it separately.
                                            LoginResult loginResult = new LoginResult(result.getPlayer_id(), result.getChannel_id(), result.getAgent(), result.toStatJson().toString());
                                            loginResult.setToken(result.getPlayer_token());
                                            loginResult.setGameId(sdkParams.getString("game_id"));
                                            loginListener.succeed(loginResult);
                                        }

                                        @Override
                                        public void onInitFail(NetResultCode result) {
                                            try {
                                                DialogUtil.dismissDialog();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The listener gets the server's own code and message,
                                            // and the same failure is shown as a toast.
                                            loginListener.failure(result.code, result.msg);
                                            Util.showNetFailToast(context, result.toString(), null);
                                        }
                                    });
                        }
                    }
                });

                // Set after the first observer, so this one is in force. A successful
                // switch-account logout reports "switch" instead of "logout"; the failure path
                // still reports "logout". On a switch the logout request takes the old session and
                // the fresh login fills a new UserInfo, which stays the current one whichever
                // answer comes first.
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        // Same logout flow as above. The session is cleared only on server
                        // success, and both outcomes report "logout".
                        new LogoutNetUtils()
                                .setModle(UserInfo.getInstance())
                                .dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                                    @Override
                                    public void onInitSuccess(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        UserInfo.resetInstance();
                                        listener.logoutCallback("logout");
                                    }

                                    @Override
                                    public void onInitFail(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // SDK 注销或切换完成
                                        // 游戏客户端在收到此消息后需要马上让用户进入登录界面。
                                        listener.logoutCallback("logout");
                                    }
                                });
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                        new LogoutNetUtils()
                                .setModle(UserInfo.getInstance())
                                .dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                                    @Override
                                    public void onInitSuccess(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        listener.logoutCallback("switch");
                                    }

                                    @Override
                                    public void onInitFail(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // SDK 注销或切换完成
                                        // 游戏客户端在收到此消息后需要马上让用户进入登录界面。
                                        listener.logoutCallback("logout");
                                    }
                                });
                        // The logout request above was given its model before this reset, so it
                        // carries the old session. Moving the reset above it would send the empty
                        // new UserInfo instead.
                        UserInfo.resetInstance();
                        UserInfo userInfo = UserInfo.getInstance();
                        // This reads the sdkParams field, not a parameter. Its value is null until
                        // initSDK has reached its sdkParams assignment.
                        userInfo.setChannel_id(sdkParams.getString("channel_id"));
                        // Token and uin are read from the channel at the moment of the switch
                        // event and go to the server for verification.
                        userInfo.setChannelToken(mIGPApi.getLoginToken());
                        userInfo.setGame_uin(mIGPApi.getLoginUin());
                        // As above, the re-login runs only if a listener from an earlier login
                        // call is present.
                        if (loginListener != null) {
                            new NetUtils()
                                    .setModle(userInfo)
                                    .dowork(context, new NetCallBack<UserInfo, NetResultCode>() {

                                        @Override
                                        public void onInitSuccess(UserInfo result) {
                                            try {
                                                DialogUtil.dismissDialog();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            LoginResult loginResult = new LoginResult(result.getPlayer_id(), result.getChannel_id(), result.getAgent(), result.toStatJson().toString());
                                            loginResult.setToken(result.getPlayer_token());
                                            loginResult.setGameId(sdkParams.getString("game_id"));
                                            loginListener.succeed(loginResult);
                                        }

                                        @Override
                                        public void onInitFail(NetResultCode result) {
                                            try {
                                                DialogUtil.dismissDialog();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // A failed verification reaches the stored login
                                            // listener with the server code and message, followed
                                            // by a toast.
                                            loginListener.failure(result.code, result.msg);
                                            Util.showNetFailToast(context, result.toString(), null);
                                        }
                                    });
                        }
                    }
                });
            }

        });
        // Both values come from the assets properties file. A missing key passes null straight
        // into initSdk.
        String APP_ID = Util.channelConfigMap.get("app_id");
        String APP_KEY = Util.channelConfigMap.get("app_key");

        //调用果盘初始化接口
        mIGPApi.initSdk(context, APP_ID, APP_KEY, new IGPSDKInitObsv() {

            @Override
        /* * 初始化接口回调，成功则 mInitErrCode = 0 */
            public void onInitFinish(GPSDKInitResult initResult) {

                // Any code other than 0 to 3 sends nothing, so in that case the listener hears
                // only the final plugin message.
                switch (initResult.mInitErrCode) {
                    /**
                     * 初始化成功
                     */
                    case 0:
                        // This is logged before the assignment, so on the first success it prints
                        // false.
                        Logger.msg("***" + mIsInitSuc);
                        // From now on login calls the channel directly instead of rescheduling.
                        mIsInitSuc = true;
                        listener.initCallback("渠道初始化成功");
                        break;

                    /**
                     * 渠道初始化网络连接错误
                     */
                    case 1:
                        listener.initCallback("初始化网络错误");
                        break;

                    /**
                     *  渠道初始化配置错误
                     */
                    case 2:
                        listener.initCallback("初始化配置错误");
                        break;

                    /**
                     * 游戏需要更新
                     */
                    case 3:
                        listener.initCallback("游戏需要更新");
                        break;
                    default:
                        break;
                }
            }
        });
        // Integer.parseInt throws NumberFormatException if Syrovia_jh_version_code is missing or
        // not a whole number. initSDK then stops before the activity callback and the final init
        // message.
        sdkParams = YFSDK.getInstance(null).getSDKParams();
        jhVersionCode = Integer.parseInt(sdkParams.getString("Syrovia_jh_version_code"));
        // For example, 111 installs the crash handler and 110 does not. It is given the
        // application context rather than the activity.
        if (jhVersionCode >= 111) {
            YFCrashHandler.getInstance().init(context.getApplicationContext());
        }
        // Only the back-press hooks do anything. Both call recycle with a null CommonListener, so
        // a confirmed exit goes to listener.exitGameCallback.
        YFSDK.getInstance(null).setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onBackPressed() {
                Logger.msg("GuoPanonBackPressed");
                // Passing null for cl sends the exit confirmation to the YF listener instead of a
                // common listener.
                recycle(context, null, listener);
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Only the back key starts the exit flow. The super result is still returned for
                // every key, so the event is not marked as handled here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    recycle(context, null, listener);
                }
                return super.onKeyDown(keyCode, event);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }
        });
        // This message is sent without waiting for onInitFinish, so this code does not fix its
        // order relative to the channel's init message.
        listener.initCallback("YKSDK 插件初始化成功");
    }

    /**
     * 登陆
     */
    synchronized void login(final Activity context, final SDKConfigData sdkParams, final YFListener.LoginListener cb) {
        // login is synchronized on the instance. Both the params and the listener are stored
        // before any early return, so the switch-account handlers can report to this listener even
        // when this call returns early.
        Logger.msg("guopanSdk------------login-------------");
        sdkConfigData = sdkParams;
        loginListener = cb;
        // When a dialog is already showing, the call returns without asking the channel, and cb
        // gets no answer from this call.
        if (DialogUtil.isShowing()) {
            return;
        }

        Logger.msg("初始化成功与否：" + mIsInitSuc);
        // Before init succeeds, a one-shot Timer runs YFSDK's login after 1000 ms on the timer's
        // own thread. If that leads back here, the check runs again.
        if (mIGPApi == null || !mIsInitSuc) {
            // 尚未初始化完成，延迟1秒后重新登录
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    YFSDK.getInstance(context).login(context);
                    // Cancelling after the single run ends the Timer's background thread;
                    // otherwise each deferral would leave a thread alive.
                    timer.cancel();
                }
            }, 1000);

            return;
        }
        // 调用果盘登录接口
        mIGPApi.login(context, new IGPUserObsv() {
            @Override
            /*
            取值，
			GPUserResult.mErrCode = 0， 渠道登录成功
			GPUserResult.mErrCode = 1， 渠道登录失败 */
            public void onFinish(GPUserResult result) {
                switch (result.mErrCode) {
                    /**
                     *  渠道登录成功
                     */
                    case 0:
                        UserInfo userInfo = UserInfo.getInstance();
                        // Here sdkParams is login's own parameter, which shadows the field that
                        // initSDK sets.
                        userInfo.setChannel_id(sdkParams.getString("channel_id"));
                        userInfo.setChannelToken(mIGPApi.getLoginToken());
                        userInfo.setGame_uin(mIGPApi.getLoginUin());
                        // The channel token and uin are checked by the game server. Only its
                        // answer decides whether cb succeeds.
                        new NetUtils()
                                .setModle(userInfo)
                                .dowork(context, new NetCallBack<UserInfo, NetResultCode>() {

                                    @Override
                                    public void onInitSuccess(UserInfo result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        LoginResult loginResult = new LoginResult(result.getPlayer_id(), result.getChannel_id(), result.getAgent(), result.toStatJson().toString());
                                        loginResult.setToken(result.getPlayer_token());
                                        loginResult.setGameId(sdkParams.getString("game_id"));
                                        cb.succeed(loginResult);
                                    }

                                    @Override
                                    public void onInitFail(NetResultCode result) {
                                        try {
                                            DialogUtil.dismissDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        cb.failure(result.code, result.msg);
                                        Util.showNetFailToast(context, result.toString(), null);
                                    }
                                });
                        break;

                    /**
                     *  渠道登录失败
                     */
                    case 1:
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A fixed code 2 is reported instead of a server code, because no server
                        // request took place.
                        cb.failure(2, "渠道登录失败");
                        Util.showNetFailToast(context, "渠道登录失败", null);
                        break;

                    default:
                        break;
                }
            }
        });
    }


    /**
     * 角色登陆/升级
     *
     * @param rp RoleParams
     * @param cb YFListener.Listener
     */
    void roleDataUpload(final Activity context, final RoleParams rp, final YFListener.Listener cb) {
        // Three cases. A null rp fails with code 4. Data type 5, which pay uses for its own role
        // report, returns without calling cb. Anything else is stored and uploaded.
        if (rp == null) {
            cb.failure(4, "提交角色信息为空（YF）");
        } else if (rp.getDataType() == 5) {
            // 支付类型的角色数据不在此上报
            return;
        } else {
            // updateRoleParams stores rp statically only when jhVersionCode is above 120. UserInfo
            // keeps rp in every case.
            updateRoleParams(rp);
            UserInfo.getInstance().setRoleParams(rp);
            // The game server upload comes first. The channel upload happens only after it
            // succeeds, and cb hears success before the channel has answered.
            new RoleNetUtils()
                    .setModle(rp)
                    .dowork(context, new NetCallBack<RoleParams, NetResultCode>() {
                        @Override
                        public void onInitSuccess(RoleParams result) {
                            cb.succeed("提交角色信息成功");
                            GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
                            // The first test reads the caller's rp and the second reads the
                            // server's result. For example, rp type 2 gives 102, result type 1
                            // gives 100, and rp type 3 with result type 4 gives 101.
                            if (rp.getDataType() == 2) {
                                gpsdkPlayerInfo.mType = 102;
                            } else if (result.getDataType() == 1) {
                                gpsdkPlayerInfo.mType = 100;
                            } else {
                                gpsdkPlayerInfo.mType = 101;
                            }
                            gpsdkPlayerInfo.mGameLevel = rp.getRoleLevel();
                            gpsdkPlayerInfo.mPlayerId = rp.getRoleid();
                            gpsdkPlayerInfo.mPlayerNickName = rp.getRoleName();
                            gpsdkPlayerInfo.mServerId = rp.getServerId();
                            gpsdkPlayerInfo.mServerName = rp.getServerName();
                            // Balance, VIP level and party name are always sent as 0.00, "0" and
                            // an empty string. They do not depend on rp.
                            gpsdkPlayerInfo.mBalance = 0.00f;
                            gpsdkPlayerInfo.mGameVipLevel = "0";
                            gpsdkPlayerInfo.mPartyName = "";

                            // The channel's upload result is only logged, since cb has already
                            // been answered.
                            mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
                                // 角色信息上传后的异步通知
                                @Override
                                public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                                    Logger.msg("果盘上传:" + gpUploadPlayerInfoResult.mResultCode + "----0");
                                }
                            });
                        }

                        @Override
                        public void onInitFail(NetResultCode result) {
                            cb.failure(result.code, result.msg);
                        }
                    });
        }
    }

    /**
     * 执行支付
     *
     * @param callback YFListener.PayListener
     */
    void pay(final Activity context, final PayParams payParams, final YFListener.PayListener callback) {
        Logger.msg("GuoPanSdk------------Pay-------------");
        // The "placing order" dialog stays up until one of the NetUtil callbacks below dismisses
        // it.
        DialogUtil.showDialog(context, true, "正在下单");
        /**
         * 透传参数为空时使用CP订单号，补全VIP等级与角色等级
         */
        if (payParams.getExtension() == null || payParams.getExtension().trim().equals("")) {
            payParams.setExtension(payParams.getCpOrderId());
        }
        // Blank values are filled before the order request. For example, a null role level is sent
        // as "1" and a null VIP level as "0".
        payParams.setVipLevel(TextUtil.isStrNull(payParams.getVipLevel()) ? "0" : payParams.getVipLevel());
        payParams.setRoleLevel(TextUtil.isStrNull(payParams.getRoleLevel()) ? "1" : payParams.getRoleLevel());
        // The order is created on the game server first. Its returned PayParams supplies the order
        // id, product, price and extension for the channel purchase.
        new NetUtil()
                .setModle(payParams)
                .dowork(context, new NetCallBack<PayParams, NetResultCode>() {
                    @Override
                    public void onInitSuccess(PayParams result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This role snapshot is type 5. It is sent only after a successful order
                        // query, and type 5 is exactly what roleDataUpload skips.
                        RoleParams roleParams = new RoleParams();
                        roleParams.setRoleid(result.getRoleId());
                        roleParams.setRoleName(result.getRoleName());
                        roleParams.setRoleVip(TextUtil.isStrNull(result.getVipLevel()) ? "0" : result.getVipLevel());
                        roleParams.setRoleLevel(TextUtil.isStrNull(result.getRoleLevel()) ? "1" : result.getRoleLevel());
                        roleParams.setServerId(result.getServerId());
                        roleParams.setServerName(result.getServerName());
                        roleParams.setDataType(5);

                        GPSDKGamePayment payParam = new GPSDKGamePayment();
                        payParam.mItemName = result.getProductdesc();
                        payParam.mPaymentDes = result.getProductdesc();//Product name or description
                        payParam.mItemPrice = result.getPrice();
                        // The count parses the price's text. A value such as "6.5" makes
                        // Integer.valueOf throw; the exception is printed and mItemCount keeps the
                        // value GPSDKGamePayment gave it.
                        try {
                            payParam.mItemCount = Integer.valueOf("" + result.getPrice());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        payParam.mCurrentActivity = context;
                        // The server order id is passed as the channel serial number, and the
                        // order query later uses the same result object.
                        payParam.mSerialNumber = result.getOrderId();//Order Id
                        payParam.mItemId = result.getProductId();//Product Id
                        payParam.mReserved = result.getExtension();//透传
                        payParam.mPlayerId = result.getRoleId();  //角色ID
                        payParam.mPlayerNickName = result.getRoleName(); //角色名
                        payParam.mServerId = result.getServerId();
                        payParam.mServerName = result.getServerName();
                        // The rate is the coin number as a float.
                        payParam.mRate = result.getCoinNum();
                        // A null payResult produces no callback at all. Codes 0 and 7 both go to
                        // the order query, and every other code fails with 200, e.g. 4 gives
                        // failure(200, "用户取消").
                        mIGPApi.buy(payParam, new IGPPayObsv() {
                            @Override
                            public void onPayFinish(GPPayResult payResult) {
                                if (payResult != null) {
                                    switch (payResult.mErrCode) {

                                        case 0:
                                            // The server's query decides the outcome. On success
                                            // the charged role data is reported, callback
                                            // succeeds, and the pay params are stored when the
                                            // version allows.
                                            new QueryNetUtils()
                                                    .setModle(result)
                                                    .dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                                                        @Override
                                                        public void onInitSuccess(NetResultCode resultObj) {
                                                            Logger.msg("GuoPanSdk Query onInitSuccess");
                                                            RoleNetUtils roleNetUtils = new RoleNetUtils();
                                                            // The charge amount is taken from the caller's
                                                            // payParams price, not from the server's result.
                                                            roleNetUtils.setChargeMoney(payParams.getPrice());
                                                            // The role report is given a null callback, so its
                                                            // outcome does not change the pay result.
                                                            roleNetUtils.setModle(roleParams).dowork(context, null);
                                                            callback.succeed(resultObj.msg);
                                                            updatePayParams(payParams);
                                                        }

                                                        @Override
                                                        public void onInitFail(NetResultCode resultObj) {
                                                            Logger.msg("GuoPanSdk Query onInitFail");
                                                            callback.failure(resultObj.code, resultObj.msg);
                                                        }
                                                    });
                                            break;
                                        //未完成检测
                                        case 7:
                                            // Handled exactly like code 0: the order is confirmed
                                            // by querying the game server.
                                            new QueryNetUtils()
                                                    .setModle(result)
                                                    .dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                                                        @Override
                                                        public void onInitSuccess(NetResultCode resultObj) {
                                                            Logger.msg("GuoPanSdk Query onInitSuccess");
                                                            RoleNetUtils roleNetUtils = new RoleNetUtils();
                                                            roleNetUtils.setChargeMoney(payParams.getPrice());
                                                            roleNetUtils.setModle(roleParams).dowork(context, null);
                                                            callback.succeed(resultObj.msg);
                                                            updatePayParams(payParams);
                                                        }

                                                        @Override
                                                        public void onInitFail(NetResultCode resultObj) {
                                                            Logger.msg("GuoPanSdk Query onInitFail");
                                                            callback.failure(resultObj.code, resultObj.msg);
                                                        }
                                                    });
                                            break;

                                        case 5:
                                            callback.failure(200, "服务器错误");
                                            break;
                                        case 6:
                                            callback.failure(200, "后台正在轮循购买");
                                            break;
                                        case 8:
                                            callback.failure(200, "后台购买超时");
                                            break;
                                        case 1:
                                            callback.failure(200, "用户被限制");
                                            break;
                                        case 9:
                                            callback.failure(200, "登录态失效");
                                            break;
                                        case 3:
                                            callback.failure(200, "该订单已经完成");
                                            break;
                                        case 1000:
                                            callback.failure(200, "其他错误");
                                            break;
                                        case 4:
                                            callback.failure(200, "用户取消");
                                            break;
                                        case 2:
                                            callback.failure(200, "余额不足");
                                            break;
                                        case -2:
                                            callback.failure(200, "参数错误");
                                            break;
                                        case -1:
                                            callback.failure(200, "无登陆");
                                            break;
                                        default:
                                            // For unknown codes the message is the text of the
                                            // server's order PayParams, not of payResult.
                                            callback.failure(200, result.toString());
                                            break;
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onInitFail(NetResultCode result) {
                        // If order creation fails, a toast is shown and the pay listener gets
                        // the failure.
                        try {
                            DialogUtil.dismissDialog();
                            // Both calls share one try, so if dismissing throws the toast is
                            // skipped. callback.failure still runs after the catch.
                            Util.showNetFailToast(context, null, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.failure(result.code, result.msg);
                    }
                });


    }

    /**
     * 退出登录
     */
    void logout(final Activity activity, final YFListener.CommonListener cb) {
        commonListener = cb;
        // The server logout runs first. Only on its success are the channel logged out and
        // UserInfo cleared. cb is called either way.
        new LogoutNetUtils()
                .setModle(UserInfo.getInstance())
                .dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
                    @Override
                    public void onInitSuccess(NetResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The channel session is ended only after the game server has acknowledged
                        // the logout. On failure both the channel session and UserInfo are kept.
                        mIGPApi.logout();
                        UserInfo.resetInstance();
                        cb.callback();
                    }

                    @Override
                    public void onInitFail(NetResultCode result) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cb.callback();
                    }
                });
    }

    /**
     * 退出游戏 回收资源
     */
    void recycle(Activity context, final YFListener.CommonListener cl, final YFListener yfListener) {
        // The channel reports the exit outcome through onExitFinish. Only result code 1 leads to
        // any action here.
        mIGPApi.exit(new IGPExitObsv() {

            @Override
            public void onExitFinish(GPExitResult exitResult) {

                switch (exitResult.mResultCode) {
                    case 1:
                        // 渠道SDK确认退出，由游戏方结束游戏
                        UserInfo.recycleInstance();
                        // cl takes priority. With cl null, as from the back-press hooks,
                        // yfListener gets exitGameCallback, and with both null nothing is called.
                        if (cl != null) {
                            cl.callback();
                        } else {
                            if (yfListener != null) {
                                yfListener.exitGameCallback();
                            }
                        }

                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void updateRoleParams(RoleParams roleParams) {
        // The static copy is kept only above 120. For example, version 120 skips it but still logs
        // the version on every call.
        if (jhVersionCode > 120) {
            RoleParams.setRoleParams(roleParams);
        }
        Logger.msg("上传执行" + jhVersionCode);
    }

    private void updatePayParams(PayParams payParams) {
        // The same threshold as updateRoleParams applies. It is reached only after a pay query
        // succeeds, so failed or unconfirmed payments are never stored.
        if (jhVersionCode > 120) {
            PayParams.setPayParams(payParams);
        }
    }
}
