package com.zenralix.usdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.StandInGPApi;
import com.sdk.channel_guopan.GuoPanSdk;
import com.sdk.channel_guopan.model.UserInfo;
import com.sdk.channel_guopan.util.YFJHSplashActivity;
import com.syrovia.yfsdk.ComponentFactory;
import com.syrovia.yfsdk.LoginResult;
import com.syrovia.yfsdk.YFGame;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFPay;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.server.SdkServer;
import com.syrovia.yfsdk.utils.DialogUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app as a user starts it, for the tests and AppStart: a fresh SDK, the stand-in server and
 * channel, the splash followed into MainActivity.
 */
public class App {
    /** The channel SDK stand-in, fresh for each start. */
    public static StandInGPApi channel;
    /** The YFListener calls the game got since start-up, as "name[args]". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /**
     * @param beforeStart runs once the SDK and server are fresh, before the splash opens
     */
    public static App start(Runnable beforeStart) throws Exception {
        SdkServer.start();
        SdkServer.reset();
        DialogUtil.dismissDialog();
        for (Class<?> c : new Class<?>[]{YFSDK.class, YFGame.class, YFPay.class, ComponentFactory.class, GuoPanSdk.class}) {
            set(c, "instance", null);
        }
        set(YFSDK.class, "yfOverallListener", null);
        set(GPApiFactory.class, "api", channel = new StandInGPApi());
        set(LoginResult.class, "loginResult", null);
        UserInfo.recycleInstance();
        beforeStart.run();

        ActivityController<YFJHSplashActivity> splash = Robolectric.buildActivity(YFJHSplashActivity.class).setup();
        idleFor(3100);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        App app = new App();
        app.controller = Robolectric.buildActivity(MainActivity.class, next).create();
        // MainActivity posts its own SDK init: run up to it, so that the recorder hears every answer after it.
        Field listener = YFSDK.class.getDeclaredField("yfOverallListener");
        listener.setAccessible(true);
        while (listener.get(null) == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        app.record(listener);
        app.controller.start().postCreate(null).resume().visible();
        app.activity = app.controller.get();
        return app;
    }

    public static App start() throws Exception {
        return start(() -> { });
    }

    /** Puts a recorder in front of the game's listener, which still gets every call. */
    private void record(Field field) throws Exception {
        Object game = field.get(null);
        field.set(null, Proxy.newProxyInstance(YFListener.class.getClassLoader(), new Class<?>[]{YFListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    return method.invoke(game, args);
                }));
    }

    public static void set(Class<?> c, String name, Object value) {
        try {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public ShadowWebView webView() {
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
    }

    public MainActivity.JSInterface page() {
        return (MainActivity.JSInterface) webView().getJavascriptInterface("JSInterface");
    }

    /** The page's bridge login, with its 2.5 s delay, until the page gets _loginCheck. */
    public String login() {
        String before = webView().getLastLoadedUrl();
        page().login();
        idleFor(2500);
        waitFor(() -> !webView().getLastLoadedUrl().equals(before) && webView().getLastLoadedUrl().contains("_loginCheck"));
        return webView().getLastLoadedUrl();
    }

    /**
     * Each login asks for the notice 3 s later from a timer thread: lets those requests end
     * within the test that made them, so no answer lands in the next one.
     */
    public static void awaitNotices() throws InterruptedException {
        long logins = SdkServer.received("/player/user/login").stream()
                .filter(request -> !request.optString("utoken").isEmpty()).count();
        waitFor(() -> SdkServer.received("/index/system/notice").size() >= logins);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background requests and the main looper run until the condition holds, for up to 8 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
