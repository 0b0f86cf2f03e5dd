// Stand-in for the game's server at GarmeVikConstant.URL_HOST (a game's server is not rebuilt here). It checks the
// sign of every SDK request with the app key, keeps users, bindings, orders, activations and events in memory, and
// answers {"code":0,"msg":...,"data":{...}}, or a code other than 0 with the reason in msg. The web-pay URLs of an
// order are pages of this server whose buttons pay the order and call the SDK's "Garmevik" bridge.
// Run it alone: java -cp target/classes standin.GameServer PORT APP_KEY
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Parses each request body as form pairs, then checks their MD5 sign (sorted non-empty pairs plus
 * key=appKey) before api routes by path; /pay/ pages and their POSTs skip that check. The handler
 * is synchronized, so requests run one at a time over the shared maps. Login finds the user in
 * owners by provider and guest device or openid, creates one with id 100000 plus the user count if
 * none, and sets a new token that binding and order creation then need with the account. An
 * order's paid stays empty until pay stores the channel; a second pay fails with 3002.
 */
public class GameServer {
    public final List<Map<String, String>> activations = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Map<String, Object>> orders = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, String> owners = new HashMap<>();   // "guest:device", "fb:openid", "google:openid" -> user_id
    private final String appKey;
    private final HttpServer http;

    private GameServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static GameServer start(int port, String appKey) throws IOException {
        return new GameServer(port, appKey);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in game server; run the SDK with -Dgarmevik.host=" + start(Integer.parseInt(args[0]), args[1]).url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.indexOf('=') > 0) {
                p.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
        }
        System.out.println("stand-in server: " + ex.getRequestMethod() + " " + path + " " + p.getOrDefault("action_name", ""));
        String[] page = path.split("/");
        if (path.startsWith("/pay/") && page.length == 4 && orders.containsKey(page[3]) && "GET".equals(ex.getRequestMethod())) {
            reply(ex, "text/html; charset=utf-8", "<html><body><h3>" + page[2] + " pay: " + orders.get(page[3]).get("goods_name")
                    + "</h3><button onclick=\"fetch(location.href,{method:'POST'}).then(r=>r.json())"
                    + ".then(j=>j.code==0?Garmevik.onPayResult(0,j.msg):Garmevik.onBack(j.code,j.msg))\">Pay</button>"
                    + "<button onclick=\"Garmevik.onBack(1,'cancelled')\">Back</button></body></html>");
        } else if (path.startsWith("/pay/")) {   // a page's pay button
            reply(ex, "application/json", json(page.length == 4 ? pay(page[3], page[2]) : answer(3001, "unknown order", null)));
        } else {
            reply(ex, "application/json", json(sign(p).equals(p.get("sign")) ? api(path, p) : answer(1001, "bad sign", null)));
        }
    }

    private Map<String, Object> api(String path, Map<String, String> p) {
        String provider = path.endsWith("_fb") || path.endsWith("/fb") ? "fb" : "google";
        switch (path) {
            case "/api/user/first_up":
                activations.add(p);
                return answer(0, "ok", new HashMap<>());
            case "/api/log/action":
                events.add(p);
                return answer(0, "ok", new HashMap<>());
            case "/api/user/register_guest":
                return login("guest", p.get("uuid") + "/" + p.get("android_id"));
            case "/api/user/login_fb":
            case "/api/user/login_google":
                return p.getOrDefault("user_id", "").isEmpty() ? answer(1002, "no openid", null) : login(provider, p.get("user_id"));
            case "/api/bind/fb":
            case "/api/bind/google":
                return bind(provider, p);
            case "/api/pay/create":
                return createOrder(p);
            case "/api/pay/callback_google":
                return pay(p.get("trade_no"), "google");
            default:
                return answer(404, "unknown api " + path, null);
        }
    }

    /** Logs in the user that owns this guest device or openid, a new one if none does, with a new token. */
    private Map<String, Object> login(String provider, String owner) {
        if (!owners.containsKey(provider + ":" + owner)) {
            Map<String, Object> user = new LinkedHashMap<>();
            String id = String.valueOf(100000 + users.size());
            user.put("account", provider + id);
            user.put("user_id", id);
            user.put("is_bind_fb", 0);
            user.put("is_bind_google", 0);
            user.put("is_bind_line", 0);
            users.put(id, user);
            owners.put(provider + ":" + owner, id);
            if (!provider.equals("guest")) {
                bindTo(user, provider, owner);
            }
        }
        Map<String, Object> user = users.get(owners.get(provider + ":" + owner));
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        user.put("token", UUID.randomUUID().toString());
        user.put("time", time);
        user.put("sign", md5(user.get("user_id") + time + appKey));
        return answer(0, "ok", user);
    }

    private void bindTo(Map<String, Object> user, String provider, String openid) {
        user.put("is_bind_" + provider, 1);
        user.put(provider + "_openid", openid);
        owners.put(provider + ":" + openid, user.get("user_id").toString());
    }

    /** The user whose account and token the request carries, or null. */
    private Map<String, Object> caller(Map<String, String> p) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("account").equals(p.get("account")) && p.getOrDefault("token", "").equals(user.get("token"))) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> bind(String provider, Map<String, String> p) {
        Map<String, Object> user = caller(p);
        String openid = p.getOrDefault("bind_openid", "");
        String owner = owners.get(provider + ":" + openid);
        if (user == null) {
            return answer(2001, "unknown token", null);
        } else if (openid.isEmpty()) {
            return answer(1002, "no openid", null);
        } else if (owner != null && !owner.equals(user.get("user_id"))) {
            return answer(2002, "this " + provider + " account is bound to another account", null);
        }
        bindTo(user, provider, openid);
        return answer(0, "ok", user);
    }

    private Map<String, Object> createOrder(Map<String, String> p) {
        if (caller(p) == null) {
            return answer(2001, "unknown token", null);
        }
        String tradeNo = "GV" + System.currentTimeMillis() + "-" + orders.size();
        Map<String, Object> order = new LinkedHashMap<>();
        for (String key : new String[]{"user_id", "goods_id", "goods_name", "amount", "game_trade_no", "server_id", "role_id"}) {
            order.put(key, p.get(key));
        }
        order.put("trade_no", tradeNo);
        order.put("paid", "");
        orders.put(tradeNo, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("trade_no", tradeNo);
        data.put("canUseGoogle", 1);
        data.put("canUsePayssion", 1);
        data.put("canUsePlatformCoin", 0);
        data.put("canUseNL", 1);
        data.put("charge_type_gate", 0);
        data.put("switchPayUrl", url() + "/pay/inner/" + tradeNo);
        data.put("platformcoinUrl", url() + "/pay/card/" + tradeNo);
        data.put("NLpayurl", url() + "/pay/nl/" + tradeNo);
        return answer(0, "ok", data);
    }

    private Map<String, Object> pay(String tradeNo, String channel) {
        Map<String, Object> order = orders.get(tradeNo);
        if (order == null) {
            return answer(3001, "unknown order", null);
        } else if (!"".equals(order.get("paid"))) {
            return answer(3002, "order already paid", null);
        }
        order.put("paid", channel);
        return answer(0, "paid", order);
    }

    private String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb.append("key=").append(appKey).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(int code, String msg, Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 0 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return "{" + sb + "}";
        } else if (value instanceof Number) {
            return value.toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }

    private static void reply(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
