/*
 * Stand-in for the app's backend: the JSON API behind ApiService, the upload and resource host of
 * HttpServerConfig and the AI chat stream that SSEClient reads. For local runs and tests; all state
 * is kept in memory. Tests and the start command start it in-process and point Config.serverRoot
 * at rootUrl(). Sign-in codes (the SMS) are logged and readable through lastCaptcha(phone).
 *
 * Start alone (prints the root URL; the optional argument is the port, default a free one):
 *   javac -cp gson-2.10.1.jar -d out $(find stubs/server -name '*.java')
 *   java -cp out:gson-2.10.1.jar com.brilalor.todo.stubserver.ReplacementServer [port]
 */
package com.brilalor.todo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

    /** The AI chat stream: POST {"model", "prompt"} (or "messages"/"input"), answered as SSE. */
    public static final String CHAT_PATH = "/ai/chat";
    /** Invite links: GET or POST rootUrl() + "group/join/<code>" with Authorization joins. */
    public static final String JOIN_PATH = "/group/join/";
    /** Carrier token of the one-click login stand-in: "stub-carrier:" + 11-digit phone. */
    public static final String CARRIER_TOKEN_PREFIX = "stub-carrier:";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static class User {
        String userId, username, phone, wechatId, nickname = "", avatar = "", email = "", authCode = "";
        int gender, birthdayYear, birthdayMonth, birthdayDay;
        long registerTime;
        boolean authOpen;
        JsonArray socials = new JsonArray();
    }

    private static class Group {
        String serverId, ownerId, inviteCode;
        List<String> members = new ArrayList<>(); // owner first
        JsonObject body;
        long syncTime, inviteEffectiveTime;
        boolean deleted;
    }

    private static class Task {
        String serverId, groupServerId;
        JsonObject body;
        long syncTime;
        boolean deleted;
    }

    private static class Order {
        String orderId, userId;
        int status = 2; // 2 unpaid, 4 paid
    }

    private static class ApiError extends RuntimeException {
        final int status, code;

        ApiError(int status, int code, String desc) {
            super(desc);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // token -> userId
    private final Map<String, String> captchas = new HashMap<>(); // phone -> unused code
    private final Map<String, String> issuedCaptchas = new HashMap<>(); // phone -> last code
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>(); // push token -> userId or ""
    private final List<String> feedback = new ArrayList<>();
    private final JsonArray prices = new JsonArray();
    private Map<String, String> lastHeaders = new HashMap<>();
    private int nextUsername = 100001;

    private ReplacementServer(int port) throws IOException {
        addPrice("month", 1, "月度会员", 1800, 1200, 30);
        addPrice("year", 2, "年度会员", 16800, 9800, 365);
        addPrice("forever", 3, "永久会员", 29800, 19800, 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.rootUrl());
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last sign-in code made for this phone number, or null. */
    public synchronized String lastCaptcha(String phone) {
        return issuedCaptchas.get(phone);
    }

    /** Test-only: the order reads as paid (status 4); no membership is granted by it. */
    public synchronized void markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        order.status = 4;
    }

    /** Test-only: signs a user in by phone number (made if new), as a second device would; returns its token. */
    public synchronized String signIn(String phone) {
        return str(session(userByPhone(phone)), "jwt");
    }

    /** Feedback bodies received, as JSON text with the sender's "userId" ("" if signed out). */
    public synchronized List<String> feedbackMessages() {
        return new ArrayList<>(feedback);
    }

    /** Test-only: the headers of the last request (first value of each; names in any case). */
    public synchronized Map<String, String> lastHeaders() {
        return lastHeaders;
    }

    /** Registered push tokens -> userId ("" if signed out). */
    public synchronized Map<String, String> pushTokens() {
        return new LinkedHashMap<>(pushTokens);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/r/")) {
                serveFile(ex, path.substring(1));
                return;
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
            synchronized (this) {
                lastHeaders = headers;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals(CHAT_PATH)) {
                String answer;
                synchronized (this) {
                    need(token);
                    String prompt = promptOf(parse(body));
                    if (prompt.isEmpty()) throw new ApiError(400, 77, "prompt为空");
                    answer = answer(prompt);
                }
                stream(ex, answer);
                return;
            }
            JsonObject out;
            synchronized (this) {
                if (path.equals("/user/upload-file") || path.equals("/user/upload-image")) {
                    need(token);
                    out = upload(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("X-Type"), body);
                } else if (path.startsWith(JOIN_PATH)) {
                    out = join(need(token), path.substring(JOIN_PATH.length()));
                } else {
                    out = api(path, token, parse(body));
                }
            }
            send(ex, 200, out);
        } catch (ApiError e) {
            send(ex, e.status, error(e.code, e.getMessage()));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            send(ex, 400, error(77, "request json参数错误"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error(1, "服务器开小差"));
        }
    }

    private JsonObject api(String path, String token, JsonObject req) {
        User me = users.get(sessions.get(token));
        switch (path) {
            case "/user/install": return withTime(ok(), now());
            case "/user/captcha": return captcha(req);
            case "/user/login": return login(req);
            case "/user/one-click-login": return oneClickLogin(req);
            case "/user/register_push":
                // This stub only stores push tokens so pushTokens() can report them; unlike the
                // backend it imitates, it never sends a push to any of them.
                pushTokens.put(str(req, "token"), me == null ? "" : me.userId);
                return ok();
            case "/user/feedback_message":
                req.addProperty("userId", me == null ? "" : me.userId);
                feedback.add(req.toString());
                return ok();
            case "/user/get_price": return with(ok(), "prices", prices.deepCopy());
            case "/user/get_profile": return profile(need(me), req);
            case "/user/edit_base_profile": return editProfile(need(me), req);
            case "/user/phone/bind": return bindPhone(need(me), req);
            case "/user/wechat/bind": return bindWechat(need(me), req);
            case "/user/auth": return authCode(need(me), true, req);
            case "/auth/get_code": return authCode(need(me), false, req);
            case "/payment/create_order": return createOrder(need(me), req);
            case "/payment/queryorder": return queryOrder(need(me), req);
            case "/group/get_group_list": return groupList(need(me));
            case "/group/update_list": return updateGroupList(need(me), req);
            case "/group/update": return updateGroup(need(me), req);
            case "/group/task_list": return updateTaskList(need(me), req);
            case "/group/task": return updateTask(need(me), req);
            case "/group/get_tasks": return getTasks(need(me), req);
            case "/group/delete_group": return deleteGroup(need(me), req);
            case "/group/delete_task": return deleteTask(need(me), req);
            case "/group/members": return members(need(me), req);
            case "/group/change_owner": return changeOwner(need(me), req);
            case "/group/delete_member": return deleteMember(need(me), req);
            case "/group/quit_group": return quitGroup(need(me), req);
            case "/group/join_link": return joinLink(need(me), req);
            case "/group/close_join_link": return closeJoinLink(need(me), req);
            default: throw new ApiError(404, 36, "页面不存在");
        }
    }

    // ---- users and tokens

    private User need(String token) {
        return need(users.get(sessions.get(token)));
    }

    private static User need(User me) {
        if (me == null) throw new ApiError(401, 4, "登录信息已过期");
        return me;
    }

    private JsonObject captcha(JsonObject req) {
        String phone = str(req, "phoneNumber");
        if (phone.isEmpty()) throw new ApiError(400, 10, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        captchas.put(phone, code);
        issuedCaptchas.put(phone, code);
        System.out.println("[ReplacementServer] captcha " + phone + ": " + code);
        return ok();
    }

    private void checkCaptcha(String phone, String code) {
        String expected = captchas.get(phone);
        if (expected == null) throw new ApiError(400, 6, "验证码失效或未发送");
        if (!expected.equals(code)) throw new ApiError(400, 5, "验证码不正确");
        captchas.remove(phone);
    }

    private JsonObject login(JsonObject req) {
        String phone = str(req, "phoneNumber");
        if (!phone.isEmpty()) {
            checkCaptcha(phone, str(req, "captcha"));
            return session(userByPhone(phone));
        }
        String wechatId = wechatId(req);
        User user = null;
        for (User u : users.values()) {
            if (wechatId.equals(u.wechatId)) user = u;
        }
        if (user == null) {
            user = newUser();
            user.wechatId = wechatId;
            user.nickname = str(req, "username");
            user.avatar = str(req, "avatar");
            addSocial(user, req);
        }
        return session(user);
    }

    private JsonObject oneClickLogin(JsonObject req) {
        String token = str(req, "token");
        // Only the token's shape is checked and no carrier is asked, unlike a real one-click
        // login, which verifies the token with the carrier; any eleven digits after the prefix
        // sign in as that number, and a user is made for it if none has it.
        if (!token.matches(Pattern.quote(CARRIER_TOKEN_PREFIX) + "\\d{11}")) {
            throw new ApiError(400, 78, "一键登录验证失败");
        }
        return session(userByPhone(token.substring(CARRIER_TOKEN_PREFIX.length())));
    }

    /** The WeChat identity of a login or bind body: unionId, else openId. */
    private static String wechatId(JsonObject req) {
        String id = str(req, "unionId").isEmpty() ? str(req, "openId") : str(req, "unionId");
        if (id.isEmpty()) throw new ApiError(400, 77, "request json参数错误");
        return id;
    }

    private static void addSocial(User user, JsonObject req) {
        JsonObject social = new JsonObject();
        social.addProperty("type", req.has("type") ? req.get("type").getAsInt() : 1);
        social.addProperty("openid", str(req, "openId"));
        user.socials.add(social);
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) return u;
        }
        User user = newUser();
        user.phone = phone;
        return user;
    }

    private User newUser() {
        User user = new User();
        user.userId = hex(24);
        user.username = String.valueOf(nextUsername++);
        user.registerTime = now();
        users.put(user.userId, user);
        return user;
    }

    private JsonObject session(User user) {
        // The "jwt" handed out is 32 random hex digits, not a JSON Web Token with dot-separated
        // header, payload and signature, and it never expires: a session lasts until stop(), and
        // each sign-in adds one more valid token for the same user.
        String token = hex(32);
        sessions.put(token, user.userId);
        JsonObject r = profileJson(user);
        r.addProperty("jwt", token);
        r.addProperty("phone", user.phone);
        r.addProperty("registerTime", user.registerTime);
        r.addProperty("hasPassword", false);
        r.addProperty("status", 0);
        return withTime(r, now());
    }

    private static JsonObject profileJson(User u) {
        JsonObject r = ok();
        r.addProperty("userId", u.userId);
        r.addProperty("username", u.username);
        r.addProperty("nickname", u.nickname);
        r.addProperty("avatar", u.avatar);
        r.addProperty("email", u.email);
        r.addProperty("gender", u.gender);
        r.addProperty("birthday_year", u.birthdayYear);
        r.addProperty("birthday_month", u.birthdayMonth);
        r.addProperty("birthday_day", u.birthdayDay);
        r.addProperty("signature", "");
        r.addProperty("region", "");
        r.addProperty("isMember", false);
        r.addProperty("expiresAt", 0);
        r.add("socials", u.socials.deepCopy());
        return r;
    }

    private JsonObject profile(User me, JsonObject req) {
        String id = str(req, "userId");
        User user = id.isEmpty() ? me : users.get(id);
        if (user == null) throw new ApiError(400, 17, "用户不存在");
        return profileJson(user);
    }

    /** Empty strings and zeros leave a field as it is (the app sends avatar "" and zero birthdays). */
    private static JsonObject editProfile(User me, JsonObject req) {
        if (!str(req, "username").isEmpty()) me.username = str(req, "username");
        if (!str(req, "nickname").isEmpty()) me.nickname = str(req, "nickname");
        if (!str(req, "avatar").isEmpty()) me.avatar = str(req, "avatar");
        if (!str(req, "email").isEmpty()) me.email = str(req, "email");
        if (num(req, "gender") > 0) me.gender = (int) num(req, "gender");
        if (num(req, "birthday_year") > 0) me.birthdayYear = (int) num(req, "birthday_year");
        if (num(req, "birthday_month") > 0) me.birthdayMonth = (int) num(req, "birthday_month");
        if (num(req, "birthday_day") > 0) me.birthdayDay = (int) num(req, "birthday_day");
        return ok();
    }

    private JsonObject bindPhone(User me, JsonObject req) {
        String phone = str(req, "phoneNumber");
        for (User u : users.values()) {
            if (u != me && phone.equals(u.phone)) throw new ApiError(400, 18, "手机号已经注册");
        }
        checkCaptcha(phone, str(req, "captcha"));
        me.phone = phone;
        return ok();
    }

    private JsonObject bindWechat(User me, JsonObject req) {
        String wechatId = wechatId(req);
        for (User u : users.values()) {
            if (u != me && wechatId.equals(u.wechatId)) throw new ApiError(400, 21, "用户已注册");
        }
        me.wechatId = wechatId;
        addSocial(me, req);
        return ok();
    }

    private static JsonObject authCode(User me, boolean create, JsonObject req) {
        if (create) {
            if (me.authCode.isEmpty()) me.authCode = hex(6);
            me.authOpen = req.has("open") && req.get("open").getAsBoolean();
        }
        JsonObject r = ok();
        r.addProperty("phone", me.phone == null ? "" : me.phone);
        r.addProperty("authCode", me.authCode);
        r.addProperty("open", me.authOpen);
        return r;
    }

    // ---- billing stand-in: orders stay unpaid unless a test calls markOrderPaid

    private void addPrice(String id, int planType, String title, int originalPrice, int discountPrice, int duration) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("planType", planType);
        JsonArray methods = new JsonArray();
        methods.add(1);
        methods.add(2);
        p.add("paymentMethods", methods);
        p.addProperty("title", title);
        p.addProperty("description", "");
        p.addProperty("activity", "");
        p.addProperty("originalPrice", originalPrice);
        p.addProperty("discountPrice", discountPrice);
        p.addProperty("currency", "CNY");
        p.addProperty("duration", duration);
        p.addProperty("autoRenew", false);
        p.addProperty("renewCycle", 0);
        prices.add(p);
    }

    private JsonObject createOrder(User me, JsonObject req) {
        JsonObject price = null;
        for (JsonElement p : prices) {
            if (str(p.getAsJsonObject(), "id").equals(str(req, "id"))) price = p.getAsJsonObject();
        }
        if (price == null) throw new ApiError(400, 77, "价格不存在");
        Order order = new Order();
        order.orderId = hex(24);
        order.userId = me.userId;
        orders.put(order.orderId, order);
        JsonObject r = ok();
        r.addProperty("orderId", order.orderId);
        r.addProperty("queryInterval", 3);
        r.addProperty("payment", num(req, "payment"));
        // No payment provider is called, unlike a real order: prepayId is just the order id,
        // nonceStr is random, and neither these fields nor orderInfo carry the signature that
        // Alipay and WeChat Pay require; the PayTask stub never reads orderInfo, so this goes
        // unnoticed here.
        r.addProperty("prepayId", order.orderId);
        r.addProperty("nonceStr", hex(16));
        r.addProperty("timestamp", String.valueOf(now()));
        r.addProperty("packageValue", "Sign=WXPay");
        r.addProperty("orderInfo", "out_trade_no=" + order.orderId + "&total_amount="
                + num(price, "discountPrice") / 100.0 + "&subject=" + str(price, "title"));
        return r;
    }

    private JsonObject queryOrder(User me, JsonObject req) {
        Order order = orders.get(str(req, "order"));
        if (order == null || !order.userId.equals(me.userId)) throw new ApiError(400, 24, "订单不存在");
        JsonObject r = ok();
        r.addProperty("order", order.orderId);
        r.addProperty("status", order.status);
        return r;
    }

    // ---- groups and tasks (SyncDataManager's protocol; times in seconds)

    private static boolean member(User me, Group g) {
        return g != null && !g.deleted && g.members.contains(me.userId);
    }

    private Group liveGroup(User me, JsonObject req) {
        Group g = groups.get(str(req, "groupId"));
        if (!member(me, g)) throw new ApiError(400, 25, "群组未找到");
        return g;
    }

    private static void needOwner(User me, Group g) {
        if (!g.ownerId.equals(me.userId)) throw new ApiError(403, 20, "您没有权限执行次操作");
    }

    private JsonObject groupJson(Group g) {
        JsonObject o = g.body.deepCopy();
        o.addProperty("serverId", g.serverId);
        o.addProperty("ownerId", g.ownerId);
        JsonArray members = new JsonArray();
        for (String id : g.members) {
            User u = users.get(id);
            JsonObject m = new JsonObject();
            m.addProperty("phone", u.phone);
            m.addProperty("userId", u.userId);
            m.addProperty("username", u.username);
            m.addProperty("nickname", u.nickname);
            m.addProperty("avatar", u.avatar);
            members.add(m);
        }
        o.add("groupMembers", members);
        o.addProperty("syncTime", g.syncTime);
        return o;
    }

    private static JsonObject taskJson(Task t) {
        JsonObject o = t.body.deepCopy();
        o.addProperty("serverId", t.serverId);
        o.addProperty("groupServerId", t.groupServerId);
        o.addProperty("syncTime", t.syncTime);
        return o;
    }

    /**
     * Upserts one group; null when the caller may not write it (deleted, or not a member). A row
     * without a known serverId whose client id is already stored (a repeated upload) updates it.
     */
    private Group writeGroup(User me, JsonObject data, long now) {
        Group g = groups.get(str(data, "serverId"));
        for (Group x : groups.values()) {
            if (g == null && member(me, x) && str(x.body, "id").equals(str(data, "id"))) g = x;
        }
        if (g == null) {
            g = new Group();
            g.serverId = hex(24);
            g.ownerId = me.userId;
            g.members.add(me.userId);
            groups.put(g.serverId, g);
        } else if (!member(me, g)) {
            return null;
        }
        if (str(data, "id").isEmpty()) data.addProperty("id", hex(24));
        g.body = data;
        g.syncTime = now;
        return g;
    }

    /** Upserts one task into a group the caller belongs to (a repeated upload by client id updates); null when not allowed. */
    private Task writeTask(User me, JsonObject data, long now) {
        Group g = groups.get(str(data, "groupServerId"));
        Task t = tasks.get(str(data, "serverId"));
        if (!member(me, g) || (t != null && (t.deleted || !member(me, groups.get(t.groupServerId))))) return null;
        for (Task x : tasks.values()) {
            if (t == null && !x.deleted && x.groupServerId.equals(g.serverId) && str(x.body, "id").equals(str(data, "id"))) t = x;
        }
        if (t == null) {
            t = new Task();
            t.serverId = hex(24);
            tasks.put(t.serverId, t);
        }
        if (str(data, "id").isEmpty()) data.addProperty("id", hex(24));
        t.groupServerId = g.serverId;
        t.body = data;
        t.syncTime = now;
        return t;
    }

    private JsonObject groupList(User me) {
        JsonArray data = new JsonArray();
        JsonArray infos = new JsonArray();
        for (Group g : groups.values()) {
            if (member(me, g)) data.add(groupJson(g));
        }
        for (Task t : tasks.values()) {
            if (t.deleted || !member(me, groups.get(t.groupServerId))) continue;
            JsonObject info = new JsonObject();
            info.addProperty("serverId", t.serverId);
            info.addProperty("syncTime", t.syncTime);
            infos.add(info);
        }
        JsonObject r = with(ok(), "data", data);
        r.add("tasksInfo", infos);
        return withTime(r, now());
    }

    private JsonObject updateGroupList(User me, JsonObject req) {
        long now = now();
        JsonArray out = new JsonArray();
        for (JsonElement e : array(req, "data")) {
            Group g = writeGroup(me, e.getAsJsonObject(), now);
            if (g != null) out.add(idPair(str(g.body, "id"), g.serverId));
        }
        return withTime(with(ok(), "data", out), now);
    }

    private JsonObject updateGroup(User me, JsonObject req) {
        long now = now();
        Group g = writeGroup(me, object(req, "data"), now);
        if (g == null) throw new ApiError(400, 25, "群组未找到");
        JsonObject r = ok();
        r.addProperty("serverId", g.serverId);
        return withTime(r, now);
    }

    private JsonObject updateTaskList(User me, JsonObject req) {
        long now = now();
        JsonArray out = new JsonArray();
        for (JsonElement e : array(req, "data")) {
            Task t = writeTask(me, e.getAsJsonObject(), now);
            if (t != null) out.add(idPair(str(t.body, "id"), t.serverId));
        }
        return withTime(with(ok(), "data", out), now);
    }

    private JsonObject updateTask(User me, JsonObject req) {
        long now = now();
        Task t = writeTask(me, object(req, "data"), now);
        if (t == null) throw new ApiError(400, 25, "群组未找到");
        JsonObject r = ok();
        r.addProperty("serverId", t.serverId);
        return withTime(r, now);
    }

    private JsonObject getTasks(User me, JsonObject req) {
        JsonArray data = new JsonArray();
        for (JsonElement id : array(req, "ids")) {
            Task t = tasks.get(id.getAsString());
            if (t != null && !t.deleted && member(me, groups.get(t.groupServerId))) data.add(taskJson(t));
        }
        return withTime(with(ok(), "data", data), now());
    }

    /** The owner deletes the group and its tasks; for anyone else it is the same as quitting. */
    private JsonObject deleteGroup(User me, JsonObject req) {
        Group g = liveGroup(me, req);
        if (g.ownerId.equals(me.userId)) {
            removeGroup(g);
        } else {
            leave(g, me.userId);
        }
        return ok();
    }

    private void removeGroup(Group g) {
        g.deleted = true;
        for (Task t : tasks.values()) {
            if (t.groupServerId.equals(g.serverId)) t.deleted = true;
        }
    }

    /** Removes a member; an owner who leaves hands the group to the next member, the last one deletes it. */
    private void leave(Group g, String userId) {
        g.members.remove(userId);
        if (g.members.isEmpty()) {
            removeGroup(g);
            return;
        }
        if (g.ownerId.equals(userId)) g.ownerId = g.members.get(0);
        g.syncTime = now();
    }

    private JsonObject deleteTask(User me, JsonObject req) {
        Task t = tasks.get(str(req, "TaskId"));
        if (t == null || !member(me, groups.get(t.groupServerId))) throw new ApiError(400, 24, "操作失败，请刷新后再试");
        t.deleted = true;
        return ok();
    }

    // ---- sharing

    private JsonObject members(User me, JsonObject req) {
        Group g = liveGroup(me, req);
        JsonObject r = ok();
        r.addProperty("ownerId", g.ownerId);
        r.addProperty("inviteEffectiveTime", g.inviteEffectiveTime > now() ? g.inviteEffectiveTime : 0);
        r.add("groupMembers", groupJson(g).get("groupMembers"));
        return r;
    }

    private JsonObject changeOwner(User me, JsonObject req) {
        Group g = liveGroup(me, req);
        needOwner(me, g);
        String target = str(req, "targetId");
        if (!g.members.remove(target)) throw new ApiError(400, 77, "request json参数错误");
        g.members.add(0, target);
        g.ownerId = target;
        g.syncTime = now();
        return ok();
    }

    /** Removes by userId, else by the member's phone number. */
    private JsonObject deleteMember(User me, JsonObject req) {
        Group g = liveGroup(me, req);
        needOwner(me, g);
        String target = str(req, "userId");
        for (String id : g.members) {
            if (target.isEmpty() && str(req, "phone").equals(users.get(id).phone)) target = id;
        }
        if (target.equals(g.ownerId)) throw new ApiError(403, 20, "您没有权限执行次操作");
        if (!g.members.contains(target)) throw new ApiError(400, 77, "request json参数错误");
        leave(g, target);
        return ok();
    }

    private JsonObject quitGroup(User me, JsonObject req) {
        leave(liveGroup(me, req), me.userId);
        return ok();
    }

    /** The owner opens (or extends) the link; other members get it only while it is open. */
    private JsonObject joinLink(User me, JsonObject req) {
        Group g = liveGroup(me, req);
        long now = now();
        if (g.inviteEffectiveTime <= now) needOwner(me, g);
        if (g.inviteCode == null) g.inviteCode = hex(16);
        g.inviteEffectiveTime = Math.max(g.inviteEffectiveTime, now + Math.max(1, num(req, "duration")) * 86400L);
        JsonObject r = ok();
        r.addProperty("url", rootUrl() + JOIN_PATH.substring(1) + g.inviteCode);
        return r;
    }

    /** close true closes the link; close false reopens it for a day. */
    private JsonObject closeJoinLink(User me, JsonObject req) {
        Group g = liveGroup(me, req);
        needOwner(me, g);
        boolean close = req.has("close") && req.get("close").getAsBoolean();
        if (close) {
            g.inviteEffectiveTime = 0;
        } else {
            if (g.inviteCode == null) g.inviteCode = hex(16);
            g.inviteEffectiveTime = Math.max(g.inviteEffectiveTime, now() + 86400L);
        }
        return ok();
    }

    private JsonObject join(User me, String code) {
        for (Group g : groups.values()) {
            if (g.deleted || !code.equals(g.inviteCode) || g.inviteEffectiveTime <= now()) continue;
            if (!g.members.contains(me.userId)) {
                g.members.add(me.userId);
                g.syncTime = now();
            }
            JsonObject r = ok();
            r.addProperty("groupId", g.serverId);
            r.addProperty("name", str(g.body, "name"));
            return r;
        }
        throw new ApiError(400, 44, "邀请码不存在");
    }

    // ---- files: multipart part "file", stored under r/task/ (r/user/ for X-Type avatar)

    private JsonObject upload(String contentType, String xType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) throw new ApiError(400, 45, "上传内容不能为空");
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (end < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                String fileName = name.find() ? name.group(1) : "file";
                int dot = fileName.lastIndexOf('.');
                String path = ("avatar".equals(xType) ? "r/user/" : "r/task/") + hex(24)
                        + (dot >= 0 ? fileName.substring(dot).toLowerCase() : "");
                files.put(path, Arrays.copyOfRange(body, headerEnd + 4, end));
                fileTypes.put(path, type.find() ? type.group(1) : "application/octet-stream");
                JsonObject r = ok();
                r.addProperty("url", path);
                r.addProperty("name", fileName);
                return r;
            }
            start = end + 2;
        }
        throw new ApiError(400, 45, "上传内容不能为空");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        String type;
        synchronized (this) {
            data = files.get(path);
            type = fileTypes.get(path);
        }
        if (data == null) {
            send(ex, 404, error(37, "图片未找到"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- AI chat stand-in: answers computed from the prompt, streamed as SSE events

    private static String promptOf(JsonObject req) {
        JsonObject in = req.has("input") && req.get("input").isJsonObject() ? req.getAsJsonObject("input") : req;
        if (!str(in, "prompt").isEmpty()) return str(in, "prompt");
        JsonArray messages = array(in, "messages");
        return messages.size() == 0 ? "" : str(messages.get(messages.size() - 1).getAsJsonObject(), "content");
    }

    /**
     * The reply is fixed by text rules, unlike a model's, so the same prompt always gives the same
     * answer, chosen in this order: a subtask split when the prompt has 子任务, an @ and a 【…】 span;
     * otherwise a review when it lists 任务： entries; otherwise the prompt's sentences, numbered one
     * per line.
     */
    private static String answer(String prompt) {
        Matcher goal = Pattern.compile("【([\\s\\S]*)】").matcher(prompt);
        if (prompt.contains("子任务") && prompt.contains("@") && goal.find()) return subtasks(goal.group(1));
        String review = review(prompt);
        if (review != null) return review;
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (String s : prompt.split("[\\n。！？；;!?]+")) {
            if (!s.trim().isEmpty()) sb.append(++n).append(". ").append(s.trim()).append('\n');
        }
        return sb.toString();
    }

    /** Each piece of the goal (split at punctuation) is a subtask; a single goal gets four steps. */
    private static String subtasks(String goal) {
        goal = goal.replace("@", "").trim();
        List<String> items = new ArrayList<>();
        for (String s : goal.split("[，,。.;；、\\n]+")) {
            if (s.trim().length() >= 2) items.add(cut(s.trim(), 12));
        }
        if (items.size() < 2) {
            String g = cut(goal, 8);
            items = List.of("明确" + g + "要求", "准备" + g + "所需", "完成" + g, "检查" + g + "结果");
        }
        StringBuilder sb = new StringBuilder("【" + goal + "】可分解为以下子任务：\n");
        for (String item : items) sb.append('@').append(item).append("@\n");
        return sb.append("共").append(items.size()).append("条，按顺序完成即可。").toString();
    }

    /** Review of the tasks listed as "任务：name,子任务：…,任务级别：…,截止时间：…,完成情况：…,任务价值：n,". */
    private static String review(String prompt) {
        String[] chunks = prompt.split("(?<!子)任务：");
        if (chunks.length < 2) return null;
        StringBuilder done = new StringBuilder(), open = new StringBuilder(), advice = new StringBuilder();
        int doneCount = 0, openCount = 0, bestValue = Integer.MIN_VALUE;
        String best = null;
        for (int i = 1; i < chunks.length; i++) {
            String c = chunks[i];
            Matcher m = Pattern.compile("^([\\s\\S]*?),(?:子任务|任务级别)：").matcher(c);
            String name = m.find() ? m.group(1) : c.split(",")[0];
            int subCount = c.split("子任务：", -1).length - 1;
            int value = field(c, "任务价值").matches("-?\\d+") ? Integer.parseInt(field(c, "任务价值")) : 0;
            if ("已完成".equals(field(c, "完成情况"))) {
                done.append(++doneCount).append(". **").append(name).append("**");
                if (!field(c, "完成时间").isEmpty()) done.append("，完成于 ").append(field(c, "完成时间"));
                done.append("，价值 ").append(value).append('\n');
            } else {
                open.append(++openCount).append(". **").append(name).append("** — 级别：").append(field(c, "任务级别"))
                        .append("，截止：").append(field(c, "截止时间"));
                open.append(subCount > 0 ? "，子任务 " + subCount + " 个\n" : "\n");
                if (value > bestValue) {
                    bestValue = value;
                    best = name;
                }
                if (subCount == 0) advice.append("- 「").append(name).append("」还没有子任务，可先拆分成几个小步骤。\n");
            }
        }
        int total = doneCount + openCount;
        return "## 任务复盘\n\n共 " + total + " 个任务，已完成 " + doneCount + " 个，未完成 " + openCount + " 个，完成率 "
                + (doneCount * 100 / total) + "%。\n\n### 已完成\n" + (doneCount == 0 ? "暂无\n" : done)
                + "\n### 未完成\n" + (openCount == 0 ? "暂无\n" : open) + "\n### 建议\n"
                + (best == null ? "- 所有任务均已完成，可以为下一阶段设定新的目标。\n"
                : "- 优先推进价值最高的未完成任务「" + best + "」。\n" + advice);
    }

    private static String field(String chunk, String key) {
        Matcher m = Pattern.compile(key + "：([^,]*)").matcher(chunk);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String cut(String s, int max) {
        return s.length() > max ? s.substring(0, max) : s;
    }

    /** One event per line: data: {"output":{"choices":[{"message":{"content":…}}]}}, then data: [DONE]. */
    private static void stream(HttpExchange ex, String answer) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (String piece : answer.split("(?<=\n)")) {
                JsonObject message = new JsonObject();
                message.addProperty("role", "assistant");
                message.addProperty("content", piece);
                JsonObject choice = new JsonObject();
                choice.add("message", message);
                JsonArray choices = new JsonArray();
                choices.add(choice);
                JsonObject output = new JsonObject();
                output.add("choices", choices);
                out.write(("data: " + with(new JsonObject(), "output", output) + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- JSON helpers

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject parse(byte[] body) {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("desc", "ok");
        return r;
    }

    private static JsonObject error(int code, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("desc", desc);
        return r;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static JsonObject withTime(JsonObject o, long serverTime) {
        o.addProperty("serverTime", serverTime);
        return o;
    }

    private static JsonObject idPair(String clientId, String serverId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", clientId);
        o.addProperty("serverId", serverId);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonObject()) throw new ApiError(400, 77, "request json参数错误");
        return e.getAsJsonObject();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }
}
