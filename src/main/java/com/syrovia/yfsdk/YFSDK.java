/*
 * Offers the game one shared entry point: getInstance builds the single instance and runs init,
 * which collects device data into Constant.deviceMsg and fills SDKConfigData with version and
 * manifest values. Init then sets up YFGame and YFPay and sends install, init and update requests;
 * their callbacks set the heartbeat interval, compare the signature and show the update dialog.
 * Activity lifecycle calls go to one callback and a list of listeners. Login, logout, payment and
 * data upload go to YFGame or YFPay. A role report of data type 1 starts a repeating heartbeat on
 * a CountDownTimer, whose fields type, refer and timer are also changed by onStart, onStop and
 * logout.
 */
package com.syrovia.yfsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syrovia.yfsdk.comInterface.IActivityListener;
import com.syrovia.yfsdk.init.InitNetUtils;
import com.syrovia.yfsdk.init.InstallNetUtils;
import com.syrovia.yfsdk.net.DeviceMsg;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.notice.NoticeNetUtil;
import com.syrovia.yfsdk.update.HeartBeatNetUtils;
import com.syrovia.yfsdk.update.UpdateNetUtil;
import com.syrovia.yfsdk.utils.ApkSignature;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.Logger;
import com.syrovia.yfsdk.utils.NoticeDialog;
import com.syrovia.yfsdk.utils.ToastDebug;
import com.syrovia.yfsdk.utils.UpdateTipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class YFSDK {
    final static int TYPE_GAME = 1;
    final static int TYPE_PAY = 2;
    final static int TYPE_APPLICATION = 3;
    final static String LOGTAG = "YF_SDK";
    /**
     * Static, so one listener serves every instance; init replaces it only when given a non-null
     * listener, so a later init(activity, null) keeps the earlier one.
     */
    static YFListener yfOverallListener; // 监听器
    private static YFSDK instance; // 单例对象
    private final Handler mainThreadHandler;
    HeartBeatParams heartBeatParams;
    /**
     * Current heartbeat countdown: null until the first type-1 role report and again after logout;
     * onStart restarts it and onStop cancels it.
     */
    CountDownTimer timer;
    Context context;
    /**
     * Value returned by the last successful heartbeat upload, sent back with the next one; empty
     * until the first success.
     */
    String refer = "";
    /**
     * Heartbeat data type: set to 1 by a type-1 role report, and to 2 after a successful upload or
     * on onStart/onStop while a timer exists.
     */
    int type = 0;
    /**
     * Guards the body of init so it runs once per instance; set only after every request has been
     * dispatched, while their callbacks may still be pending.
     */
    private boolean isInit = false;
    private SDKConfigData developInfo;
    //游戏心跳每隔时间（分钟)
    private int heartBeatTime = 0;
    private LoginResult loginResult;
    private RoleParams roleParams;    //角色参数
    private IActivityListener activityCallback;
    /**
     * Null until init runs, so addStatActivityListener called before init drops the listener
     * without notice.
     */
    private List<IActivityListener> activityListners;
    private UpdateTipsDialog tipsDialog;


    /**
     * The context is kept for toasts, package lookups and network calls made later from callbacks.
     */
    public YFSDK(Context context) {
        this.context = context;
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean showFloatView(Context context, boolean show) {
        return YFGame.getInstance().showFloatView(context, show);
    }


    /**
     * 用来获取YFSDK对象的单例
     *
     * @param context 应用的第一个上下文对象,第一次调用时必须是Activity
     * @return YFSDK单例
     */
    public static YFSDK getInstance(Context context) {
        // The first call casts its argument to Activity, so a non-Activity context throws
        // ClassCastException there; later calls ignore the argument and return the existing
        // instance.
        if (instance == null) {
            instance = new YFSDK(context);
            //初始化方法要提前

            instance.init((Activity) context, null);
        }

        return instance;
    }

    /**
     * 获取开发者所有参数
     */
    public SDKConfigData getSDKParams() {
        return this.developInfo;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Holds just one callback, which a later call replaces; use addStatActivityListener for
        // several.
        this.activityCallback = callback;
        Logger.msg("测试：setActivityCallback");
    }

    public void addStatActivityListener(ActivityCallbackAdapter callbackAdapter) {
        if (activityListners != null) {
            // Listeners are kept in insertion order, duplicates included, and lifecycle calls
            // reach them in that order.
            activityListners.add(callbackAdapter);
        }
    }


    /**
     * Creates a throwaway WebView only to read its default user agent; as with any WebView, this
     * has to run on the UI thread.
     */
    private static String getUserUa(Context ctx) {
        WebView web = new WebView(ctx);
        web.layout(0, 0, 0, 0);
        WebSettings ws = web.getSettings();
        return ws.getUserAgentString();
    }


    public synchronized void init(Activity activity, YFListener listener) {
        if (listener != null) {
            yfOverallListener = listener;
        }

        // First run only: everything below sets state that later methods read, such as
        // developInfo, Constant.deviceMsg and tipsDialog.
        if (isInit == false) {
            Logger.setLog(true);
            activityListners = new ArrayList<>();    //活动监听器

            PackageManager pm = context.getPackageManager();
            ApplicationInfo appinfo = null;
            PackageInfo packageInfo = null;
            // If the package lookup fails, both stay null and the fallback version values below
            // are used.
            try {
                appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            //获取useragent和androidId
            Constant.deviceMsg = new DeviceMsg();
            // Each group of device reads has its own try, so a failure leaves its own fields unset
            // without stopping resolution and config setup below.
            try {
                Constant.deviceMsg.userua = getUserUa(activity);
                Constant.deviceMsg.androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

            } catch (Exception e) {
                e.printStackTrace();
            }
            //获取手机信息
            try {
                // Either call can throw SecurityException when phone-state permission is missing;
                // deviceinfo is assigned first, so a throw from getSerial still keeps it.
                Constant.deviceMsg.deviceinfo = tm.getLine1Number()+"||android"+Build.VERSION.RELEASE;
                Constant.deviceMsg.imeil = Build.getSerial();
            } catch (Exception e) {
                e.printStackTrace();
            }


            //获取分辨率
            Point point = new Point();
            // Fills point with the display size in pixels.
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            Constant.deviceMsg.widthPixels = point.x;
            Constant.deviceMsg.heightPixels = point.y;
            //本地存储sdk信息
            ComponentFactory.getInstance().init(activity);
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
            // versionCode is stored as text, for example 12 becomes "12".
            if (packageInfo != null) {
                developInfo.put("version_code", packageInfo.versionCode + "");
                developInfo.put("version_name", packageInfo.versionName);
            } else {
                developInfo.put("version_code", "100");
                developInfo.put("version_name", "1.0.0");
            }
            if (appinfo != null) {
                // Bundle.getInt returns 0 for a missing key, so an absent GAMEID or CHANNELID is
                // stored as "0".
                developInfo.put("game_id", "" + appinfo.metaData.getInt("GAMEID"));
                developInfo.put("channel_id", "" + appinfo.metaData.getInt("CHANNELID"));
                developInfo.put("toast_debug", "" + appinfo.metaData.getBoolean("JHTOASTDEBUG"));

            }


            //渠道初始化
            YFGame.getInstance().initSdk(activity);
            YFPay.getInstance().init();


            //推广安装信息上传
            InstallNetUtils installNetUtils = new InstallNetUtils();
            // No callback is given, so the install report's result is not observed.
            installNetUtils.dowork(activity, null);

            // 尝试初始化网络
            InitNetUtils nu = new InitNetUtils();
            nu.dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
                @Override
                public void onInitSuccess(NetResultCode tInitSuccess) {
                    // The reply's msg is comma-separated: the first field is the heartbeat
                    // interval in minutes, and an optional second field is the expected signature.
                    // For example "10,ABC" gives a signature check against "ABC" and heartBeatTime
                    // 10.
                    String str[] = tInitSuccess.msg.split(",");
                    for (int i = 0; i < str.length; i++) {
                        Logger.msg(str[i] + "**" + str.length);
                    }
                    ApkSignature apkSignature = new ApkSignature();
                    if (str.length > 1) {
                        //签名校验
                        if (!str[1].toString().trim().equals(apkSignature.getSignatureInfo(activity))) {
                            //退出
                            android.os.Process.killProcess(android.os.Process.myPid());
                            Logger.msg("*游戏校验失败");
                        } else {
                            ToastDebug.getToastDebug(context).show("初始化完成");
                            Logger.msg("*初始化完成");
                        }
                    } else {
                        ToastDebug.getToastDebug(context).show("初始化完成");

                    }
                    // A non-numeric first field throws NumberFormatException inside this callback,
                    // and heartBeatTime keeps its old value.
                    heartBeatTime = Integer.parseInt(str[0]);
                }

                @Override
                public void onInitFail(NetResultCode tInitFail) {
                    if (tInitFail != null) {
                        ToastDebug.getToastDebug(context).show(tInitFail.msg);
                    }
                }
            });

            //自动更新
            tipsDialog = new UpdateTipsDialog(activity);
            UpdateNetUtil upd = new UpdateNetUtil();
            upd.dowork(activity, new NetCallBack<JSONObject, NetResultCode>() {
                @Override
                public void onInitSuccess(JSONObject tInitSuccess) {

                    ToastDebug.getToastDebug(context).show("游戏更新请求成功");
                    // is_enforce equal to 1 makes the update mandatory; any other value, or a
                    // missing key (optInt gives 0), leaves it optional.
                    JSONObject ob = tInitSuccess.optJSONObject("data");
                    String title = "游戏更新";
                    String tips = ob.optString("content");
                    int isEnforceNum = ob.optInt("is_enforce");
                    String url = ob.optString("update_url");
                    boolean isEnforce = false;
                    if (isEnforceNum == 1) {
                        isEnforce = true;
                    }

                    tipsDialog.show(title, tips, isEnforce, url);
                }

                @Override
                public void onInitFail(NetResultCode tInitFail) {
                    ToastDebug.getToastDebug(context).show(tInitFail.msg);
                }
            });
            isInit = true;
        }
    }

    //游戏公告
    public void showNotice(Context context) {
        Logger.msg("YFSDK showNotice");
        // The notice request runs on the Timer's own thread after a 3000 ms delay; each call makes
        // a new Timer.
        int delayTime = 3000;//延时3秒
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                NoticeNetUtil noticeNetUtil = new NoticeNetUtil();

                noticeNetUtil.dowork(context, new NetCallBack<JSONObject, NetResultCode>() {
                    @Override
                    public void onInitSuccess(JSONObject tInitSuccess) {
                        JSONObject data = tInitSuccess.optJSONObject("data");
                        String title = data.optString("title");
                        String content = data.optString("content");
                        NoticeDialog noticeDialog = new NoticeDialog(context);
                        noticeDialog.show(title, content);
                    }

                    @Override
                    public void onInitFail(NetResultCode tInitFail) {
                        ToastDebug.getToastDebug(context).show(tInitFail.msg);
                    }

                });
                // Cancelling from inside the task only stops further runs and ends the timer
                // thread; the request already dispatched is not affected.
                timer.cancel();
            }
        }, delayTime);
    }


    // 之后来控制活动声明周期
    public void onCreate(Bundle savedInstanceState) {
        // The single callback is notified before the listeners; most lifecycle methods below
        // follow the same order.
        Logger.msg("YFSDK onCreate1");
        if (this.activityCallback != null) {
            this.activityCallback.onCreate(savedInstanceState);
        }
        Logger.msg("YFSDK onCreate");
        if (activityListners != null) {
            Logger.msg("YFSDK onCreate activityListeners:" + activityListners.size());
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onCreate(savedInstanceState);
            }
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (this.activityCallback != null) {
            this.activityCallback.onActivityResult(requestCode, resultCode, data);
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onStart() {

        if (this.activityCallback != null) {
            this.activityCallback.onStart();
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onStart();
            }
        }
        // CountDownTimer.start restarts the countdown from the full interval, so returning to the
        // foreground delays the next heartbeat by a whole period.
        if (timer != null) {
            timer.start();
            type = 2;
        }
    }

    public void onPause() {
        if (this.activityCallback != null) {
            this.activityCallback.onPause();
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onPause();
            }
        }
    }

    public void onResume() {

        if (this.activityCallback != null) {
            this.activityCallback.onResume();
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onResume();
            }
        }

    }

    public void onNewIntent(Intent intent) {

        if (this.activityCallback != null) {
            this.activityCallback.onNewIntent(intent);
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (this.activityCallback != null) {
            this.activityCallback.onStop();
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onStop();
            }
        }
        // The timer is cancelled but kept, so the next onStart can restart it.
        if (timer != null) {
            timer.cancel();
            type = 2;
        }
    }

    public void onDestroy() {

        if (this.activityCallback != null) {
            this.activityCallback.onDestroy();
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onDestroy();
            }
        }

    }

    public void onRestart() {

        if (this.activityCallback != null) {
            this.activityCallback.onRestart();
        }

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onRestart();
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {

        if (this.activityCallback != null) {
            this.activityCallback.onConfigurationChanged(newConfig);
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onConfigurationChanged(newConfig);
            }
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (this.activityCallback != null) {
            this.activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // With a callback set, its result is returned and the listeners are skipped; without one,
        // every listener is called, their results are ignored and false is returned.
        if (this.activityCallback != null) {
            isExit = this.activityCallback.onKeyDown(keyCode, event);
        } else {
            if (activityListners != null) {
                for (int i = 0; i < activityListners.size(); i++) {
                    activityListners.get(i).onKeyDown(keyCode, event);

                }
            }
        }
        return isExit;
    }

    public void onBackPressed() {

        // Unlike the other lifecycle methods, listeners are notified before the single callback
        // here and in finish.
        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).onBackPressed();
            }
        }

        if (this.activityCallback != null) {
            this.activityCallback.onBackPressed();
        }
    }

    public void finish() {

        if (activityListners != null) {
            for (int i = 0; i < activityListners.size(); i++) {
                activityListners.get(i).finish();
            }
        }
        if (this.activityCallback != null) {
            this.activityCallback.finish();
        }
    }

    public void quikLogin(Activity activity) {
        YFGame.getInstance().quikLogin(activity);
    }

    /**
     * sdk登陆
     *
     * @param activity 上下文
     */
    public void login(Activity activity) {

        YFGame.getInstance().login(activity);
    }

    /**
     * 登出
     *
     * @param activity 当前activity
     */
    public void logout(Activity activity, String number) {
        YFGame.getInstance().logout(activity, number);
        // The timer is cancelled and dropped, so a later onStart does not start the heartbeat
        // again; the next type-1 role report starts a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 登出
     *
     * @param activity 当前activity
     */
    @Deprecated
    public void logout(Activity activity) {
        YFGame.getInstance().logout(activity);
        // Same timer handling as the two-argument logout.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 渠道退出
     *
     * @param activity 当前activity
     */
    public void exitGame(Activity activity) {
        YFGame.getInstance().exitGame(activity);
    }

    /**
     * @param activity activity
     * @param cb       回调
     */
    public void checkUpdate(Activity activity, YFListener.Listener cb) {
        YFGame.getInstance().checkUpdate(activity, cb);
    }

    /**
     * @param dataType 游戏提交数据类型
     * @param rp       当前游戏数据
     */
    public void gameDataUpload(Activity activity, int dataType, RoleParams rp) {
        // Kept in a field; the heartbeat itself uses the rp passed into heartBeat.
        roleParams = rp;
        // The test uses rp.getDataType(), not the dataType argument. A running timer is cancelled,
        // and a new heartbeat for this role starts at type 1.
        if (rp.getDataType() == 1) {
            if (timer != null) {
                timer.cancel();
            }
            type = 1;
            // Uses the login result stored by LoginResult; if that is null, the setters in
            // heartBeat throw, the exception is logged, and the params stay partly filled.
            heartBeat(rp, LoginResult.getLoginResult());

        }
        YFGame.getInstance().gameDataUpload(activity, dataType, rp);
    }

    /**
     * 游戏等级
     *
     * @param activity 当前activity
     * @param cb       监听器
     */
    public void getPlayerLevel(Activity activity, YFListener.Listener cb) {
        YFGame.getInstance().getPlayerLevel(activity, cb);
    }

    /**
     * 支付方法
     *
     * @param activity  上下文对象
     * @param payParams 游戏参数
     */
    public void pay(Activity activity, PayParams payParams) {
        YFPay.getInstance().pay(activity, payParams);
    }


    /**
     * Fills heartBeatParams, sends an immediate upload when type is 1, then starts a countdown of
     * heartBeatTime minutes. When the countdown ends it sends a type-2 upload and calls itself
     * again to start the next countdown. If a type-1 upload has not succeeded by then, type is
     * still 1, so the next call sends another type-1 upload as well.
     */
    final void heartBeat(RoleParams roleParams, LoginResult loginResult) {
        Logger.msg("开始心跳" + type);
        heartBeatParams = new HeartBeatParams();
        // One try wraps all setters, so the first exception leaves the remaining fields unset and
        // the object is still used below.
        try {
            //参数赋值
            heartBeatParams.setDataType(type);
            heartBeatParams.setAgentId(loginResult.getAgent());
            heartBeatParams.setchannelID(developInfo.getString("channel_id"));
            heartBeatParams.setDeviceId(Constant.deviceMsg.androidId);
            heartBeatParams.setServiceId(roleParams.getServerId());
            heartBeatParams.setRoleId(roleParams.getRoleid());
            heartBeatParams.setRefer(refer);
            heartBeatParams.setPlayerToken(loginResult.getToken());
            heartBeatParams.setPlayerId(loginResult.getUid());
            heartBeatParams.setGameId(developInfo.getString("game_id"));
            heartBeatParams.setLoginTime(loginResult.getLogin_time());

        } catch (Exception e) {
            Logger.msg("心跳参数为空");
        }
        if (type == 1) {
            // The first upload always carries an empty refer; its reply's msg becomes the refer
            // sent with later beats.
            heartBeatParams.setRefer("");
            HeartBeatNetUtils heartBeatNetUtils = new HeartBeatNetUtils();
            heartBeatNetUtils.setModle(heartBeatParams).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                @Override
                public void onInitSuccess(NetResultCode tInitSuccess) {
                    refer = tInitSuccess.msg;
                    type = 2;
                    Logger.msg("心跳上传成功");
                }

                @Override
                public void onInitFail(NetResultCode tInitFail) {
                    Logger.msg("心跳上传失败");
                }
            });

        }
        if (heartBeatTime == 0) {
            heartBeatTime = 5;    //默认5分钟
        }
        // With the 5-minute default this is 5 × 60 × 1000 = 300000 ms; the 1000 ms ticks do
        // nothing.
        timer = new CountDownTimer(heartBeatTime * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reuses the same params object, switched to type 2 and given the latest refer.
                heartBeatParams.setDataType(2);
                heartBeatParams.setRefer(refer);
                new HeartBeatNetUtils().setModle(heartBeatParams).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                    @Override
                    public void onInitSuccess(NetResultCode tInitSuccess) {
                        Logger.msg("心跳上传成功");
                        refer = tInitSuccess.msg;
                        type = 2;
                    }

                    @Override
                    public void onInitFail(NetResultCode tInitFail) {
                        Logger.msg("心跳上传失败");
                    }
                });
                timer.cancel();
                // The recursive call overwrites the timer field with a new countdown, using the
                // roleParams and loginResult captured when this cycle began.
                heartBeat(roleParams, loginResult);
            }
        }.start();
    }
}
