/*
 * STAND-IN, not the real servers: a small in-memory server on this machine standing in for the pay server
 * (V2 and V3 actions), the given-gift server, the user-group (uatt) server and the statistics server, for
 * runs and tests. It answers from the orders it created and what it was told; the Volley stand-in sends
 * requests here when the system property volley.standin.url is set.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    /** An order the server created; order(no) hands out a copy. */
    public static class Order {
        public String orderNo, prodId, orderSign, platOrderNo = "";
        public boolean paid, shipped;
        public int quantity = 1;
        public Map<String, Object> request;
        public List<Map<String, Object>> results = new ArrayList<>(), deliveries = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final String secret = UUID.randomUUID().toString();
    private final HttpServer server;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, Map<String, Object>> fixList = new LinkedHashMap<>(), refundList = new LinkedHashMap<>(),
            gifts = new LinkedHashMap<>();
    private final Set<String> giftsSent = new HashSet<>();
    private final Map<String, List<Map<String, Object>>> fixResults = new HashMap<>();
    private final List<String> refundsFinished = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final Map<String, Integer> requests = new HashMap<>(), failures = new HashMap<>();
    private String uattGroup;
    private int seq;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- loading and inspecting state ----

    public synchronized void blacklist(String dbtId) { blacklist.add(dbtId); }

    /** As the store's server notice would. */
    public synchronized void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("unknown order " + orderNo);
        o.paid = true;
    }

    public synchronized void addFixOrder(String orderNo, String prodId, String action, int prodNum) {
        fixList.put(orderNo, item(orderNo, prodId, prodNum, action));
    }

    /** Serves both the V2 refund list and the V3 pending refundOrder list. */
    public synchronized void addRefundOrder(String orderNo, String prodId, int prodNum) {
        refundList.put(orderNo, item(orderNo, prodId, prodNum, null));
    }

    public synchronized void giveGift(String id, String prodId, int prodNum) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("prodId", prodId);
        g.put("prodNum", prodNum);
        gifts.put(id, g);
    }

    public synchronized boolean giftSent(String id) { return giftsSent.contains(id); }

    public synchronized void setUattGroup(String userParam1) { uattGroup = userParam1; }

    /** The next times requests to path are answered with HTTP 503 (a transport error to the client). */
    public synchronized void failNext(String path, int times) { failures.put(path, times); }

    /** Received statistics events with that name, each a map with "event", "params" and "common". */
    public synchronized List<Map<String, Object>> events(String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : events) if (name.equals(e.get("event"))) out.add(e);
        return out;
    }

    /** The order numbers created, oldest first. */
    public synchronized List<String> orderNos() { return new ArrayList<>(orders.keySet()); }

    /** A copy of the order's state, null when unknown. */
    public synchronized Order order(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) return null;
        return gson.fromJson(gson.toJson(o), Order.class);
    }

    /** The fix results reported for an order number ({status, msg} each). */
    public synchronized List<Map<String, Object>> fixResults(String orderNo) {
        return new ArrayList<>(fixResults.getOrDefault(orderNo, new ArrayList<>()));
    }

    public synchronized List<String> refundsFinished() { return new ArrayList<>(refundsFinished); }

    public synchronized int requests(String path) { return requests.getOrDefault(path, 0); }

    // ---- the actions ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.merge(path, 1, Integer::sum);
        int fail = failures.getOrDefault(path, 0);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        if (fail > 0) {
            failures.put(path, fail - 1);
            send(ex, 503, "");
            return;
        }
        try {
            JsonElement parsed = JsonParser.parseString(body);
            answer = answer(path, parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject());
        } catch (Exception e) {
            send(ex, 400, String.valueOf(e));
            return;
        }
        if (answer == null) send(ex, 404, "");
        else send(ex, 200, answer instanceof String ? (String) answer : gson.toJson(answer));
    }

    private Object answer(String path, JsonObject req) throws Exception {
        switch (path) {
            case "/PayServer/newOrder":
            case "/PayServer/v3/newOrder": {
                if (blacklist.contains(s(req, "dbtId"))) return out("-1", "blacklisted");
                if (s(req, "prodId").isEmpty()) return out("1", "no prodId");
                Order o = new Order();
                o.orderNo = String.format("SO%d%05d", System.currentTimeMillis(), ++seq);
                o.prodId = s(req, "prodId");
                o.orderSign = md5(o.orderNo + o.prodId + secret);
                o.request = map(req);
                orders.put(o.orderNo, o);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("orderNo", o.orderNo);
                d.put("orderSign", o.orderSign);
                Map<String, Object> out = out("0", "ok");
                if (path.contains("/v3/")) out.put("data", d);
                else out.putAll(d);
                return out;
            }
            case "/PayServer/qryOrderStatus":
            case "/PayServer/v3/qryOrderStatus": {
                boolean v3 = path.contains("/v3/");
                List<Map<String, Object>> list = new ArrayList<>();
                for (String no : s(req, "orderNos").split(",")) {
                    Order o = orders.get(no.trim());
                    if (o == null) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("orderNo", o.orderNo);
                    m.put("prodId", o.prodId);
                    if (v3) {
                        m.put("payStatus", o.paid ? 20L : 10L);
                        m.put("shipStatus", o.shipped ? 10 : 0);
                        m.put("origThirdOrderNo", o.platOrderNo);
                    } else {
                        m.put("platStatus", o.paid ? "1" : "0");
                        m.put("clientStatus", o.shipped ? "1" : "0");
                        m.put("clientPayStatus", "0");
                        m.put("platOrderNo", o.platOrderNo);
                    }
                    m.put("prodNum", o.quantity);
                    list.add(m);
                }
                Map<String, Object> out = out("0", "ok");
                out.put(v3 ? "data" : "result", list);
                return out;
            }
            case "/PayServer/verifyOrder": {
                Order o = orders.get(s(req, "orderNo"));
                if (o == null) return out("2", "unknown order");
                if (s(req, "productKey").isEmpty()) return out("3", "no productKey");
                o.paid = true;
                o.platOrderNo = s(req, "platOrderNo");
                o.quantity = req.has("quantity") ? req.get("quantity").getAsInt() : o.quantity;
                Map<String, Object> out = out("0", "ok");
                out.put("orderNo", o.orderNo);
                out.put("platOrderNo", o.platOrderNo);
                out.put("status", 1);
                return out;
            }
            case "/PayServer/reportPlatResult":
            case "/PayServer/reportDaoju": {
                Order o = orders.get(s(req, "orderNo"));
                if (o == null) return out("2", "unknown order");
                boolean plat = path.endsWith("PlatResult");
                (plat ? o.results : o.deliveries).add(map(req));
                if ("1".equals(s(req, "status"))) {
                    if (plat) o.paid = true;
                    else o.shipped = true;
                }
                return out("0", "ok");
            }
            case "/PayServer/qryFixOrders": {
                Map<String, Object> out = out("0", "ok");
                out.put("listFixOrder", new ArrayList<>(fixList.values()));
                return out;
            }
            case "/PayServer/v3/qryPendingOrders": {
                // with nothing pending the answer carries no data
                List<Map<String, Object>> fix = new ArrayList<>();
                for (Map<String, Object> f : fixList.values()) {
                    Map<String, Object> m = new LinkedHashMap<>(f);
                    m.remove("action");
                    fix.add(m);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("fixOrder", fix);
                d.put("refundOrder", new ArrayList<>(refundList.values()));
                Map<String, Object> out = out("0", "ok");
                if (!fix.isEmpty() || !refundList.isEmpty()) out.put("data", d);
                return out;
            }
            case "/PayServer/qryRefundProducts": {
                Map<String, Object> out = out("0", "ok");
                out.put("data", Map.of("refundOrderList", new ArrayList<>(refundList.values())));
                return out;
            }
            case "/PayServer/reportRefundFinish": {
                if (refundList.remove(s(req, "orderNo")) == null) return out("2", "unknown order");
                refundsFinished.add(s(req, "orderNo"));
                return out("0", "ok");
            }
            case "/PayServer/fixOrderResult": {
                fixResults.computeIfAbsent(s(req, "orderNo"), k -> new ArrayList<>()).add(map(req));
                fixList.remove(s(req, "orderNo"));
                return out("0", "ok");
            }
            case "/PayServer/givenGift/qryGivenGift": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : gifts.values()) if (!giftsSent.contains(g.get("id"))) list.add(g);
                Map<String, Object> out = out("0", "ok");
                out.put("data", Map.of("giftList", list));
                return out;
            }
            case "/PayServer/givenGift/upSendGivenGiftResult": {
                if (req.has("upSendGiftResList")) {
                    for (JsonElement e : req.getAsJsonArray("upSendGiftResList")) giftsSent.add(s(e.getAsJsonObject(), "id"));
                }
                return out("0", "ok");
            }
            case "/UattServ/getUatt": {
                Map<String, Object> json = out(uattGroup == null ? "1001" : "0000", uattGroup == null ? "no group" : "ok");
                if (uattGroup != null) json.put("data", Map.of("user_param1", uattGroup));
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
                return Base64.getEncoder().encodeToString(c.doFinal(gson.toJson(json).getBytes(StandardCharsets.UTF_8)));
            }
            case "/StatServ/event": {
                events.add(map(req));
                return out("0", "ok");
            }
            default:
                return null;
        }
    }

    // ---- helpers ----

    private static Map<String, Object> item(String orderNo, String prodId, int prodNum, String action) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNo", orderNo);
        m.put("prodId", prodId);
        if (action != null) m.put("action", action);
        m.put("prodNum", prodNum);
        return m;
    }

    private static Map<String, Object> out(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(JsonObject o) {
        return gson.fromJson(o, Map.class);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }
}
