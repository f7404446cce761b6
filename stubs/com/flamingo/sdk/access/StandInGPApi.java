/*
 * Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which this build cannot have.
 * It answers on the main thread as the channel's screens would, without showing any:
 * init 0 with an app id and key, else 2; login 0 with a fresh token for its account (1 after a
 * test's failNextLogin()); buy 4 (the user cancelled) unless a test has called answerNextBuy(); exit
 * 1 (confirmed); upload 0.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class StandInGPApi implements IGPApi {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IGPSDKInnerEventObserver observer;
    private String uin = "800001";
    private String token;
    private int exitCode = 1;
    private int nextBuyCode = 4;
    private boolean failNextLogin;
    private GPSDKGamePayment lastPayment;
    private GPSDKPlayerInfo lastPlayerInfo;

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    /**
     * Keeps only the last observer.
     */
    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        this.observer = observer;
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, final IGPSDKInitObsv obsv) {
        final GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
        handler.post(() -> obsv.onInitFinish(result));
    }

    @Override
    public void login(Context context, final IGPUserObsv obsv) {
        final GPUserResult result = new GPUserResult();
        if (failNextLogin) {
            result.mErrCode = 1;
            failNextLogin = false;
        } else {
            token = UUID.randomUUID().toString();
        }
        handler.post(() -> obsv.onFinish(result));
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public void logout() {
        token = null;
    }

    @Override
    public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
        lastPayment = payment;
        final GPPayResult result = new GPPayResult();
        result.mErrCode = nextBuyCode;
        nextBuyCode = 4;
        handler.post(() -> obsv.onPayFinish(result));
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, final IGPUploadPlayerInfoObsv obsv) {
        lastPlayerInfo = info;
        handler.post(() -> obsv.onUploadFinish(new GPUploadPlayerInfoResult()));
    }

    @Override
    public void exit(final IGPExitObsv obsv) {
        final GPExitResult result = new GPExitResult();
        result.mResultCode = exitCode;
        handler.post(() -> obsv.onExitFinish(result));
    }

    /**
     * For tests: what the next buy answers instead of 4, 0 being paid.
     */
    public void answerNextBuy(int code) {
        nextBuyCode = code;
    }

    /**
     * For tests: the next login fails.
     */
    public void failNextLogin() {
        failNextLogin = true;
    }

    /**
     * For tests: what the next exits answer.
     */
    public void setExitCode(int code) {
        exitCode = code;
    }

    public GPSDKGamePayment getLastPayment() {
        return lastPayment;
    }

    public GPSDKPlayerInfo getLastPlayerInfo() {
        return lastPlayerInfo;
    }

    /**
     * For tests: the user logs out in the channel's own screen.
     */
    public void logoutFromChannel() {
        token = null;
        observer.onSdkLogout();
    }

    /**
     * For tests: the user switches to another account in the channel's own screen.
     */
    public void switchAccount(String newUin) {
        uin = newUin;
        token = UUID.randomUUID().toString();
        observer.onSdkSwitchAccount();
    }
}
