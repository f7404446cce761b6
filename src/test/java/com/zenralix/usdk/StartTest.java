/*
 * Checks the start path under Robolectric: the splash art and fade, the game page loaded with its
 * query and bridge, and the first requests and toasts after SDK and channel init. Other tests
 * change SdkServer's answers or the network through App.start's setup to cover a foreign app
 * signature, an enforced update and a start without a network.
 */
package com.zenralix.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sdk.channel_guopan.util.YFJHSplashActivity;
import com.syrovia.yfsdk.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashFadesInThenOpensTheGamePageWithItsBridge() throws Exception {
        App app = App.start();
        assertEquals("https://game-usdk.example/index.html?p=prod&e=10&td_channelid=USDK", app.webView().getLastLoadedUrl());
        assertNotNull(app.page());
        // The plug-in's own message came before the game's listener was set; the channel's answer after.
        assertEquals("[initCallback[渠道初始化成功]]", app.calls.toString());
        App.waitFor(() -> ShadowToast.showedToast("初始化完成"));
        JSONObject install = SdkServer.received("/index/system/install").get(0);
        assertEquals("1001", install.getString("game_id"));
        assertEquals("31", install.getString("channel_id"));
        assertEquals("1", SdkServer.received("/index/system/open").get(0).getString("version_code"));
        // No newer version is set, so the update path answers 201. Its msg 已是最新版本 is expected as a
        // toast, with no dialog.
        App.waitFor(() -> ShadowToast.showedToast("已是最新版本"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void splashShowsTheArtOfTheOrientationFadingInForThreeSeconds() {
        RuntimeEnvironment.setQualifiers("+land");
        long start = SystemClock.uptimeMillis();
        YFJHSplashActivity splash = Robolectric.buildActivity(YFJHSplashActivity.class).setup().get();
        // The art is the first child of the first view group under the content view. With +land it
        // must come from the landscape drawable.
        ImageView art = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.mgsdk_sdk_splash_landscape, shadowOf(art.getDrawable()).getCreatedFromResId());
        // Robolectric plays the fade frame by frame on its clock; the game opens when it ends.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aForeignSignatureInTheInitAnswerKillsTheProcess() throws Exception {
        // The open answer's msg becomes "0," followed by this signature. The process is expected
        // to be killed before init's toast appears.
        App.start(() -> SdkServer.setInitAnswer(0, "3082foreign"));
        App.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(ShadowToast.showedToast("初始化完成"));
    }

    @Test
    public void anEnforcedUpdateCannotBeCancelledAndOpensItsUrl() throws Exception {
        App app = App.start(() -> {
            try {
                // Version 2 must be newer than the app's version_code, so the server answers 200
                // with this content, is_enforce 1 and the URL. The catch rethrows the checked
                // JSONException, which a Runnable can't throw.
                SdkServer.setLatestVersion(2, "修复若干问题", true, "https://dl.example/game.apk");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复若干问题", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Confirming is expected to open the update URL as an ACTION_VIEW intent from the game's
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idleFor(0);
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://dl.example/game.apk", view.getDataString());
    }

    @Test
    public void offlineTheGameStillStartsAndNothingReachesTheServer() throws Exception {
        App app = App.start(() -> shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null));
        // This is checked without waiting, so the toast must appear during start.
        assertTrue(ShadowToast.showedToast("请检查网络"));
        assertNotNull(app.page());
        // The sleep gives any request sent over HTTP time to arrive before the empty checks.
        Thread.sleep(300);
        assertTrue(SdkServer.received("/index/system/install").isEmpty());
        assertTrue(SdkServer.received("/index/system/open").isEmpty());
    }
}
