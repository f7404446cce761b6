/*
 * Places orders through the page's pay bridge after a fresh start and login. It checks the game's
 * payCallback, the payment the channel receives, the progress dialog and the server's order, check
 * and role requests. The channel API object is told beforehand how to answer the next buy, and the
 * server whether the next order is paid. PayUtil and QueryNetUtils are also called directly to see
 * how their replies map onto callbacks. @After waits out the login's notice requests.
 */
package com.zenralix.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.flamingo.sdk.access.GPSDKGamePayment;
import com.sdk.channel_guopan.pay.QueryNetUtils;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.PayUtil;
import com.syrovia.yfsdk.server.SdkServer;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.DialogUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * A complete order; tests build variants by replacing its text, such as renaming "price" to
     * "cost" or emptying the "3", "20" and "ext" values.
     */
    private static final String ORDER = "{\"roleId\":\"r9\",\"roleName\":\"迎风\",\"serverId\":\"s1\",\"serverName\":\"一区\","
            + "\"vipLevel\":\"3\",\"roleLevel\":\"20\",\"productId\":\"p60\",\"productName\":\"60元宝\",\"productdesc\":\"60元宝礼包\","
            + "\"OrderId\":\"cp-1\",\"coinNum\":\"60\",\"price\":\"6\",\"cpOrderId\":\"cp-1\",\"cpCallBackUrl\":\"https://cp.example/cb\","
            + "\"extension\":\"ext\"}";
    private App app;

    @Before
    public void start() throws Exception {
        app = App.start();
        app.login();
        // The login's listener calls are cleared, so each test compares only its own pay calls.
        app.calls.clear();
    }

    private void pay(String order) {
        app.page().pay(order);
        // Runs what the bridge posted to the main looper, so failures that happen at once are
        // visible right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForPayCallback() {
        App.waitFor(() -> app.calls.stream().anyMatch(call -> call.startsWith("payCallback")));
    }

    @After
    public void settle() throws Exception {
        App.awaitNotices();
    }

    @Test
    public void anUnpaidOrderReachesTheChannelAndFails() {
        pay(ORDER);
        waitForPayCallback();
        // With no channel answer prepared, the game gets code 200 with 用户取消, and no order check is
        // sent.
        assertEquals("[payCallback[200, 用户取消]]", app.calls.toString());
        GPSDKGamePayment payment = App.channel.getLastPayment();
        // The channel's serial number is the server's order id, and price 6 and coinNum 60 become
        // the item price and rate.
        assertEquals(SdkServer.lastOrderId(), payment.mSerialNumber);
        assertEquals("60元宝礼包", payment.mItemName);
        assertEquals(6f, payment.mItemPrice, 0);
        assertEquals(60f, payment.mRate, 0);
        assertEquals("p60", payment.mItemId);
        assertEquals("r9", payment.mPlayerId);
        assertEquals("ext", payment.mReserved);
        // The 正在下单 progress dialog was shown while ordering and is closed by the time the callback
        // arrives.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下单", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertTrue(SdkServer.received("/pay/pay/checkorder").isEmpty());
    }

    @Test
    public void aPaidOrderIsCheckedChargedAndSucceedsAndItsNextCheckAnswers210() throws Exception {
        // The channel answers 0 and the server marks the order paid, so the check succeeds and a
        // charge report follows with money 6.0 and data_type 5.
        App.channel.answerNextBuy(0);
        SdkServer.markNextOrderPaid();
        pay(ORDER);
        waitForPayCallback();
        assertEquals("[payCallback[200, 支付成功]]", app.calls.toString());
        App.waitFor(() -> !SdkServer.received("/player/userrole/updateRoleInfo").isEmpty());
        JSONObject charge = SdkServer.received("/player/userrole/updateRoleInfo").get(0);
        assertEquals(6.0, charge.getDouble("money"), 0);
        assertEquals(5, charge.getJSONObject("role").getInt("data_type"));

        // Querying the same order id again must answer 210 through onInitSuccess, not through a
        // failure.
        PayParams paid = new PayParams();
        paid.setOrderId(SdkServer.lastOrderId());
        NetResultCode[] again = new NetResultCode[1];
        new QueryNetUtils().setModle(paid).dowork(app.activity, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onInitSuccess(NetResultCode result) {
                again[0] = result;
            }

            @Override
            public void onInitFail(NetResultCode result) {
            }
        });
        App.waitFor(() -> again[0] != null);
        assertEquals(210, again[0].code);
    }

    @Test
    public void onlyChannelCodes0And7GoToTheOrderCheck() {
        // Code 7 goes to the order check and gets 202 because the order is unpaid. Code 9 skips
        // the check and reports 200, so there is one check request in all.
        App.channel.answerNextBuy(7);
        pay(ORDER);
        waitForPayCallback();
        assertEquals("[payCallback[202, 订单未支付]]", app.calls.toString());
        app.calls.clear();
        App.channel.answerNextBuy(9);
        pay(ORDER);
        waitForPayCallback();
        assertEquals("[payCallback[200, 登录态失效]]", app.calls.toString());
        assertEquals(1, SdkServer.received("/pay/pay/checkorder").size());
    }

    @Test
    public void anOrderWithAMissingKeyStartsNoPayment() {
        // With "price" renamed, no dialog opens and no order request is sent.
        pay(ORDER.replace("\"price\"", "\"cost\""));
        assertFalse(DialogUtil.isShowing());
        assertTrue(SdkServer.received("/pay/pay/index").isEmpty());
    }

    @Test
    public void emptyFieldsTakeTheirDefaults() throws Exception {
        // Emptied ext, vipLevel and roleLevel fall back: reserved to cpOrderId cp-1, vip_level to
        // "0", and a blank role level to "1".
        pay(ORDER.replace("\"ext\"", "\"\"").replace("\"3\"", "\"\"").replace("\"20\"", "\" \""));
        waitForPayCallback();
        assertEquals("cp-1", App.channel.getLastPayment().mReserved);
        JSONObject role = SdkServer.received("/pay/pay/index").get(0).getJSONObject("role");
        assertEquals("0", role.getString("vip_level"));
        assertEquals("1", role.getString("role_level"));
    }

    @Test
    public void anOrderThatCannotBePlacedFailsToTheGame() throws Exception {
        // Without an active network, ordering fails at once with code 5 and no dialog; the network
        // is restored for the second half.
        ConnectivityManager network = app.activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        pay(ORDER);
        assertEquals("[payCallback[5, 请检查网络]]", app.calls.toString());
        assertFalse(DialogUtil.isShowing());
        shadowOf(network).setActiveNetworkInfo(online);

        // After logout, ordering fails with 403 and a toast, and no payment reaches the channel.
        app.page().logout();
        App.waitFor(() -> app.webView().getReloadInvocations() == 1);
        app.calls.clear();
        pay(ORDER);
        waitForPayCallback();
        assertEquals("[payCallback[403, 登录已失效]]", app.calls.toString());
        assertTrue(ShadowToast.showedToast("登录已失效"));
        assertFalse(DialogUtil.isShowing());
        assertNull(App.channel.getLastPayment());
    }

    /**
     * Records each answer as "ok <rs_json>" or "fail <code>" in a list that the test thread can
     * read while callbacks add to it.
     */
    private static class Answer implements NetCallBack<Map<String, String>, NetResultCode> {
        final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void onInitSuccess(Map<String, String> result) {
            got.add("ok " + result.get("rs_json"));
        }

        @Override
        public void onInitFail(NetResultCode result) {
            got.add("fail " + result.code);
        }
    }

    @Test
    public void payUtilHandsBackTheOrdersRsJson() throws Exception {
        PayParams params = new PayParams();
        Answer answer = new Answer();
        new PayUtil().setModle(params).dowork(app.activity, answer);
        App.waitFor(() -> !answer.got.isEmpty());
        // substring(3) drops "ok ", leaving the rs_json text, which must hold the new order id and
        // game 1001.
        String rsJson = answer.got.get(0).substring(3);
        assertEquals(params.getOrderId(), new JSONObject(rsJson).getString("order_id"));
        assertEquals("1001", new JSONObject(rsJson).getString("game_id"));
    }

    /**
     * A PayUtil that sends to another path, used to see how replies that are not orders are
     * handled.
     */
    private static PayUtil payUtilAt(String url) {
        return new PayUtil() {
            @Override
            public String getUrl() {
                return url;
            }
        };
    }

    @Test
    public void payUtilReportsOnlyFailureWithoutAnOrderIdOrDataAndNeedsNoCallback() throws Exception {
        SdkServer.putNotice("1001", "公告", "not an order");
        // Runs with a null callback, which must not throw and adds no answer.
        new PayUtil().setModle(new PayParams()).dowork(app.activity, null);
        Answer answer = new Answer();
        payUtilAt(Constant.URL_NOTICE).setModle(new PayParams()).dowork(app.activity, answer);
        payUtilAt(Constant.URL_INSTALL).setModle(new PayParams()).dowork(app.activity, answer);
        // Both the notice and install replies must fail with code 5; the extra 500 ms of idling
        // shows that no third answer arrives.
        App.waitFor(() -> answer.got.size() == 2);
        App.idleFor(500);
        assertEquals("[fail 5, fail 5]", answer.got.toString());
    }
}
