/*
 * Drives the SDK under Robolectric and checks what each game action produces in three places: the
 * callbacks gathered in app.calls, the JSON bodies SdkServer records per path, and the role the
 * channel keeps. Role reports go through the page's updateRoloInfo using the ROLE template.
 * Heartbeat timing runs on the test clock through App.idleFor, while real sleeps and App.waitFor
 * give requests sent over HTTP time to arrive. Further tests hook recorders onto YFSDK's activity
 * callback and listener, try each way of asking to exit, and follow a worker thread's crash.
 */
package com.zenralix.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.syrovia.yfsdk.ActivityCallbackAdapter;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    /**
     * Role report template. String.format fills dataType as a quoted string, so %d must stay the
     * only format specifier. The server later shows actorid a1 as role_id.
     */
    static final String ROLE = "{\"actorid\":\"a1\",\"name\":\"迎风\",\"serverid\":\"s1\",\"serverName\":\"一区\","
            + "\"level\":\"10\",\"gold\":\"99\",\"vip\":\"2\",\"dataType\":\"%d\"}";
    private static final String HEARTBEAT = "/player/user/heartbeat";
    private App app;

    /**
     * Starts a fresh app and logs in, then empties calls so that assertions see only the callbacks
     * caused by the test's own steps.
     */
    private App loggedIn() throws Exception {
        app = App.start();
        app.login();
        app.calls.clear();
        return app;
    }

    /**
     * Sends one report, then runs the main looper's due tasks so that anything the report posted
     * to the main thread has run before the test continues.
     */
    private void report(int dataType) {
        app.page().updateRoloInfo(String.format(ROLE, dataType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void settle() throws Exception {
        App.awaitNotices();
    }

    @Test
    public void aRoleReportReachesTheServerTheGameAndTheChannel() throws Exception {
        loggedIn();
        report(2);
        App.waitFor(() -> !app.calls.isEmpty());
        // Exactly one callback is expected. The server answers updateRoleInfo with 200 only when
        // player_token matches the token from its last login, so this also shows the report
        // carried the live login.
        assertEquals("[gameDataUploadCallback[200, 提交角色信息成功]]", app.calls.toString());
        JSONObject role = SdkServer.received("/player/userrole/updateRoleInfo").get(0).getJSONObject("role");
        assertEquals("a1", role.getString("role_id"));
        assertEquals(2, role.getInt("data_type"));
        App.idleFor(0);
        // After an idle pass, data type 2 is expected to reach the channel's copy of the role as
        // mType 102.
        assertEquals(102, App.channel.getLastPlayerInfo().mType);
    }

    @Test
    public void paymentRolesAndReportsWithAMissingKeyAreNotSent() throws Exception {
        loggedIn();
        report(5);
        app.page().updateRoloInfo(String.format(ROLE, 3).replace("\"gold\"", "\"coins\""));
        // Neither report may cause a request or a callback: one has data type 5, and the other has
        // data type 3 with gold renamed to coins. The 500 ms lets a request go out before the
        // empty checks.
        App.idleFor(500);
        assertTrue(SdkServer.received("/player/userrole/updateRoleInfo").isEmpty());
        assertTrue(app.calls.isEmpty());
    }

    @Test
    public void enteringTheGameStartsAHeartbeatThatCarriesTheServersRefer() throws Exception {
        loggedIn();
        report(1);
        // The first heartbeat sends an empty refer. Because data_type is 1, the server makes a new
        // refer for the player and returns it as msg.
        App.waitFor(() -> SdkServer.received(HEARTBEAT).size() == 1);
        JSONObject first = SdkServer.received(HEARTBEAT).get(0);
        assertEquals(1, first.getInt("data_type"));
        assertEquals("", first.getString("refer"));
        assertEquals("a1", first.getString("role_id"));
        App.idleFor(0);
        // The server's init answer gave 0 minutes, so the heartbeat keeps 5.
        App.idleFor(299_000);
        // The sleep lets a heartbeat already sent over HTTP arrive, so a count of 1 means none
        // went out by 299 000 ms, under the 300 000 ms of 5 minutes.
        Thread.sleep(200);
        assertEquals(1, SdkServer.received(HEARTBEAT).size());
        // Another 2 000 ms brings the clock to 301 000 ms, past one interval, so the second
        // heartbeat goes out with data_type 2.
        App.idleFor(2_000);
        App.waitFor(() -> SdkServer.received(HEARTBEAT).size() == 2);
        JSONObject second = SdkServer.received(HEARTBEAT).get(1);
        assertEquals(2, second.getInt("data_type"));
        // The second heartbeat carries the refer returned to the first. For data_type 2 the server
        // keeps the refer it has and returns it again, so the third heartbeat, 300 000 ms later,
        // must match.
        assertFalse(second.getString("refer").isEmpty());
        App.idleFor(300_000);
        App.waitFor(() -> SdkServer.received(HEARTBEAT).size() == 3);
        assertEquals(second.getString("refer"), SdkServer.received(HEARTBEAT).get(2).getString("refer"));
    }

    @Test
    public void theHeartbeatTakesTheServersIntervalAndStopsWhileTheActivityIsStopped() throws Exception {
        // The open answer's msg becomes "2", which is a 2-minute interval of 120 000 ms.
        app = App.start(() -> SdkServer.setInitAnswer(2, null));
        app.login();
        report(1);
        App.waitFor(() -> SdkServer.received(HEARTBEAT).size() == 1);
        // While the activity is stopped, 600 000 ms (five intervals) must add no heartbeat. The
        // sleep and idleFor(0) let a late request reach the server before the count.
        app.controller.pause().stop();
        App.idleFor(600_000);
        Thread.sleep(200);
        App.idleFor(0);
        assertEquals(1, SdkServer.received(HEARTBEAT).size());
        app.controller.restart().resume();
        App.idleFor(120_000);
        App.waitFor(() -> SdkServer.received(HEARTBEAT).size() == 2);
        assertEquals(2, SdkServer.received(HEARTBEAT).get(1).getInt("data_type"));
    }

    /**
     * Records name.event for pause, back and key presses. onKeyDown answers consumeKeys, so a
     * recorder either takes a key or passes it on.
     */
    private static ActivityCallbackAdapter recorder(List<String> events, String name, boolean consumeKeys) {
        return new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                events.add(name + ".onPause");
            }

            @Override
            public void onBackPressed() {
                events.add(name + ".onBackPressed");
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                events.add(name + ".onKeyDown");
                return consumeKeys;
            }
        };
    }

    @Test
    public void lifecycleEventsReachTheCallbackAndTheListenersInTheirOrder() throws Exception {
        app = App.start();
        List<String> events = new ArrayList<>();
        YFSDK sdk = YFSDK.getInstance(app.activity);
        sdk.setActivityCallback(recorder(events, "callback", true));
        sdk.addStatActivityListener(recorder(events, "listener", false));
        app.controller.pause();
        app.activity.onBackPressed();
        assertTrue(app.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The callback hears pause first and the listener hears back first. Because the callback
        // takes the key, the listener never sees onKeyDown, which is why activity.onKeyDown
        // returned true.
        assertEquals("[callback.onPause, listener.onPause, listener.onBackPressed, callback.onBackPressed, callback.onKeyDown]",
                events.toString());
        events.clear();
        // With the callback cleared, only the listener hears the key and the answer is false.
        sdk.setActivityCallback(null);
        assertFalse(sdk.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertEquals("[listener.onKeyDown]", events.toString());
    }

    /**
     * Clearing the killed-process record first keeps a kill from an earlier call in the same test
     * from satisfying the wait.
     */
    private void assertExits(Runnable ask) throws Exception {
        app = App.start();
        app.calls.clear();
        ShadowProcess.clearKilledProcesses();
        ask.run();
        App.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(app.activity.isFinishing());
        assertEquals("[exitGameCallback[]]", app.calls.toString());
    }

    @Test
    public void exitGameBackAndTheBackKeyEndTheGameOnTheChannelsConfirmation() throws Exception {
        assertExits(() -> app.activity.exitGame());
        assertExits(() -> app.activity.onBackPressed());
        assertExits(() -> app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void anExitTheChannelDoesNotConfirmDoesNothing() throws Exception {
        app = App.start();
        // The channel answers the exit with 2 instead of 1. After 500 ms the activity must still
        // be running and the process alive.
        App.channel.setExitCode(2);
        app.activity.exitGame();
        App.idleFor(500);
        assertFalse(app.activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void anUncaughtExceptionIsPostedThenHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The recording handler is installed in App.start's setup. The SDK is expected to send
            // the crash and then pass it on to this handler.
            App.start(() -> Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex)));
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "game-worker");
            crashing.start();
            crashing.join();
            // This is read right after join with no wait, so the crash must already be on the
            // server by the time the crashing thread ends.
            JSONObject crash = SdkServer.received("/api/crash/post_crash").get(0);
            assertTrue(crash.getString("crash").contains("IllegalStateException: boom"));
            assertEquals("game-worker", crash.getString("thread"));
            assertEquals("boom", handedOn.get(0).getMessage());
        } finally {
            // Restores the JVM-wide default handler so that later tests don't inherit the
            // recording one.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
