/*
 * Stand-in for the app's servers (web API, socket server, OSS object store), which can't be had:
 * the state the three replacement servers share. Accounts, verification codes, login tokens,
 * devices and their owners and shares, records (alarm pictures, visits, lock logs), cloud plans,
 * orders, services and cards, catalogue data (firmware, songs, IR), STS tokens and YL19 locks, all
 * in plain maps. Catalogue data starts empty and is added through the add* methods; the public
 * methods below are also what tests call.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.offlinelock.CipherUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class State {

    /** One user account. name is the login name the app keeps as UserName. */
    public static class Account {
        public int id;
        public String name, password, mobile = "", email = "", nickname = "", token;
        public String avatarPath = "", avatarBucket = "", avatarEndpoint = "";
        public int way = 2, level = 0, failures;
        public String openid = "", unionid = "", secret;
        /** The push token (FCM iid_token or MiPush regId) of the last socket login. */
        public String pushToken;
        public boolean testAccount;
    }

    /** One device: the fields the device list hands out, its owner and the users it is shared with. */
    public static class Device {
        public final JSONObject info = new JSONObject(true);
        public String owner;
        public final Set<String> sharedWith = new LinkedHashSet<>();
        /** Lite-OS state for control 25: 200 awake, 300 asleep; times in seconds. */
        public int stateType = 200;
        public long devTime, heartTime;
        public boolean mealUsed, cardUsed;
    }

    /** A YL19 lock behind a camera. */
    public static class Lock {
        public int power = 100, fwVersion = 1, protocolVersion = 1, nextUserId = 1, nextFgpId = 1;
        public final List<JSONObject> users = new ArrayList<>();
        public final List<JSONObject> fingerprints = new ArrayList<>();
        public final List<JSONObject> records = new ArrayList<>();
        public final Set<String> oneTimePwds = new LinkedHashSet<>();

        public Lock() {
            reset();
        }

        /** The lock as it leaves the factory: only its administrator, user 0 with the PIN 123456. */
        void reset() {
            users.clear();
            fingerprints.clear();
            records.clear();
            oneTimePwds.clear();
            users.add(new JSONObject(true).fluentPut("user_id", 0).fluentPut("userType", 0).fluentPut("pwdLen", 6)
                    .fluentPut("lockUserName", "admin").fluentPut("pwd", "123456"));
        }

        String adminPwd() {
            return users.stream().filter(u -> u.getIntValue("user_id") == 0).findFirst()
                    .map(u -> u.getString("pwd")).orElse("");
        }

        /** Logs an unlock at the lock's time (seconds). */
        void addRecord(String lockUserName, int unlockType) {
            JSONObject rec = new JSONObject(true);
            rec.put("lockUserName", lockUserName);
            rec.put("unlockTime", System.currentTimeMillis() / 1000);
            rec.put("unlockType", unlockType);
            records.add(0, rec);
        }

        /** Whether pwd is the password of another user than exceptUserId. */
        boolean pwdTaken(String pwd, int exceptUserId) {
            return users.stream().anyMatch(u -> u.getIntValue("user_id") != exceptUserId && u.getString("pwd").equals(pwd));
        }

        /**
         * Whether pwd is a temporary password that the app made from the administrator password in
         * the last ten minutes: the first four bytes of the shared cipher over the time (seconds, a
         * multiple of 5, little-endian) and the password, as eight decimal digits.
         */
        boolean acceptsTempPwd(String pwd) {
            int now = (int) (System.currentTimeMillis() / 1000);
            for (int time = now - now % 5; time > now - 600; time -= 5) {
                byte[] data = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).putInt(time)
                        .put(adminPwd().getBytes(StandardCharsets.UTF_8), 0, 6).array();
                try {
                    int code = ByteBuffer.wrap(CipherUtils.encrypt(data), 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()
                            & 0x7FFFFFFF;
                    if (String.format("%08d", code % 100000000).equals(pwd)) {
                        return true;
                    }
                } catch (GeneralSecurityException e) {
                    return false;
                }
            }
            return false;
        }
    }

    public static final int MAX_LOGIN_FAILURES = 5;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Verification codes by target: mobile number or e-mail address. */
    final Map<String, String> codes = new HashMap<>();
    /** Picture codes (password reset) by account name. */
    final Map<String, String> pictureCodes = new HashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Lock> locks = new HashMap<>();
    /** Records by kind ("alarm", "visit", "lockLog"), each a JSON object with uid, id and time. */
    final Map<String, List<JSONObject>> records = new HashMap<>();
    final List<JSONObject> schemes = new ArrayList<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** Cloud storage service per device uid. */
    final Map<String, JSONObject> services = new HashMap<>();
    /** Prepaid card keys: days of service, and the uid that used it. */
    final Map<String, Integer> cardDays = new HashMap<>();
    final Map<String, String> cardUsedBy = new HashMap<>();
    final Map<Integer, JSONObject> firmware = new HashMap<>();
    final List<JSONObject> songs = new ArrayList<>();
    final List<JSONObject> irBrands = new ArrayList<>();
    final Map<Integer, List<JSONObject>> irRemotes = new HashMap<>();
    /** IR code files the app uploaded, by irId. */
    final Map<String, JSONObject> irFiles = new LinkedHashMap<>();
    /** IR remotes bound to a camera. */
    final List<JSONObject> irBound = new ArrayList<>();
    /** STS security tokens and the time (ms) they run out. */
    final Map<String, Long> stsTokens = new HashMap<>();
    /** Paths the app reported for doorbell calls, by uid. */
    final Map<String, String> callPaths = new HashMap<>();
    /** Smart-lock alarm settings (phones, address, contacts) by uid. */
    final Map<String, JSONObject> lockAlarms = new HashMap<>();
    /** IR device ids {appId, deviceId} by camera uid. */
    final Map<String, JSONObject> irDevices = new HashMap<>();
    /** Stripe card tokens whose charge succeeds. */
    final Set<String> stripeTokens = new LinkedHashSet<>();

    /** How many test accounts may hold a socket session at once (login reply 17 beyond). */
    public int testAccountLimit = 1;
    /** Where the OSS stand-in listens; the web API hands it out in oss_params. */
    public String ossEndpoint = "";
    public String ossBucket = "homeapp";

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000, nextRecordId = 1, nextOrderId = 1;

    // ------------------------------------------------------------------ test hooks

    /** The last verification code issued to a mobile number or e-mail address, or null. */
    public synchronized String lastCode(String target) {
        return codes.get(target);
    }

    /** The last picture code issued for an account (password reset), or null. */
    public synchronized String lastPictureCode(String account) {
        return pictureCodes.get(account);
    }

    public synchronized Account account(String nameMobileOrEmail) {
        return find(nameMobileOrEmail);
    }

    public synchronized Device device(String uid) {
        return devices.get(uid);
    }

    /** A cloud order by id, or null when there is none (a cancelled order is gone). */
    public synchronized JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    /** The YL19 lock behind camera uid, created on first use. */
    public synchronized Lock lock(String uid) {
        return locks.computeIfAbsent(uid, k -> new Lock());
    }

    public synchronized void markTestAccount(String name, boolean test) {
        Account a = find(name);
        if (a != null) {
            a.testAccount = test;
        }
    }

    /** Adds a record of kind "alarm", "visit" or "lockLog"; fills uid, id, time and answer. */
    public synchronized JSONObject addRecord(String kind, String uid, JSONObject fields) {
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(nextRecordId++));
        r.put("uid", uid);
        r.put("time", Times.now());
        r.put("answer", 0);
        r.putAll(fields);
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
        return r;
    }

    /** A cloud plan: name, price, curPrice, totalTime (days), storageCycle (days), area. */
    public synchronized JSONObject addScheme(JSONObject fields) {
        JSONObject s = new JSONObject(true);
        s.put("id", schemes.size() + 1);
        s.put("schemeId", schemes.size() + 1);
        s.putAll(fields);
        schemes.add(s);
        return s;
    }

    /** A prepaid card with its 16-character key, good for the given days of cloud storage. */
    public synchronized void addCard(String secretKey, int days) {
        cardDays.put(secretKey, days);
    }

    /** Firmware for a chip: name, size, time, content, econtent, version, path, md5, isForce. */
    public synchronized void addFirmware(int chipId, JSONObject fields) {
        firmware.put(chipId, fields);
    }

    /** A children's song or story: name, description, path, cTime, style. */
    public synchronized void addSong(JSONObject fields) {
        songs.add(fields);
    }

    /** An IR brand {bid, name, common} (in place of the one with its bid) and the remotes that match it (rid, v, t, rc_command, ...). */
    public synchronized void addIrBrand(JSONObject brand, List<JSONObject> remotes) {
        irBrands.removeIf(b -> b.getInteger("bid").equals(brand.getInteger("bid")));
        irBrands.add(brand);
        irRemotes.put(brand.getInteger("bid"), new ArrayList<>(remotes));
    }

    /**
     * Remote (the code library's JSON) of brand bound to camera uid, its code file on OSS under
     * mapPath, as adding it on the app leaves it; returns its irId.
     */
    public synchronized String addBoundIr(String uid, String brand, String mapPath, JSONObject remote) {
        String irId = storeIrFile(mapPath, remote.toJSONString(), ossBucket, ossEndpoint).getString("irId");
        JSONObject b = new JSONObject(true);
        b.put("uid", uid);
        b.put("appId", irDevice(uid).getString("appId"));
        b.put("irId", irId);
        b.put("brand", brand);
        b.put("genre", "Air conditioning");
        bindIr(b);
        return irId;
    }

    /** The IR remotes bound to camera uid, as getIrList hands them out. */
    public synchronized List<Object> boundIr(String uid) {
        List<Object> list = new ArrayList<>();
        for (JSONObject b : irBound) {
            if (String.valueOf(b.get("uid")).equals(uid)) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Marks an order paid by Alipay, as Alipay's notice to the server does; the payment stand-ins
     * answer unpaid, so only a test calls this. Starts or extends the service of its device.
     */
    public synchronized boolean setPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null || !"unpaid".equals(o.getString("payStatus"))) {
            return false;
        }
        pay(o, "Alipay");
        return true;
    }

    /** A card token that the payment server's charge of it accepts, as only a test may say. */
    public synchronized void acceptStripeToken(String tokenId) {
        stripeTokens.add(tokenId);
    }

    // ------------------------------------------------------------------ used by the servers

    synchronized Account find(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        Account a = accounts.get(key);
        if (a != null) {
            return a;
        }
        for (Account x : accounts.values()) {
            if (key.equals(x.mobile) || key.equalsIgnoreCase(x.email) || key.equals(x.openid)) {
                return x;
            }
        }
        return null;
    }

    synchronized Account byId(int id) {
        for (Account a : accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The account when the token is its current login token, else null. */
    synchronized Account authorized(String name, String token) {
        Account a = find(name);
        return a != null && a.token != null && a.token.equals(token) ? a : null;
    }

    synchronized Account createAccount(String name, String password) {
        Account a = new Account();
        a.id = nextId++;
        a.name = name;
        a.password = password;
        accounts.put(name, a);
        return a;
    }

    synchronized void deleteAccount(Account a) {
        accounts.remove(a.name);
        devices.values().removeIf(d -> a.name.equals(d.owner));
        for (Device d : devices.values()) {
            d.sharedWith.remove(a.name);
        }
    }

    synchronized String issueToken(Account a) {
        a.token = randomHex(16);
        return a.token;
    }

    synchronized String issueCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        return code;
    }

    synchronized String issuePictureCode(String account) {
        String code = String.format("%04d", random.nextInt(10000));
        pictureCodes.put(account, code);
        return code;
    }

    /** Checks and uses up the code issued to target. */
    synchronized boolean useCode(String target, String code) {
        if (target == null || code == null || !code.equals(codes.get(target))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    synchronized String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    synchronized int randomInt(int bound) {
        return random.nextInt(bound);
    }

    /** Binds a new device to its owner; tests call it to give an account a camera. */
    public synchronized Device addDevice(String uid, Account owner) {
        Device d = new Device();
        d.owner = owner.name;
        d.info.put("uid", uid);
        d.info.put("name", "camera");
        // The camera's factory password as the app keeps it: MD5 of "888888" (CameraUtils).
        d.info.put("password", "21218cca77804d2ba1922c33e0151105");
        d.info.put("version", "");
        d.info.put("isPush", 1);
        d.info.put("modelId", 1);
        d.info.put("gid", "-1");
        d.info.put("alarm_cloud_switch", 0);
        d.info.put("alarmStatus", 0);
        d.devTime = d.heartTime = System.currentTimeMillis() / 1000;
        devices.put(uid, d);
        return d;
    }

    /** The device as the given user's list shows it: isMaster, masterId and masterName added. */
    synchronized JSONObject deviceFor(Device d, Account viewer) {
        JSONObject j = new JSONObject(true);
        j.putAll(d.info);
        Account owner = find(d.owner);
        j.put("isMaster", viewer.name.equals(d.owner) ? 1 : 0);
        j.put("masterId", owner == null ? 0 : owner.id);
        j.put("masterName", d.owner);
        j.put("status", cloudStatus(d.info.getString("uid")));
        return j;
    }

    synchronized List<Device> devicesOf(Account a) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (a.name.equals(d.owner) || d.sharedWith.contains(a.name)) {
                list.add(d);
            }
        }
        return list;
    }

    synchronized boolean canSee(Account a, String uid) {
        Device d = devices.get(uid);
        return d != null && (a.name.equals(d.owner) || d.sharedWith.contains(a.name));
    }

    /** The user a share list or a share request names. */
    synchronized JSONObject userInfo(Account a) {
        JSONObject j = new JSONObject(true);
        j.put("userName", a.name);
        j.put("nickname", a.nickname);
        j.put("way", a.way);
        j.put("avatarPath", a.avatarPath);
        j.put("bucket_name", a.avatarBucket);
        j.put("end_point", a.avatarEndpoint);
        return j;
    }

    /** The records of a kind that pass filter, newest first, one page of them (page is 1-based). */
    synchronized JSONArray page(String kind, Predicate<JSONObject> filter, String page, String size) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject r : records.getOrDefault(kind, new ArrayList<>())) {
            if (filter.test(r)) {
                hits.add(0, r);
            }
        }
        int p = Math.max(1, parseInt(page, 1));
        int n = Math.max(1, parseInt(size, 20));
        JSONArray out = new JSONArray();
        for (int i = (p - 1) * n; i < hits.size() && i < p * n; i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    /** How many records of a kind pass filter (tests read what is left after the app deleted some). */
    public synchronized int count(String kind, Predicate<JSONObject> filter) {
        int c = 0;
        for (JSONObject r : records.getOrDefault(kind, new ArrayList<>())) {
            if (filter.test(r)) {
                c++;
            }
        }
        return c;
    }

    synchronized int delete(String kind, Predicate<JSONObject> filter) {
        List<JSONObject> list = records.getOrDefault(kind, new ArrayList<>());
        int before = list.size();
        list.removeIf(filter);
        return before - list.size();
    }

    /**
     * An order as the app reads it (CloudOrderData): name is the camera's, price the plan's
     * current price, payStatus "unpaid"/"paid", orderTime and stime in seconds, stime being when
     * the order's days would start (the end of the running service, else now). Tests call it to
     * place an order.
     */
    public synchronized JSONObject createOrder(Account a, String uid, JSONObject scheme) {
        JSONObject o = new JSONObject(true);
        o.put("orderId", "SO" + System.currentTimeMillis() + (nextOrderId++));
        o.put("uid", uid);
        o.put("userId", a.id);
        o.put("schemeId", scheme.get("schemeId"));
        for (String k : new String[]{"totalTime", "storageCycle", "area"}) {
            o.put(k, scheme.get(k));
        }
        o.put("price", scheme.get("curPrice"));
        o.put("lt", scheme.getIntValue("lt"));
        Device d = devices.get(uid);
        o.put("name", d == null ? "camera" : d.info.getString("name"));
        o.put("modelId", d == null ? 1 : d.info.getIntValue("modelId"));
        o.put("payStatus", "unpaid");
        o.put("status", "unuse");
        o.put("payModel", "");
        long now = System.currentTimeMillis() / 1000;
        o.put("orderTime", now);
        JSONObject s = activeService(uid);
        o.put("stime", s == null ? now : serviceEnd(s));
        orders.put(o.getString("orderId"), o);
        return o;
    }

    /** Pays an order: its days are added to the service of its device, from the second they start. */
    synchronized void pay(JSONObject o, String payModel) {
        o.put("payStatus", "paid");
        o.put("payModel", payModel);
        o.put("stime", extendService(o.getString("uid"), o.getIntValue("totalTime"), o.getIntValue("storageCycle"),
                o.getIntValue("lt"), payModel));
    }

    /** The orders of a (of camera uid when given), newest first, with status "use", "unuse" or "expired" as of now. */
    synchronized JSONArray ordersOf(Account a, String uid) {
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("userId") == a.id && (uid == null || uid.isEmpty() || uid.equals(o.getString("uid")))) {
                long start = o.getLongValue("stime");
                boolean paid = "paid".equals(o.getString("payStatus"));
                o.put("status", !paid || now < start ? "unuse"
                        : now < start + o.getIntValue("totalTime") * 86400L ? "use" : "expired");
                list.add(0, o);
            }
        }
        return list;
    }

    /**
     * Starts a service for uid (stime now, in seconds), or adds the days to the running one
     * (totalTime days from stime); returns the second the added days start.
     */
    synchronized long extendService(String uid, int days, int storageCycle, int lt, String payModel) {
        JSONObject s = activeService(uid);
        long now = System.currentTimeMillis() / 1000;
        if (s == null) {
            s = new JSONObject(true);
            s.put("uid", uid);
            s.put("stime", now);
            s.put("totalTime", 0);
            services.put(uid, s);
        }
        long start = serviceEnd(s);
        Device d = devices.get(uid);
        s.put("name", d == null ? "camera" : d.info.getString("name"));
        s.put("totalTime", s.getIntValue("totalTime") + days);
        s.put("storageCycle", storageCycle);
        s.put("lt", Math.max(lt, s.getIntValue("lt")));
        s.put("payModel", payModel);
        s.put("payStatus", "paid");
        s.put("status", "use");
        return start;
    }

    private static long serviceEnd(JSONObject s) {
        return s.getLongValue("stime") + s.getIntValue("totalTime") * 86400L;
    }

    /** The service of uid while it runs, else null. */
    synchronized JSONObject activeService(String uid) {
        JSONObject s = services.get(uid);
        return s != null && (s.getIntValue("lt") == 1 || serviceEnd(s) > System.currentTimeMillis() / 1000) ? s : null;
    }

    /** The cloud status of a device as its list and the cloud tab show it: "use", "expired" or "unuse". */
    synchronized String cloudStatus(String uid) {
        return activeService(uid) != null ? "use" : services.containsKey(uid) ? "expired" : "unuse";
    }

    /** The IR identity {appId, deviceId} of camera uid, made on first use. */
    synchronized JSONObject irDevice(String uid) {
        return irDevices.computeIfAbsent(uid, k -> {
            JSONObject j = new JSONObject(true);
            j.put("appId", "app" + randomHex(4));
            j.put("deviceId", "dev" + randomHex(4));
            return j;
        });
    }

    /** The full remote rid of the code library, asked for by a known IR identity; else null. */
    synchronized JSONObject irRemote(String appId, String deviceId, String rid) {
        for (JSONObject d : irDevices.values()) {
            if (d.getString("appId").equals(appId) && d.getString("deviceId").equals(deviceId)) {
                for (List<JSONObject> rs : irRemotes.values()) {
                    for (JSONObject r : rs) {
                        if (String.valueOf(r.get("rid")).equals(rid)) {
                            return r;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Records a code file the app put on OSS under mapPath; returns it with its new irId. */
    synchronized JSONObject storeIrFile(String mapPath, String rcCommand, String bucket, String endPoint) {
        JSONObject f = new JSONObject(true);
        f.put("irId", String.valueOf(irFiles.size() + 1));
        f.put("mapPath", mapPath);
        f.put("rcCommand", rcCommand);
        f.put("bucket_name", bucket);
        f.put("end_point", endPoint);
        irFiles.put(f.getString("irId"), f);
        return f;
    }

    /** Binds remote irId to camera uid {uid, appId, irId, brand, genre}; false when it is bound already. */
    synchronized boolean bindIr(JSONObject binding) {
        String uid = binding.getString("uid");
        for (JSONObject b : irBound) {
            if (String.valueOf(b.get("uid")).equals(uid) && String.valueOf(b.get("irId")).equals(binding.getString("irId"))) {
                return false;
            }
        }
        binding.putIfAbsent("deviceId", irDevice(uid).getString("deviceId"));
        irBound.add(binding);
        return true;
    }

    synchronized JSONObject issueSts() {
        JSONObject d = new JSONObject(true);
        String token = randomHex(24);
        d.put("accessKeyId", "STS." + randomHex(8));
        d.put("accessKeySecret", randomHex(16));
        d.put("securityToken", token);
        d.put("duration", 3600);
        stsTokens.put(token, System.currentTimeMillis() + 3600000L);
        return d;
    }

    synchronized boolean stsValid(String token) {
        Long until = token == null ? null : stsTokens.get(token);
        return until != null && until >= System.currentTimeMillis();
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Times as the app sends and shows them: "yyyy-MM-dd HH:mm:ss" (loose) or epoch seconds. */
    static class Times {
        private static final Pattern DIGITS = Pattern.compile("\\d+");

        static String now() {
            return format(System.currentTimeMillis());
        }

        static String format(long ms) {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .format(new java.util.Date(ms));
        }

        /** Epoch ms, or -1 when the text holds no time. "2024-3-5" is the start of that day. */
        static long parse(String text) {
            if (text == null) {
                return -1;
            }
            List<Integer> parts = new ArrayList<>();
            Matcher m = DIGITS.matcher(text);
            while (m.find()) {
                String g = m.group();
                if (g.length() >= 10 && parts.isEmpty()) {
                    long v = Long.parseLong(g);
                    return g.length() >= 13 ? v : v * 1000L;
                }
                parts.add(Integer.parseInt(g.length() > 9 ? g.substring(0, 9) : g));
            }
            if (parts.size() < 3) {
                return -1;
            }
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(parts.get(0), parts.get(1) - 1, parts.get(2),
                    parts.size() > 3 ? parts.get(3) : 0, parts.size() > 4 ? parts.get(4) : 0,
                    parts.size() > 5 ? parts.get(5) : 0);
            return c.getTimeInMillis();
        }

        /** Whether time lies in [from, to]; an empty or unreadable bound is open. */
        static boolean within(String time, String from, String to) {
            long t = parse(time), a = parse(from), b = parse(to);
            return t < 0 || ((a < 0 || t >= a) && (b < 0 || t <= b));
        }
    }
}
