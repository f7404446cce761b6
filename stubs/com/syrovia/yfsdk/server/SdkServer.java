/*
 * Stand-in for the SDK's server, which this build cannot have: a plain HTTP server on this
 * machine, at the address of the system property yfsdk.base_url, answering each Constant.URL_*
 * path as the SDK expects. Replies are {"code", "msg", "data"}, data being the Base64 of a JSON
 * object's text, or null; gzipped when asked. Orders are paid only through markNextOrderPaid,
 * which only tests call; a paid order answers 200 to its first check and 210 to later ones.
 */
package com.syrovia.yfsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class SdkServer {
    private static HttpServer server;
    private static final Map<String, List<JSONObject>> received = new HashMap<>();
    private static final Map<String, String> playerOfUin = new HashMap<>();
    private static final Map<String, String> liveToken = new HashMap<>();
    private static final Map<String, String> referOfPlayer = new HashMap<>();
    private static final Set<String> paidOrders = new HashSet<>();
    private static final Set<String> checkedOrders = new HashSet<>();
    private static final Map<String, JSONObject> notices = new HashMap<>();
    private static int heartbeatMinutes;
    private static String signature;
    private static int latestVersion;
    private static JSONObject update;
    private static int nextId = 1;
    private static String lastOrderId;
    private static boolean payNextOrder;

    /**
     * Starts the server once; later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI base = URI.create(System.getProperty("yfsdk.base_url", "http://127.0.0.1:18231"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    /**
     * Forgets every player, order, request and setting.
     */
    public static synchronized void reset() {
        for (Map<?, ?> map : new Map<?, ?>[]{received, playerOfUin, liveToken, referOfPlayer, notices}) {
            map.clear();
        }
        paidOrders.clear();
        checkedOrders.clear();
        lastOrderId = null;
        payNextOrder = false;
        heartbeatMinutes = 0;
        signature = null;
        latestVersion = 0;
        update = null;
    }

    /**
     * The init answer's heartbeat interval, and the app signature it names (none when null).
     */
    public static synchronized void setInitAnswer(int minutes, String appSignature) {
        heartbeatMinutes = minutes;
        signature = appSignature;
    }

    public static synchronized void putNotice(String gameId, String title, String content) throws JSONException {
        notices.put(gameId, new JSONObject().put("title", title).put("content", content));
    }

    public static synchronized void setLatestVersion(int versionCode, String content, boolean enforce, String url)
            throws JSONException {
        latestVersion = versionCode;
        update = new JSONObject().put("content", content).put("is_enforce", enforce ? 1 : 0).put("update_url", url);
    }

    /**
     * The next order /pay/pay/index makes is paid, as if its buyer paid at the channel.
     */
    public static synchronized void markNextOrderPaid() {
        payNextOrder = true;
    }

    /**
     * The order that /pay/pay/index made last.
     */
    public static synchronized String lastOrderId() {
        return lastOrderId;
    }

    /**
     * The bodies received on a path, oldest first.
     */
    public static synchronized List<JSONObject> received(String path) {
        List<JSONObject> bodies = received.get(path);
        return bodies == null ? new ArrayList<JSONObject>() : new ArrayList<>(bodies);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = answer(exchange.getRequestURI().getPath(), request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            reply = ("{\"code\":400,\"msg\":\"" + e.getMessage() + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
        }
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(reply);
            }
            reply = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        if (!received.containsKey(path)) {
            received.put(path, new ArrayList<JSONObject>());
        }
        received.get(path).add(request);
        String playerId = request.optString("player_id");
        boolean live = !playerId.isEmpty() && request.optString("player_token").equals(liveToken.get(playerId));
        switch (path) {
            case "/index/system/open":
                return reply(200, signature == null ? "" + heartbeatMinutes : heartbeatMinutes + "," + signature, null);
            case "/index/system/install":
            case "/api/crash/post_crash":
                return reply(200, "ok", null);
            case "/index/system/notice":
                JSONObject notice = notices.get(request.optString("game_id"));
                return notice == null ? reply(404, "暂无公告", null) : reply(200, "ok", notice);
            case "/api/update/get_channel_update":
                return latestVersion > request.optInt("version_code")
                        ? reply(200, "ok", update) : reply(201, "已是最新版本", null);
            case "/player/user/login":
                return login(request);
            case "/player/userLogout/logout":
                if (!live) {
                    return reply(403, "登录已失效", null);
                }
                liveToken.remove(playerId);
                return reply(200, "ok", null);
            case "/pay/pay/index":
                if (!live) {
                    return reply(403, "登录已失效", null);
                }
                lastOrderId = "YF" + nextId++;
                if (payNextOrder) {
                    paidOrders.add(lastOrderId);
                    payNextOrder = false;
                }
                return reply(200, "ok", new JSONObject().put("order_id", lastOrderId));
            case "/api/pay/pay":
                String payOrderId = "YF" + nextId++;
                JSONObject rs = new JSONObject().put("order_id", payOrderId).put("game_id", request.optString("game_id"));
                return reply(200, "ok", new JSONObject().put("order_id", payOrderId).put("rs_json", rs.toString()));
            case "/pay/pay/checkorder":
                String checked = request.optString("order_id");
                if (!paidOrders.contains(checked)) {
                    return reply(202, "订单未支付", null);
                }
                return checkedOrders.add(checked) ? reply(200, "支付成功", null) : reply(210, "订单已确认", null);
            case "/player/userrole/updateRoleInfo":
                return live ? reply(200, "ok", null) : reply(403, "登录已失效", null);
            case "/player/user/heartbeat":
                if (request.optInt("data_type") == 1 || !referOfPlayer.containsKey(playerId)) {
                    referOfPlayer.put(playerId, UUID.randomUUID().toString());
                }
                return reply(200, referOfPlayer.get(playerId), null);
            default:
                return reply(404, "no such path", null);
        }
    }

    /**
     * One player id per channel uin; each login makes a new token, the old one dying.
     */
    private static JSONObject login(JSONObject request) throws JSONException {
        if (request.optString("utoken").isEmpty()) {
            return reply(401, "渠道token为空", null);
        }
        JSONObject userInfo = request.optJSONObject("user_info");
        String uin = userInfo == null ? "" : userInfo.optString("game_uin");
        String playerId = playerOfUin.get(uin);
        boolean isReg = playerId == null;
        if (isReg) {
            playerId = "" + (100000 + nextId++);
            playerOfUin.put(uin, playerId);
        }
        String token = UUID.randomUUID().toString();
        liveToken.put(playerId, token);
        return reply(200, "ok", new JSONObject().put("player_id", playerId).put("player_token", token)
                .put("agent", "agent_" + request.optString("channel_id")).put("is_reg", isReg ? "1" : "0"));
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        Object encoded = data == null ? JSONObject.NULL
                : Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("code", code).put("msg", msg).put("data", encoded);
    }
}
