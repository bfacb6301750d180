/*
 * Stand-in for the app's web API server (Retrofit form posts to <base>?m=<module>&a=<action>, see
 * com.callatro.lib.common.api.ApiService), which can't be had. Plain HTTP on loopback, path
 * /webApi/ as the DEV environment builds it. Every reply is JSON with the status in "type" (0 ok,
 * 1 failed with "desc", 2 login token invalid, 8 wrong password, others as the app's screens read
 * them) and is worked out from State. The IR module (m=ir) serves the app's IrRepository, whose
 * own endpoints the code does not name: its actions are the repository's method names.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class WebApiServer {

    /** Days of cloud storage the one free meal card of a device gives. */
    static final int MEAL_CARD_DAYS = 30;

    private final State state;
    private final HttpServer server;

    public WebApiServer(State state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/webApi/", this::handle);
        server.createContext("/webApi/help/", this::help);
        server.setExecutor(Executors.newCachedThreadPool(StandIn::daemon));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        JSONObject reply;
        try {
            reply = answer(p.getOrDefault("m", "") + "/" + p.getOrDefault("a", ""), p);
        } catch (RuntimeException e) {
            reply = fail(1, "bad request: " + e);
        }
        byte[] body = JSON.toJSONString(reply == null ? fail(1, "unknown action") : reply,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(ex, reply == null ? 404 : 200, "application/json", body);
    }

    /** The help pages under the web address (ServerUrl: help/ and help/camera), a plain page each. */
    private void help(HttpExchange ex) throws IOException {
        String topic = ex.getRequestURI().getPath().substring("/webApi/help/".length());
        byte[] body = ("<html><body><h1>Help" + (topic.isEmpty() ? "" : ": " + topic) + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "text/html", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String call, Map<String, String> p) {
        switch (call.substring(0, call.indexOf('/'))) {
            case "user":
                return user(call, p);
            case "camera":
            case "camera_alarm":
            case "lock":
                return camera(call, p);
            case "sts":
                return sts(call, p);
            case "cloud":
                return cloud(call, p);
            case "ir":
                return ir(call, p);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ m=user

    private JSONObject user(String call, Map<String, String> p) {
        String name = userName(p);
        String token = p.get("loginToken");
        State.Account a = state.authorized(name, token);
        synchronized (state) {
            switch (call) {
                case "user/sms":
                case "user/mail": {
                    if (token != null && a == null) {
                        return fail(2, "login invalid");
                    }
                    boolean sms = call.equals("user/sms");
                    String target = p.get(sms ? "sms_mobile" : "mail_name");
                    int kind = State.parseInt(p.get(sms ? "sms_type" : "mail_type"), 0);
                    if (empty(target)) {
                        return fail(1, "no target");
                    }
                    State.Account holder = state.find(target);
                    if (sms && kind == 0 && holder != null) {
                        return fail(1, "mobile already registered");
                    }
                    if (sms && kind == 1 && holder == null) {
                        return fail(1, "mobile not registered");
                    }
                    state.issueCode(target);
                    return ok();
                }
                case "user/smsMatch":
                case "user/mailMatch": {
                    if (a == null) {
                        return fail(2, "login invalid");
                    }
                    boolean sms = call.equals("user/smsMatch");
                    if (!state.useCode(p.get(sms ? "sms_mobile" : "mail_name"), p.get(sms ? "sms_code" : "mail_code"))) {
                        return fail(1, "code error");
                    }
                    a.secret = state.randomHex(8);
                    JSONObject r = reply(sms ? 60 : 69);
                    r.put("secret", a.secret);
                    return r;
                }
                case "user/updateMobile":
                case "user/updateMail": {
                    if (a == null) {
                        return fail(2, "login invalid");
                    }
                    boolean sms = call.equals("user/updateMobile");
                    String target = p.get(sms ? "sms_mobile" : "mail_name");
                    String old = sms ? a.mobile : a.email;
                    if (!empty(old) && (a.secret == null || !a.secret.equals(p.get("secret")))) {
                        return fail(1, "identity not verified");
                    }
                    State.Account holder = state.find(target);
                    if (holder != null && holder != a) {
                        return fail(1, "already bound to another account");
                    }
                    if (!state.useCode(target, p.get(sms ? "sms_code" : "mail_code"))) {
                        return fail(1, "code error");
                    }
                    if (sms) {
                        a.mobile = target;
                    } else {
                        a.email = target;
                    }
                    a.secret = null;
                    return ok();
                }
                case "user/register":
                    return register(p);
                case "user/login":
                    return login(p);
                case "user/verifyCode": {
                    State.Account x = state.find(name);
                    if (x == null) {
                        return fail(1, "account not found");
                    }
                    JSONObject r = ok();
                    r.put("code", state.issuePictureCode(x.name));
                    return r;
                }
                case "user/resetMethod": {
                    State.Account x = state.find(name);
                    String code = x == null ? null : state.pictureCodes.get(x.name);
                    if (code == null || !code.equalsIgnoreCase(p.get("code"))) {
                        return fail(1, "code error");
                    }
                    JSONObject desc = new JSONObject(true);
                    desc.put("mobile", x.mobile);
                    desc.put("email", x.email);
                    JSONObject r = ok();
                    r.put("desc", desc);
                    return r;
                }
                case "user/resetPwd": {
                    State.Account x = state.find(name);
                    boolean sms = State.parseInt(p.get("reset"), 0) == 0;
                    String target = p.get(sms ? "sms_mobile" : "mail_name");
                    if (x == null || empty(target) || !target.equalsIgnoreCase(sms ? x.mobile : x.email)) {
                        return fail(1, "account and " + (sms ? "mobile" : "e-mail") + " do not match");
                    }
                    if (!state.useCode(target, p.get(sms ? "sms_code" : "mail_code"))) {
                        return fail(1, "code error");
                    }
                    if (empty(p.get("user_pwd"))) {
                        return fail(1, "empty password");
                    }
                    x.password = p.get("user_pwd");
                    x.failures = 0;
                    x.token = null;
                    return ok();
                }
                case "user/passwordModify":
                    if (a == null) {
                        return fail(2, "login invalid");
                    }
                    if (!a.password.equals(p.get("OldPwd"))) {
                        return fail(8, "password error");
                    }
                    if (empty(p.get("NewPwd"))) {
                        return fail(1, "empty password");
                    }
                    a.password = p.get("NewPwd");
                    return ok();
                case "user/avatarModify": {
                    if (a == null) {
                        JSONObject r = fail(2, "login invalid");
                        r.put("state", "fail");
                        return r;
                    }
                    a.avatarPath = p.getOrDefault("avatarPath", "");
                    a.avatarBucket = p.getOrDefault("bucket_name", "");
                    a.avatarEndpoint = p.getOrDefault("end_point", "");
                    JSONObject r = ok();
                    r.put("state", "success");
                    r.put("avatarPath", a.avatarPath);
                    return r;
                }
                case "user/nickname":
                    if (a == null) {
                        return fail(2, "login invalid");
                    }
                    a.nickname = p.getOrDefault("nickname", "");
                    return ok();
                case "user/cancelAccount":
                    if (a == null) {
                        return fail(2, "login invalid");
                    }
                    // An account with neither mobile nor e-mail has nowhere to get a code: its
                    // login token alone confirms it.
                    boolean contact = !empty(a.mobile) || !empty(a.email);
                    if (contact && !state.useCode(a.mobile, p.get("code")) && !state.useCode(a.email, p.get("code"))) {
                        return fail(1, "code error");
                    }
                    state.deleteAccount(a);
                    return ok();
                default:
                    return null;
            }
        }
    }

    /** way 0: mobile with its sms code; 1: e-mail; 2: user name. The account name is what was given. */
    private JSONObject register(Map<String, String> p) {
        int way = State.parseInt(p.get("way"), -1);
        String key = p.get(way == 0 ? "sms_mobile" : way == 1 ? "mail_name" : "user_name");
        String pwd = p.get("user_pwd");
        if (way < 0 || way > 2 || empty(key) || empty(pwd)) {
            return fail(1, "account and password needed");
        }
        if (state.find(key) != null) {
            return fail(1, "account already exists");
        }
        if (way == 0 && !state.useCode(key, p.get("sms_code"))) {
            return fail(1, "code error");
        }
        State.Account a = state.createAccount(key, pwd);
        if (way == 0) {
            a.mobile = key;
        } else if (way == 1) {
            a.email = key;
        }
        return ok();
    }

    /**
     * way 0-2: account (name, mobile or e-mail) and password; after MAX_LOGIN_FAILURES wrong
     * passwords the account stays refused until its password is reset. way 3 (QQ) and 4 (WeChat):
     * the sign-in service has vouched for the user, whose account is found or made by user_name.
     */
    private JSONObject login(Map<String, String> p) {
        int way = State.parseInt(p.get("way"), 2);
        String name = p.get("user_name");
        State.Account a = state.find(name);
        JSONObject r = new JSONObject(true);
        if (way == 3 || way == 4) {
            if (empty(name)) {
                return loginFail(1, 0);
            }
            if (a == null) {
                a = state.createAccount(name, p.getOrDefault("user_pwd", ""));
                a.openid = p.getOrDefault("openid", "");
                a.unionid = p.getOrDefault("unionid", "");
            }
            a.way = way;
            if (!empty(p.get("nickname"))) {
                a.nickname = p.get("nickname");
            }
            r.put("openid", empty(p.get("openid")) ? name : p.get("openid"));
            r.put("access_token", p.getOrDefault("code", ""));
            r.put("refresh_token", p.getOrDefault("refresh_token", ""));
            r.put("expires_in", 7200);
        } else {
            if (a == null) {
                return loginFail(1, 0);
            }
            if (a.failures >= State.MAX_LOGIN_FAILURES || !a.password.equals(p.get("user_pwd"))) {
                a.failures = Math.min(a.failures + 1, State.MAX_LOGIN_FAILURES);
                return loginFail(8, a.failures);
            }
        }
        a.failures = 0;
        state.issueToken(a);
        r.put("state", "success");
        r.put("type", 0);
        r.put("loginName", a.name);
        r.put("loginToken", a.token);
        r.put("email", a.email);
        r.put("mobile", a.mobile);
        r.put("level", String.valueOf(a.level));
        r.put("way", String.valueOf(a.way));
        r.put("nickname", a.nickname);
        r.put("avatarPath", a.avatarPath);
        r.put("bucket_name", a.avatarBucket);
        r.put("end_point", a.avatarEndpoint);
        r.put("retry", 0);
        return r;
    }

    private static JSONObject loginFail(int type, int retry) {
        JSONObject r = fail(type, type == 8 ? "wrong account or password" : "account not found");
        r.put("state", "fail");
        r.put("retry", retry);
        return r;
    }

    // ------------------------------------------------------------------ m=camera, camera_alarm, lock

    private JSONObject camera(String call, Map<String, String> p) {
        String uid = p.get("uid");
        State.Account a = state.authorized(userName(p), p.get("loginToken"));
        synchronized (state) {
            switch (call) {
                case "camera/call":
                    state.callPaths.put(uid, p.getOrDefault("alarm_path", ""));
                    return ok();
                case "camera_alarm/alarm_count": {
                    JSONObject data = new JSONObject();
                    data.put("count", state.count("alarm", alarmFilter(p)));
                    JSONObject r = ok();
                    r.put("data", data);
                    return r;
                }
                case "camera/upgrade_list": {
                    if (a == null) {
                        return fail(2, "login invalid");
                    }
                    JSONObject fw = state.firmware.get(State.parseInt(p.get("chipId"), -1));
                    return fw == null ? fail(1, "no firmware for this chip") : withData(fw);
                }
                case "camera/music_list": {
                    if (a == null) {
                        return fail(2, "login invalid");
                    }
                    int style = State.parseInt(p.get("style"), 0);
                    JSONArray all = new JSONArray();
                    for (JSONObject s : state.songs) {
                        if (!s.containsKey("style") || s.getIntValue("style") == style) {
                            all.add(s);
                        }
                    }
                    int page = Math.max(1, State.parseInt(p.get("page"), 1));
                    int size = Math.max(1, State.parseInt(p.get("size"), 20));
                    JSONArray out = new JSONArray();
                    for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                        out.add(all.get(i));
                    }
                    return withData(out);
                }
                default:
                    break;
            }
            // the rest concern one device the caller must see
            if (a == null) {
                JSONObject r = fail(2, "login invalid");
                r.put("state", "fail");
                return r;
            }
            if (!state.canSee(a, uid)) {
                JSONObject r = fail(1, "no such device");
                r.put("state", "fail");
                return r;
            }
            State.Device d = state.devices.get(uid);
            switch (call) {
                case "camera/share_list": {
                    if (!a.name.equals(d.owner)) {
                        JSONObject r = fail(1, "not the owner");
                        r.put("state", "fail");
                        return r;
                    }
                    JSONArray users = new JSONArray();
                    for (String s : d.sharedWith) {
                        State.Account x = state.find(s);
                        if (x != null) {
                            users.add(state.userInfo(x));
                        }
                    }
                    JSONObject r = withData(users);
                    r.put("state", "success");
                    return r;
                }
                case "camera/visit_list": {
                    JSONArray list = state.page("visit", timeFilter(uid, p.get("stime"), p.get("etime")),
                            p.get("page"), p.get("size"));
                    for (Object o : list) {
                        ((JSONObject) o).putIfAbsent("vTime", ((JSONObject) o).getString("time"));
                    }
                    return withData(list);
                }
                case "camera_alarm/camera_pic_alarm_download":
                    return withData(state.page("alarm", alarmFilter(p), p.get("page"), p.get("size")));
                case "camera_alarm/camera_pic_alarm_delBulk": {
                    List<String> ids = JSON.parseArray(p.getOrDefault("ids", "[]"), String.class);
                    state.delete("alarm", r -> uid.equals(r.getString("uid")) && ids.contains(r.getString("id")));
                    return ok();
                }
                case "camera_alarm/get_cloud_video_all_day": {
                    String day = p.getOrDefault("date", "");
                    long start = State.Times.parse(day);
                    Predicate<JSONObject> f = alarmFilter(p).and(r -> r.getString("picPath") != null
                            && r.getString("picPath").contains("$e$")
                            && State.Times.within(r.getString("time"), day, State.Times.format(start + 86399999L)));
                    return withData(state.page("alarm", f, "1", String.valueOf(Integer.MAX_VALUE)));
                }
                case "camera_alarm/alarm_cloud_switch_set":
                    if (!a.name.equals(d.owner)) {
                        return fail(1, "not the owner");
                    }
                    d.info.put("alarm_cloud_switch", State.parseInt(p.get("alarm_cloud_switch"), 0));
                    d.info.put("alarm_cloud_start", p.get("alarm_cloud_start"));
                    d.info.put("alarm_cloud_end", p.get("alarm_cloud_end"));
                    d.info.put("alarm_cloud_next_day", State.parseInt(p.get("alarm_cloud_next_day"), 0));
                    return ok();
                case "camera_alarm/get_user_lock_info": {
                    JSONObject info = state.lockAlarms.get(uid);
                    if (info == null) {
                        info = new JSONObject(true);
                        info.put("uid", uid);
                        info.put("user_id", a.id);
                        for (String k : new String[]{"user_phone", "alarm_addr", "area_code", "property_phone", "contacts"}) {
                            info.put(k, "");
                        }
                        for (String k : new String[]{"property_status", "call_police_status", "call_contacts_type"}) {
                            info.put(k, 0);
                        }
                    }
                    return withData(info);
                }
                case "camera_alarm/set_user_smart_lock_alarm": {
                    JSONObject info = new JSONObject(true);
                    info.put("uid", uid);
                    info.put("user_id", State.parseInt(p.get("UserId"), a.id));
                    for (String k : new String[]{"user_phone", "alarm_addr", "area_code", "property_phone", "contacts"}) {
                        info.put(k, p.getOrDefault(k, ""));
                    }
                    for (String k : new String[]{"property_status", "call_police_status", "call_contacts_type"}) {
                        info.put(k, State.parseInt(p.get(k), 0));
                    }
                    state.lockAlarms.put(uid, info);
                    return ok();
                }
                case "lock/ipcGetLockOpenLog":
                    return withData(state.page("lockLog", timeFilter(uid, p.get("stime"), p.get("etime")),
                            p.get("page"), p.get("size")));
                default:
                    return null;
            }
        }
    }

    private static Predicate<JSONObject> timeFilter(String uid, String from, String to) {
        return r -> uid != null && uid.equals(r.getString("uid")) && State.Times.within(r.getString("time"), from, to);
    }

    /** Alarms of uid in [stime, etime] of the asked alarm_type (records without a type match any). */
    private static Predicate<JSONObject> alarmFilter(Map<String, String> p) {
        int type = State.parseInt(p.get("alarm_type"), -1);
        return timeFilter(p.get("uid"), p.get("stime"), p.get("etime"))
                .and(r -> !r.containsKey("alarm_type") || r.getIntValue("alarm_type") == type);
    }

    // ------------------------------------------------------------------ m=sts

    private JSONObject sts(String call, Map<String, String> p) {
        switch (call) {
            case "sts/oss_params": {
                JSONObject bucket = new JSONObject(true);
                bucket.put("bucket_name", state.ossBucket);
                bucket.put("end_point", state.ossEndpoint);
                JSONObject data = new JSONObject(true);
                data.put("endpoint_list", new JSONArray(List.of(state.ossEndpoint)));
                data.put("oss_list", new JSONArray(List.of(bucket)));
                data.put("write", bucket);
                return withData(data);
            }
            case "sts/app_certificate":
                if (state.authorized(userName(p), p.get("loginToken")) == null) {
                    return fail(2, "login invalid");
                }
                return withData(state.issueSts());
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ m=cloud

    private JSONObject cloud(String call, Map<String, String> p) {
        String uid = p.get("uid");
        synchronized (state) {
            if (call.equals("cloud/queryServices")) {
                JSONObject s = state.activeService(uid);
                return s == null ? fail(8015, "no cloud storage service") : withData(s);
            }
            State.Account a = state.authorized(userName(p), p.get("loginToken"));
            if (a == null) {
                return fail(2, "login invalid");
            }
            switch (call) {
                case "cloud/schemes": {
                    State.Device d = state.devices.get(uid);
                    String area = p.get("area");
                    JSONArray items = new JSONArray();
                    for (JSONObject s : state.schemes) {
                        if (empty(area) || !s.containsKey("area") || area.equals(s.getString("area"))) {
                            items.add(s);
                        }
                    }
                    JSONObject data = new JSONObject(true);
                    data.put("meal", d != null && a.name.equals(d.owner) && !d.mealUsed ? 1 : 0);
                    data.put("items", items);
                    return withData(data);
                }
                case "cloud/mealCard":
                case "cloud/entityCard": {
                    State.Device d = state.devices.get(uid);
                    if (d == null || !a.name.equals(d.owner)) {
                        return fail(1, "not the owner");
                    }
                    if (call.equals("cloud/mealCard")) {
                        if (d.mealUsed) {
                            return fail(8016, "meal card already used");
                        }
                        d.mealUsed = true;
                        state.extendService(uid, MEAL_CARD_DAYS, 7, 0, "MealCard");
                        return ok();
                    }
                    String key = p.getOrDefault("secretKey", "");
                    if (!state.cardDays.containsKey(key)) {
                        return fail(8009, "unknown card");
                    }
                    if (state.cardUsedBy.containsKey(key)) {
                        return fail(8010, "card already used");
                    }
                    if (d.cardUsed) {
                        return fail(8016, "device already used a card");
                    }
                    state.cardUsedBy.put(key, uid);
                    d.cardUsed = true;
                    state.extendService(uid, state.cardDays.get(key), 7, 0, "Card");
                    return ok();
                }
                case "cloud/getServices": {
                    JSONArray list = new JSONArray();
                    for (State.Device d : state.devicesOf(a)) {
                        String id = d.info.getString("uid");
                        JSONObject item = new JSONObject(true);
                        item.put("uid", id);
                        item.put("status", state.cloudStatus(id));
                        list.add(item);
                    }
                    return withData(list);
                }
                case "cloud/createOrder": {
                    int schemeId = State.parseInt(p.get("schemeId"), -1);
                    JSONObject scheme = null;
                    for (JSONObject s : state.schemes) {
                        if (s.getIntValue("schemeId") == schemeId) {
                            scheme = s;
                        }
                    }
                    if (scheme == null || !state.canSee(a, uid)) {
                        return fail(1, "no such plan or device");
                    }
                    return withData(state.createOrder(a, uid, scheme));
                }
                case "cloud/queryOrder":
                    return withData(state.ordersOf(a, uid));
                case "cloud/cancelOrder":
                case "cloud/payOrder": {
                    JSONObject o = state.orders.get(p.get("orderId"));
                    if (o == null || o.getIntValue("userId") != a.id || !"unpaid".equals(o.getString("payStatus"))) {
                        return fail(1, "no unpaid order with this id");
                    }
                    if (call.equals("cloud/cancelOrder")) {
                        state.orders.remove(o.getString("orderId"));
                        return ok();
                    }
                    // Paying goes through the payment stand-ins, which answer unpaid: a card
                    // payment (Stripe) is charged only with a token a test accepted; the others
                    // get the order to hand on to the payment app.
                    if ("Stripe".equals(p.get("payType")) && state.stripeTokens.contains(p.get("stripeToken"))) {
                        state.pay(o, "Stripe");
                        return ok();
                    }
                    if ("Stripe".equals(p.get("payType"))) {
                        JSONObject r = fail(1, "payment not completed");
                        r.put("stripe_message", "Payment not completed");
                        return r;
                    }
                    JSONObject r = ok();
                    r.put("data", "out_trade_no=" + o.getString("orderId") + "&amp;total_fee=" + o.get("curPrice"));
                    return r;
                }
                case "cloud/queryStripeToken": {
                    JSONObject r = ok();
                    r.put("data", "pk_standin_" + p.getOrDefault("cp", ""));
                    return r;
                }
                default:
                    return null;
            }
        }
    }

    // ------------------------------------------------------------------ m=ir

    private JSONObject ir(String call, Map<String, String> p) {
        synchronized (state) {
            if (call.equals("ir/getRemoteDetails")) {
                // the code library's own call (IrService): its session is the camera's IR identity
                JSONObject remote = state.irRemote(p.get("appId"), p.get("deviceId"), p.get("rid"));
                return remote == null ? fail(1, "no such remote") : remote;
            }
            if (state.authorized(userName(p), p.get("loginToken")) == null) {
                return fail(2, "login invalid");
            }
            switch (call) {
                case "ir/getBrandList":
                    return withData(new JSONArray(List.copyOf(state.irBrands)));
                case "ir/getMatchRemotes": {
                    List<JSONObject> rs = state.irRemotes.getOrDefault(State.parseInt(p.get("bid"), -1), List.of());
                    JSONObject data = new JSONObject(true);
                    data.put("sm", rs.size());
                    data.put("rs", new JSONArray(List.copyOf(rs)));
                    return withData(data);
                }
                case "ir/getRemoteList": {
                    int t = State.parseInt(p.get("t"), -1);
                    JSONArray list = new JSONArray();
                    for (List<JSONObject> rs : state.irRemotes.values()) {
                        for (JSONObject r : rs) {
                            if (r.getIntValue("t") == t) {
                                list.add(r);
                            }
                        }
                    }
                    return withData(list);
                }
                case "ir/checkIrExist": {
                    for (JSONObject f : state.irFiles.values()) {
                        if (f.getString("rcCommand").contains(p.getOrDefault("src", "\u0000"))) {
                            return withData(f);
                        }
                    }
                    return fail(90, "not stored yet");
                }
                case "ir/insertIr": {
                    JSONObject f = state.storeIrFile(p.getOrDefault("irObjectKey", ""), p.getOrDefault("rcCommand", ""),
                            p.getOrDefault("bucket_name", ""), p.getOrDefault("end_point", ""));
                    JSONObject r = ok();
                    r.put("irId", f.getString("irId"));
                    return r;
                }
                case "ir/getIrDetails": {
                    JSONObject f = state.irFiles.get(p.get("irId"));
                    return f == null ? fail(1, "no such IR code") : withData(f);
                }
                case "ir/getIrDevId":
                    return withData(state.irDevice(p.get("uid")));
                case "ir/bindIr":
                    return state.bindIr(JSON.parseObject(p.getOrDefault("data", "{}"))) ? ok() : fail(88, "added already");
                case "ir/getIrList":
                    return withData(new JSONArray(state.boundIr(p.get("uid"))));
                case "ir/deleteIr": {
                    JSONObject c = JSON.parseObject(p.getOrDefault("content", "{}"));
                    boolean removed = state.irBound.removeIf(b -> String.valueOf(b.get("uid")).equals(c.getString("uid"))
                            && String.valueOf(b.get("irId")).equals(c.getString("irId")));
                    return removed ? ok() : fail(1, "no such IR remote");
                }
                default:
                    return null;
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String userName(Map<String, String> p) {
        return p.containsKey("user_name") ? p.get("user_name") : p.get("UserName");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject reply(int type) {
        JSONObject j = new JSONObject(true);
        j.put("type", type);
        return j;
    }

    private static JSONObject ok() {
        return reply(0);
    }

    private static JSONObject fail(int type, String desc) {
        JSONObject j = reply(type);
        j.put("desc", desc);
        return j;
    }

    private static JSONObject withData(Object data) {
        JSONObject j = ok();
        j.put("data", data);
        return j;
    }
}
