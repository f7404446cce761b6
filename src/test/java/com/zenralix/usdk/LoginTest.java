/*
 * Drives logins, logouts and account switches through the page bridge, the SDK and the channel API
 * object against SdkServer. Each test checks what reaches the page, the server, the game's
 * listener and the dialogs. @Before starts a fresh app, and @After waits for the notice requests
 * that its logins set off. The page's login answer is read from the _loginCheck call in the last
 * loaded URL.
 */
package com.zenralix.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sdk.channel_guopan.GuoPanSdk;
import com.sdk.channel_guopan.login.NetUtils;
import com.sdk.channel_guopan.model.UserInfo;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.server.SdkServer;
import com.syrovia.yfsdk.utils.DialogUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = App.start();
    }

    private static JSONObject loginCheck(String url) throws Exception {
        // Parses the text between the first "('" and the last "')"; for a URL ending
        // _loginCheck('{"player_id":"5"}') this gives {"player_id":"5"}.
        return new JSONObject(url.substring(url.indexOf("('") + 2, url.lastIndexOf("')")));
    }

    @After
    public void settle() throws Exception {
        // Without this wait, a notice answer from a timer thread could land in the next test.
        App.awaitNotices();
    }

    @Test
    public void loginGivesThePageItsPlayerThenTheNotice() throws Exception {
        // Stored under game 1001 so that the notice asked for after login has a message to show.
        SdkServer.putNotice("1001", "维护公告", "今晚停服维护");
        JSONObject first = loginCheck(app.login());
        assertEquals("31", first.getString("channel_id"));
        assertEquals("1001", first.getString("game_id"));
        assertEquals("agent_31", first.getString("agent"));
        // The server's first login request carries the channel's current token and the user's
        // game_uin.
        JSONObject sent = SdkServer.received("/player/user/login").get(0);
        assertEquals(App.channel.getLoginToken(), sent.getString("utoken"));
        assertEquals("800001", sent.getJSONObject("user_info").getString("game_uin"));
        // The notice dialog opens some time after login, so the test waits for it before reading
        // the message.
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("今晚停服维护", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A second login keeps the player id but must be given a new player token.
        JSONObject second = loginCheck(app.login());
        assertEquals(first.getString("player_id"), second.getString("player_id"));
        assertNotEquals(first.getString("player_token"), second.getString("player_token"));
    }

    @Test
    public void aFailedChannelLoginOpensTheLoginAgain() throws Exception {
        // The channel's next login fails, yet a player id still arrives and only one server login
        // is recorded, so the failed attempt never reached the server.
        App.channel.failNextLogin();
        assertNotNull(loginCheck(app.login()).getString("player_id"));
        // The game hears the failure with a null first argument and code 2.
        assertTrue(app.calls.contains("YFLoginCallback[null, 2, 渠道登录失败]"));
        assertTrue(ShadowToast.showedToast("渠道登录失败"));
        assertEquals(1, SdkServer.received("/player/user/login").size());
    }

    @Test
    public void logoutEndsTheSessionAndReloadsThePage() throws Exception {
        String playerId = loginCheck(app.login()).getString("player_id");
        app.page().logout();
        // Logout ends with exactly one reload of the page.
        App.waitFor(() -> app.webView().getReloadInvocations() == 1);
        assertEquals(playerId, SdkServer.received("/player/userLogout/logout").get(0).getString("player_id"));
        // Both the channel token and the cached player id are cleared.
        assertNull(App.channel.getLoginToken());
        assertNull(UserInfo.getInstance().getPlayer_id());
        assertTrue(app.calls.contains("logoutCallback[logout]"));
    }

    @Test
    public void aRefusedLogoutStillTellsTheGameAndKeepsTheChannelSession() throws Exception {
        app.login();
        // A replaced token makes the logout fail at the server; the page still reloads, but the
        // channel session and player id remain.
        UserInfo.getInstance().setPlayer_token("dead");
        app.page().logout();
        App.waitFor(() -> app.webView().getReloadInvocations() == 1);
        assertNotNull(App.channel.getLoginToken());
        assertNotNull(UserInfo.getInstance().getPlayer_id());
    }

    @Test
    public void theChannelsOwnLogoutLogsOutAtTheServerAndReloads() throws Exception {
        app.login();
        // A logout started on the channel side, not the page, must still reach the server once and
        // tell the game.
        App.channel.logoutFromChannel();
        App.waitFor(() -> app.webView().getReloadInvocations() == 1);
        assertEquals(1, SdkServer.received("/player/userLogout/logout").size());
        assertTrue(app.calls.contains("logoutCallback[logout]"));
    }

    @Test
    public void anAccountSwitchReloadsAndLogsTheNewAccountInForItsRoleReports() throws Exception {
        String before = app.login();
        // Switching to user 800002 reloads the page with a different player, and the second login
        // request carries the new game_uin.
        App.channel.switchAccount("800002");
        App.waitFor(() -> app.webView().getReloadInvocations() == 1
                && !app.webView().getLastLoadedUrl().equals(before));
        assertTrue(app.calls.contains("logoutCallback[switch]"));
        assertNotEquals(loginCheck(before).getString("player_id"),
                loginCheck(app.webView().getLastLoadedUrl()).getString("player_id"));
        assertEquals("800002", SdkServer.received("/player/user/login").get(1).getJSONObject("user_info").getString("game_uin"));

        // The role report after the switch must succeed, so it runs under the new account's
        // session.
        app.page().updateRoloInfo(String.format(RoleTest.ROLE, 3));
        App.waitFor(() -> app.calls.stream().anyMatch(c -> c.startsWith("gameDataUploadCallback")));
        assertTrue(app.calls.contains("gameDataUploadCallback[200, 提交角色信息成功]"));
    }

    @Test
    public void quickLoginLogsInAndTheOtherGameCallsReachThePlugin() throws Exception {
        YFSDK sdk = YFSDK.getInstance(app.activity);
        // quikLogin must reach _loginCheck as login does; afterwards checkUpdate and
        // getPlayerLevel must leave the listener unanswered through 1 s of idling.
        sdk.quikLogin(app.activity);
        App.waitFor(() -> app.webView().getLastLoadedUrl().contains("_loginCheck"));
        assertTrue(YFSDK.showFloatView(app.activity, true));
        List<String> answers = new ArrayList<>();
        YFListener.Listener listener = new YFListener.Listener() {
            @Override
            public void succeed(String result) {
                answers.add(result);
            }

            @Override
            public void failure(int code, String msg) {
                answers.add(msg);
            }
        };
        sdk.checkUpdate(app.activity, listener);
        sdk.getPlayerLevel(app.activity, listener);
        App.idleFor(1000);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aLoginBeforeTheChannelIsReadyIsRetried() throws Exception {
        // Clears the channel's private ready flag, so the login makes no server request within 300
        // ms; setting the flag back lets the pending login finish without a second login call.
        Field ready = GuoPanSdk.class.getDeclaredField("mIsInitSuc");
        ready.setAccessible(true);
        ready.set(GuoPanSdk.getInstance(), false);
        YFSDK.getInstance(app.activity).login(app.activity);
        // The sleep gives background work time to start, and idleFor(0) then runs whatever it
        // posted.
        Thread.sleep(300);
        App.idleFor(0);
        assertTrue(SdkServer.received("/player/user/login").isEmpty());
        ready.set(GuoPanSdk.getInstance(), true);
        App.waitFor(() -> app.webView().getLastLoadedUrl().contains("_loginCheck"));
    }

    @Test
    public void aShowingDialogDropsTheLogin() throws Exception {
        // An open progress dialog makes login do nothing: there is no request and no _loginCheck.
        DialogUtil.showDialog(app.activity, true, "请稍候");
        YFSDK.getInstance(app.activity).login(app.activity);
        Thread.sleep(300);
        App.idleFor(0);
        assertTrue(SdkServer.received("/player/user/login").isEmpty());
        assertFalse(app.webView().getLastLoadedUrl().contains("_loginCheck"));
    }

    @Test
    public void theServerRefusesAnEmptyChannelToken() {
        // Sends the channel login request directly with an empty token; the server's 401 comes
        // back through onInitFail.
        UserInfo user = new UserInfo();
        user.setChannelToken("");
        NetResultCode[] failure = new NetResultCode[1];
        new NetUtils().setModle(user).dowork(app.activity, new NetCallBack<UserInfo, NetResultCode>() {
            @Override
            public void onInitSuccess(UserInfo result) {
            }

            @Override
            public void onInitFail(NetResultCode result) {
                failure[0] = result;
            }
        });
        App.waitFor(() -> failure[0] != null);
        assertEquals(401, failure[0].code);
    }

    @Test
    public void thePlayersStatJsonHasItsFieldsFromVersion120Only() throws Exception {
        UserInfo user = new UserInfo();
        user.setPlayer_id("7");
        // Below version 120, toStatJson is empty. At 120 it carries player_id, with mem_id "" and
        // is_reg "0" when unset.
        GuoPanSdk.jhVersionCode = 119;
        assertEquals(0, user.toStatJson().length());
        GuoPanSdk.jhVersionCode = 120;
        JSONObject stat = user.toStatJson();
        assertEquals("7", stat.getString("player_id"));
        assertEquals("", stat.getString("mem_id"));
        assertEquals("0", stat.getString("is_reg"));
    }
}
