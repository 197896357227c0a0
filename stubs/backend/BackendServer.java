package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's REST server (every https://api.….example/v1/… URL): seed data from
 * seed.json, users, codes, favourites and orders in memory. Image URLs point at its own placeholder.
 */
public class BackendServer {
    private static final String NOT_FOUND = "请求数据未找到";
    private final HttpServer server;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> usersByKey = new HashMap<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final List<JsonObject> dealFavorites = new ArrayList<>();
    private final List<JsonObject> shopFavorites = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextId = 1;

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend serving on " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int v1 = path.indexOf("/v1/");
            if (v1 < 0) {
                InputStream file = path.equals("/placeholder.png") || path.equals("/app.apk")
                        ? BackendServer.class.getResourceAsStream("placeholder.png") : null;
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : readAll(file), "image/png");
                return;
            }
            Map<String, String> p = new HashMap<>();
            params(ex.getRequestURI().getRawQuery(), p);
            params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            JsonObject answer = route(path.substring(v1 + 4), p, ex.getRequestHeaders().getFirst("token"));
            JsonElement body = answer == null ? answer(0, "接口不存在", null) : answer;
            send(ex, answer == null ? 404 : 200, expand(body, "http://" + (host != null ? host : "127.0.0.1:" + port()))
                    .toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, answer(0, String.valueOf(e), null).toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private JsonObject route(String route, Map<String, String> p, String token) {
        JsonObject user = token == null ? null : usersByToken.get(token);
        switch (route) {
            case "client/version": {
                JsonObject d = new JsonObject();
                d.add("version", seed.get("version"));
                d.addProperty("url", "@/app.apk");
                return ok(d);
            }
            case "common/register_device": {
                JsonObject d = new JsonObject();
                d.addProperty("user_type", p.get("user_type"));
                return answer(1, "设备注册成功", d);
            }
            case "client/user/verification_code": {
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("\\d{5,15}")) {
                    return answer(0, "手机号格式不正确", null);
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                codes.put(mobile, code);
                System.out.println("verification code for " + mobile + ": " + code);
                return answer(1, "验证码发送成功", null);
            }
            case "client/user/mobile_login": {
                String mobile = p.get("mobile");
                String code = p.get("verification_code");
                if (mobile == null || code == null || !code.equals(codes.get(mobile))) {
                    return answer(0, "验证码错误", null);
                }
                return login("mobile:" + mobile, mobile, p.containsKey("area_code") ? p.get("area_code") : "86");
            }
            case "client/user/wechat_login": {
                String code = p.get("code");
                return code == null ? answer(0, "微信授权失败", null) : login("wechat:" + code, "", "");
            }
            case "client/category":
                return ok(seed.get("categories"));
            case "client/city":
                return ok(seed.get("cities"));
            case "client/carousel": {
                JsonArray a = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("carousel")) {
                    if (p.get("platform") == null || p.get("platform").equals(str(e, "platform"))) {
                        a.add(e);
                    }
                }
                return ok(a);
            }
            case "client/shop":
            case "client/shop/category":
            case "client/shop/search": {
                String word = p.get("search_word");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("shops")) {
                    JsonObject s = e.getAsJsonObject();
                    if ((p.get("city") == null || p.get("city").equals(str(s, "city")))
                            && (!route.endsWith("category") || str(s, "category").equals(p.get("category")))
                            && (!route.endsWith("search") || word != null && matches(s, word))) {
                        list.add(shop(s, p, user));
                    }
                }
                if (list.isEmpty()) {
                    return answer(0, NOT_FOUND, null);
                }
                list.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
                return ok(page(list, p));
            }
            case "client/shop/info": {
                JsonObject s = byId("shops", p.get("shop_id"));
                return s == null ? answer(0, NOT_FOUND, null) : ok(shop(s, p, user));
            }
            case "client/deal/info": {
                if (byId("shops", p.get("shop_id")) == null) {
                    return answer(0, NOT_FOUND, null);
                }
                return ok(page(dealsOf(p.get("shop_id"), user), p));
            }
            case "client/video":
            case "client/live/list":
            case "client/feed":
            case "client/shop/feed": {
                String key = route.equals("client/video") ? "videos" : route.equals("client/live/list") ? "lives" : "feeds";
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray(key)) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    JsonObject s = byId("shops", str(item, "shop_id"));
                    if ((p.get("city") == null || p.get("city").equals(str(s, "city")))
                            && (p.get("shop_id") == null || p.get("shop_id").equals(str(item, "shop_id")))) {
                        item.add("shop", shop(s, p, user));
                        list.add(item);
                    }
                }
                return ok(page(list, p));
            }
            default:
                break;
        }
        if (!route.startsWith("client/deal/") && !route.startsWith("client/shop/favorite")
                && !route.startsWith("client/shop/cancel") && !route.startsWith("client/order/") && !route.equals("client/user/profile/info")) {
            return null;
        }
        if (user == null) {
            return answer(0, "请先登录", null);
        }
        int uid = user.get("id").getAsInt();
        switch (route) {
            case "client/user/profile/info": {
                JsonObject d = user.deepCopy();
                d.remove("id");
                d.remove("im_password");
                return answer(1, "获取成功", d);
            }
            case "client/deal/favorite":
            case "client/deal/cancel_favorite": {
                JsonObject deal = byId("deals", p.get("deal_id"));
                JsonObject pk = deal == null ? null : pack(deal(deal, user), p.containsKey("package_id")
                        ? p.get("package_id") : str(deal.getAsJsonArray("package").get(0), "id"));
                if (pk == null) {
                    return answer(0, NOT_FOUND, null);
                }
                JsonObject f = new JsonObject();
                f.add("shop_id", deal.get("shop_id"));
                f.add("deal_id", deal.get("id"));
                f.add("package_id", pk.get("id"));
                return toggle(dealFavorites, uid, "deal_id", f, route.endsWith("/favorite"));
            }
            case "client/shop/favorite":
            case "client/shop/cancel_favorite": {
                JsonObject shop = byId("shops", p.get("shop_id"));
                if (shop == null) {
                    return answer(0, NOT_FOUND, null);
                }
                JsonObject f = new JsonObject();
                f.add("shop_id", shop.get("id"));
                return toggle(shopFavorites, uid, "shop_id", f, route.endsWith("/favorite"));
            }
            case "client/shop/favorite/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : mine(shopFavorites, uid)) {
                    JsonObject s = shop(byId("shops", str(f, "shop_id")), p, user);
                    s.add("banner", s.getAsJsonArray("banner").get(0));
                    f.add("shop", s);
                    list.add(f);
                }
                return ok(page(list, p));
            }
            case "client/deal/favorite/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : mine(dealFavorites, uid)) {
                    JsonObject d = deal(byId("deals", str(f, "deal_id")), user);
                    f.add("package", pack(d, str(f, "package_id")));
                    d.add("banner", d.getAsJsonArray("banner").get(0));
                    f.add("deal", d);
                    list.add(f);
                }
                return ok(page(list, p));
            }
            case "client/order/create": {
                JsonObject deal = byId("deals", p.get("deal_id"));
                JsonObject pk = deal == null ? null : pack(deal(deal, user), p.get("package_id"));
                if (pk == null || !str(deal, "shop_id").equals(p.get("shop_id"))) {
                    return answer(0, NOT_FOUND, null);
                }
                for (String k : new String[]{"name", "mobile", "age"}) {
                    if (p.get(k) == null) {
                        return answer(0, "请填写完整报名信息", null);
                    }
                }
                JsonObject o = new JsonObject();
                int id = nextId++;
                o.addProperty("id", id);
                o.addProperty("order_num", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
                o.addProperty("user_id", uid);
                for (String k : new String[]{"shop_id", "deal_id", "package_id", "name", "mobile", "age"}) {
                    o.addProperty(k, p.get(k));
                }
                o.add("fee", pk.get("price"));
                o.addProperty("status", "unpaid");
                o.addProperty("sign_up_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                o.addProperty("pay_time", "");
                JsonObject snapshot = deal(deal, user);
                JsonArray one = new JsonArray();
                one.add(pk);
                snapshot.add("package", one);
                snapshot.add("image", snapshot.getAsJsonArray("banner").get(0));
                o.add("deal_original_data", snapshot);
                orders.add(o);
                return answer(1, "订单创建成功", o);
            }
            case "client/order/pay": {
                for (JsonObject o : mine(orders, uid)) {
                    if (str(o, "order_num").equals(p.get("order_num"))) {
                        JsonObject d = new JsonObject();
                        d.addProperty("partnerid", "1900000109");
                        d.addProperty("prepayid", "wx" + str(o, "order_num"));
                        d.addProperty("package", "Sign=WXPay");
                        d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        d.addProperty("sign", md5(d.toString()));
                        return ok(d);
                    }
                }
                return answer(0, "订单不存在", null);
            }
            case "client/order/list": {
                List<JsonObject> list = new ArrayList<>();
                String status = p.get("status");
                for (JsonObject o : mine(orders, uid)) {
                    if (status == null || status.equals("all") || status.equals(str(o, "status"))) {
                        list.add(0, o);
                    }
                }
                return ok(page(list, p));
            }
            default:
                return null;
        }
    }

    private JsonObject login(String key, String mobile, String areaCode) {
        JsonObject u = usersByKey.get(key);
        if (u == null) {
            u = new JsonObject();
            int id = nextId++;
            u.addProperty("id", id);
            u.addProperty("username", "user" + id);
            u.addProperty("nickname", "学员" + id);
            u.addProperty("birthday", "");
            u.addProperty("mobile", mobile);
            u.addProperty("coin", "0");
            u.addProperty("gender", "");
            u.addProperty("email", "");
            u.addProperty("area_code", areaCode);
            u.addProperty("signature", "");
            u.addProperty("avatar", "@/placeholder.png");
            u.addProperty("site", "");
            u.addProperty("credit", "0");
            u.addProperty("im_password", UUID.randomUUID().toString().substring(0, 8));
            usersByKey.put(key, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        JsonObject im = new JsonObject();
        im.add("username", u.get("username"));
        im.add("password", u.get("im_password"));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.add("im", im);
        return answer(1, "token获取成功", d);
    }

    private JsonObject toggle(List<JsonObject> favorites, int uid, String key, JsonObject entry, boolean add) {
        JsonObject found = null;
        for (JsonObject f : favorites) {
            if (f.get("user_id").getAsInt() == uid && f.get(key).equals(entry.get(key))) {
                found = f;
            }
        }
        if (!add) {
            return favorites.remove(found) ? answer(1, "取消收藏成功", null) : answer(0, "尚未收藏", null);
        }
        if (found == null) {
            entry.addProperty("id", nextId++);
            entry.addProperty("user_id", uid);
            favorites.add(entry);
        }
        return answer(1, "收藏成功", null);
    }

    private JsonObject shop(JsonObject seedShop, Map<String, String> p, JsonObject user) {
        JsonObject s = seedShop.deepCopy();
        String id = str(s, "id");
        s.addProperty("distance", distance(s, p));
        s.addProperty("shop_favorite", count(shopFavorites, "shop_id", id, null));
        s.addProperty("is_favorite", user != null && count(shopFavorites, "shop_id", id, user) > 0);
        int follows = 0;
        JsonArray deals = new JsonArray();
        for (JsonObject d : dealsOf(id, user)) {
            follows += d.get("deal_favorite").getAsInt();
            deals.add(d);
        }
        s.addProperty("deal_favorite", follows);
        s.add("deal", deals);
        return s;
    }

    private List<JsonObject> dealsOf(String shopId, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("deals")) {
            if (str(e, "shop_id").equals(shopId)) {
                list.add(deal(e.getAsJsonObject(), user));
            }
        }
        return list;
    }

    private JsonObject deal(JsonObject seedDeal, JsonObject user) {
        JsonObject d = seedDeal.deepCopy();
        double min = Double.MAX_VALUE;
        for (JsonElement e : d.getAsJsonArray("package")) {
            e.getAsJsonObject().add("deal_id", d.get("id"));
            e.getAsJsonObject().add("shop_id", d.get("shop_id"));
            min = Math.min(min, Double.parseDouble(str(e, "price")));
        }
        d.addProperty("min_price", String.format("%.2f", min));
        d.addProperty("deal_favorite", count(dealFavorites, "deal_id", str(d, "id"), null));
        d.addProperty("is_favorite", user != null && count(dealFavorites, "deal_id", str(d, "id"), user) > 0);
        return d;
    }

    private static JsonObject pack(JsonObject deal, String packageId) {
        for (JsonElement e : deal.getAsJsonArray("package")) {
            if (str(e, "id").equals(packageId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject shop, String word) {
        return str(shop, "shop_name").contains(word) || str(shop, "category").contains(word) || str(shop, "address").contains(word);
    }

    private static double distance(JsonObject shop, Map<String, String> p) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(p.get("latitude")));
            double lon1 = Math.toRadians(Double.parseDouble(p.get("longitude")));
            double lat2 = Math.toRadians(shop.get("latitude").getAsDouble());
            double lon2 = Math.toRadians(shop.get("longitude").getAsDouble());
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
            return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private List<JsonObject> mine(List<JsonObject> all, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (o.get("user_id").getAsInt() == uid) {
                list.add(o.deepCopy());
            }
        }
        return list;
    }

    private static int count(List<JsonObject> favorites, String key, String id, JsonObject user) {
        int n = 0;
        for (JsonObject f : favorites) {
            if (str(f, key).equals(id) && (user == null || f.get("user_id").equals(user.get("id")))) {
                n++;
            }
        }
        return n;
    }

    private JsonObject byId(String key, String id) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
        int limit = Math.max(1, intOr(p.get("limit"), 10));
        int page = Math.max(1, intOr(p.get("page"), 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            data.add(list.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", list.size());
        d.addProperty("per_page", limit);
        d.addProperty("current_page", page);
        d.addProperty("last_page", Math.max(1, (list.size() + limit - 1) / limit));
        d.add("data", data);
        return d;
    }

    private static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        return answer(1, "请求成功", data);
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonObject() : data.deepCopy());
        return o;
    }

    private static JsonElement expand(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
            return new JsonPrimitive(base + e.getAsString().substring(1));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, expand(a.get(i), base));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(expand(entry.getValue(), base));
            }
        }
        return e;
    }

    private static void params(String raw, Map<String, String> into) throws IOException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                into.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
            }
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
