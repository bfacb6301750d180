/*
 * Stand-in for the app's socket server (and the lite-OS "new socket server", which the device list
 * points at the same address), which can't be had. TCP on loopback, one JSON message per line,
 * each wrapped as {"security":AesCipher.encrypt(json),"transfer":1} both ways (plain JSON is read
 * too). It answers the app's controls from State, forwards share, unbind, rename and master
 * messages to the other users of a device, pings logged-in sessions, and lets a test push any
 * server-side message (push, pushAlarm, forceLogout, expireTestAccount).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.callatro.lib.common.utils.crypto.AesCipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SocketServer {

    static final String PING = "{\"type\":0,\"desc\":\"ping\"}";

    /** One connection; user is set by a successful login. */
    class Session {
        final Socket socket;
        volatile String user;
        volatile String clientId;

        Session(Socket socket) {
            this.socket = socket;
        }

        void send(JSONObject msg) {
            send(JSON.toJSONString(msg, SerializerFeature.DisableCircularReferenceDetect));
        }

        synchronized void send(String json) {
            try {
                JSONObject wrapped = new JSONObject(true);
                wrapped.put("security", AesCipher.encrypt(json));
                wrapped.put("transfer", 1);
                OutputStream out = socket.getOutputStream();
                out.write((wrapped.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException | GeneralSecurityException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private final State state;
    private final ServerSocket server;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(StandIn::daemon);

    /** pingSeconds: how often logged-in sessions get the server's ping (the app gives up after 61 s). */
    public SocketServer(State state, int port, int pingSeconds) throws IOException {
        this.state = state;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        StandIn.daemon(this::accept).start();
        pinger.scheduleAtFixedRate(() -> {
            for (Session s : sessions) {
                if (s.user != null) {
                    s.send(PING);
                }
            }
        }, pingSeconds, pingSeconds, TimeUnit.SECONDS);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        pinger.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Session s : sessions) {
            s.close();
        }
    }

    // ------------------------------------------------------------------ test hooks

    /** Sends msg to every session of the user; returns how many got it. */
    public int push(String userName, JSONObject msg) {
        int n = 0;
        for (Session s : sessions) {
            if (userName.equals(s.user)) {
                s.send(msg);
                n++;
            }
        }
        return n;
    }

    /** Stores an alarm of camera uid (fields as parseAlarmList reads them) and pushes control 12 to its users. */
    public JSONObject pushAlarm(String uid, JSONObject fields) {
        JSONObject record = state.addRecord("alarm", uid, fields);
        JSONObject msg = message(12, 0);
        msg.putAll(record);
        msg.put("picTime", record.getString("time"));
        for (String user : usersOf(uid)) {
            push(user, msg);
        }
        return record;
    }

    /** The server ends the user's sessions from elsewhere: control 2 with type 4. */
    public int forceLogout(String userName) {
        return push(userName, message(2, 0).fluentPut("type", 4));
    }

    /** The server's test-account expiry: control 18 with type 0. */
    public int expireTestAccount(String userName) {
        return push(userName, message(18, 0));
    }

    // ------------------------------------------------------------------ connections

    private void accept() {
        while (!server.isClosed()) {
            try {
                Session s = new Session(server.accept());
                sessions.add(s);
                StandIn.daemon(() -> read(s)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Session s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    JSONObject msg = JSON.parseObject(line);
                    if (msg.getIntValue("transfer") == 1 && msg.containsKey("security")) {
                        msg = JSON.parseObject(AesCipher.decrypt(msg.getString("security")));
                    }
                    if (msg != null && msg.containsKey("control")) {
                        handle(s, msg);
                    }
                } catch (RuntimeException | GeneralSecurityException e) {
                    // an unreadable line is dropped, as the app drops the server's
                }
            }
        } catch (IOException ignored) {
            // connection gone
        } finally {
            s.close();
        }
    }

    // ------------------------------------------------------------------ controls

    private void handle(Session s, JSONObject m) {
        int control = m.getIntValue("control");
        if (control == 20 || control == 16 || control == 1001) {
            return; // heartbeat and version report: nothing to answer
        }
        synchronized (state) {
            if (control == 1 || control == 10) {
                login(s, m, control);
                return;
            }
            State.Account a = s.user == null ? state.authorized(m.getString("UserName"), m.getString("loginToken"))
                    : state.find(s.user);
            if (a == null) {
                s.send(message(control, 2));
                return;
            }
            if (control >= 28 && control <= 48) {
                JSONObject reply = lockReply(a, m);
                s.send(reply);
                if (control == 43 && reply.getIntValue("state") == 0) {
                    // the lock reports each of the five placings of the finger (44)
                    for (int percent = 20; percent <= 100; percent += 20) {
                        s.send(message(44, 0).fluentPut("uid", reply.getString("uid")).fluentPut("state", 0)
                                .fluentPut("percentage", percent));
                    }
                }
                return;
            }
            String uid = m.getString(control == 114 || control == 115 ? "device_mark" : "uid");
            State.Device d = uid == null ? null : state.devices.get(uid);
            JSONObject reply = message(control, 0);
            reply.put("uid", uid);
            switch (control) {
                case 2:
                    s.user = null;
                    reply.remove("uid");
                    break;
                case 3: {
                    JSONArray list = new JSONArray();
                    for (State.Device x : state.devicesOf(a)) {
                        JSONObject j = state.deviceFor(x, a);
                        j.put("login_server_ip", InetAddress.getLoopbackAddress().getHostAddress());
                        j.put("login_server_port", port());
                        list.add(j);
                    }
                    reply.remove("uid");
                    reply.put("data", list);
                    break;
                }
                case 4:
                case 115:
                    if (uid == null || uid.isEmpty()) {
                        reply.put("type", 1);
                    } else if (d == null) {
                        state.addDevice(uid, a);
                    } else {
                        reply.put("type", a.name.equals(d.owner) ? 8 : 9);
                    }
                    if (control == 115) {
                        reply.put("deviceType", m.getIntValue("deviceType"));
                    }
                    break;
                case 5:
                    if (d == null || !state.canSee(a, uid)) {
                        reply.put("type", 1);
                    } else if (a.name.equals(d.owner)) {
                        state.devices.remove(uid);
                        forward(d.sharedWith, m, uid, a);
                    } else {
                        d.sharedWith.remove(a.name);
                    }
                    break;
                case 6:
                case 114:
                    if (d == null || !state.canSee(a, uid)) {
                        reply.put("type", 1);
                        break;
                    }
                    String name = m.getString(control == 6 ? "camera_name" : "device_name");
                    d.info.put("name", name);
                    reply.put("camera_name", name);
                    reply.put("device_name", name);
                    if (control == 114) {
                        reply.put("deviceType", m.getIntValue("deviceType"));
                    }
                    forward(othersOf(d, a), m, uid, a);
                    break;
                case 7:
                case 8: {
                    State.Account other = state.find(m.getString("shareUserName"));
                    if (d == null || !a.name.equals(d.owner) || other == null || other == a) {
                        reply.put("type", 1);
                    } else if (control == 7 ? !d.sharedWith.add(other.name) : !d.sharedWith.remove(other.name)) {
                        reply.put("type", 8);
                    } else {
                        forward(List.of(other.name), m, uid, a);
                    }
                    break;
                }
                case 9:
                    if (d == null || !d.sharedWith.remove(a.name)) {
                        reply.put("type", 1);
                    } else {
                        forward(List.of(d.owner), m, uid, a);
                    }
                    break;
                case 17: {
                    State.Account master = state.byId(m.getIntValue("id"));
                    if (master == null) {
                        reply.put("type", 1);
                    } else {
                        forward(List.of(master.name), m, uid, a);
                    }
                    break;
                }
                case 19:
                    if (d == null) {
                        reply.put("type", 1);
                    } else {
                        d.stateType = 200;
                        d.heartTime = System.currentTimeMillis() / 1000;
                    }
                    break;
                case 27:
                case 1006:
                    // the camera list asks for a lite-OS camera's state: answered as control 25
                    reply.put("control", 25);
                    // fall through
                case 25:
                    if (d == null) {
                        reply.put("type", 1);
                        break;
                    }
                    reply.put("type", d.stateType);
                    reply.put("dev_time", String.valueOf(d.devTime));
                    reply.put("dev_heart_time", String.valueOf(d.heartTime));
                    reply.put("server_time", (int) (System.currentTimeMillis() / 1000));
                    break;
                case 112:
                case 117:
                case 118:
                    multiShare(reply, control, m, a);
                    break;
                default:
                    return;
            }
            s.send(reply);
        }
    }

    private void login(Session s, JSONObject m, int control) {
        State.Account a = state.find(m.getString("UserName"));
        boolean tokenOk = a != null && a.token != null && a.token.equals(m.getString("loginToken"));
        boolean pwdOk = a != null && control == 1 && a.password.equals(m.getString("Password"));
        JSONObject reply = message(control, 0);
        if (!tokenOk && !pwdOk) {
            reply.put("type", control == 10 ? 2 : 1);
        } else if (a.testAccount && testSessions(a) >= state.testAccountLimit) {
            reply.put("type", 17);
        } else {
            s.user = a.name;
            s.clientId = state.randomHex(8);
            a.pushToken = m.getString(m.containsKey("iid_token") ? "iid_token" : "regId");
            reply.put("userId", a.id);
            reply.put("clientId", s.clientId);
            reply.put("UserName", a.name);
        }
        s.send(reply);
        if (s.user != null) {
            s.send(PING);
        }
    }

    private int testSessions(State.Account except) {
        int n = 0;
        for (Session x : sessions) {
            State.Account a = x.user == null ? null : state.find(x.user);
            if (a != null && a.testAccount && a != except) {
                n++;
            }
        }
        return n;
    }

    /**
     * YL19 lock controls 28-48, answered from the lock behind camera uid: type 1002 when the
     * caller's camera has no lock, else type 0 with state 0 (done), 1 (refused) or 2 (the password
     * is another user's). Users: userType 0 administrator (user 0 is the lock's own), 1 normal;
     * pages count from 0. Unlock records carry the lock's time in seconds and unlockType 0
     * password, 3 temporary password, 5 remote.
     */
    private JSONObject lockReply(State.Account a, JSONObject m) {
        int control = m.getIntValue("control");
        String uid = m.getString("uid");
        JSONObject r = message(control, 0);
        r.put("uid", uid);
        State.Lock lock = state.locks.get(uid);
        if (lock == null || !state.canSee(a, uid)) {
            r.put("type", 1002);
            return r;
        }
        String pwd = m.getString("pwd");
        int userId = m.getIntValue("user_id");
        int result = 0;
        switch (control) {
            case 28:
                r.put("UserName", a.name);
                r.put("protocolVersion", lock.protocolVersion);
                r.put("fwVersion", lock.fwVersion);
                r.put("power", lock.power);
                for (String k : new String[]{"preLoseSup", "backAdvSup", "bindCloudSup", "bindCloud", "fgpSup"}) {
                    r.put(k, 1);
                }
                r.put("preLose", 0);
                r.put("backAdv", 0);
                break;
            case 29:
                result = lock.adminPwd().equals(pwd) ? 0 : 1;
                break;
            case 30:
            case 42: {
                JSONObject user = null;
                for (JSONObject u : lock.users) {
                    if (u.getString("pwd").equals(pwd)) {
                        user = u;
                    }
                }
                boolean remote = control == 42 && lock.oneTimePwds.remove(pwd);
                result = user != null || remote ? 0 : 1;
                if (result == 0) {
                    lock.addRecord(remote ? a.name : user.getString("lockUserName"), remote ? 5 : 0);
                }
                break;
            }
            case 31:
                // an offline temporary password (8 digits, from the administrator password and the time)
                result = lock.acceptsTempPwd(pwd) ? 0 : 1;
                if (result == 0) {
                    lock.addRecord("", 3);
                }
                break;
            case 32: {
                int page = Math.max(0, m.getIntValue("page"));
                int admins = (int) lock.users.stream().filter(u -> u.getIntValue("userType") == 0).count();
                r.put("pageNum", page);
                r.put("pageUserNum", 10);
                r.put("userAdminMax", 10);
                r.put("userAdminCur", admins);
                r.put("userNorMax", 100);
                r.put("userNorCur", lock.users.size() - admins);
                JSONArray list = new JSONArray();
                for (int i = page * 10; i < lock.users.size() && i < (page + 1) * 10; i++) {
                    JSONObject u = lock.users.get(i).clone();
                    u.remove("pwd");
                    list.add(u);
                }
                r.put("userList", list);
                break;
            }
            case 33: {
                if (lock.pwdTaken(pwd, -1)) {
                    result = 2;
                    break;
                }
                JSONObject u = new JSONObject(true);
                u.put("user_id", lock.nextUserId++);
                u.put("userType", m.getIntValue("userType"));
                u.put("pwdLen", m.getIntValue("pwdLen"));
                u.put("lockUserName", m.getString("lockUserName"));
                u.put("pwd", pwd == null ? "" : pwd);
                lock.users.add(u);
                r.put("user_id", u.getIntValue("user_id"));
                break;
            }
            case 34:
                result = lock.users.removeIf(u -> u.getIntValue("user_id") == userId) ? 0 : 1;
                lock.fingerprints.removeIf(f -> f.getIntValue("user_id") == userId);
                break;
            case 35:
                // an empty password keeps the user's one
                result = pwd != null && !pwd.isEmpty() && lock.pwdTaken(pwd, userId) ? 2 : 1;
                for (JSONObject u : lock.users) {
                    if (result != 2 && u.getIntValue("user_id") == userId) {
                        u.put("lockUserName", m.getString("lockUserName"));
                        u.put("pwdLen", m.getIntValue("pwdLen"));
                        if (pwd != null && !pwd.isEmpty()) {
                            u.put("pwd", pwd);
                        }
                        result = 0;
                    }
                }
                break;
            case 36: {
                long from = m.getLongValue("timeStart"), to = m.containsKey("timeEnd") ? m.getLongValue("timeEnd") : Long.MAX_VALUE;
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject rec : lock.records) {
                    long t = rec.getLongValue("unlockTime");
                    if (t >= from && t <= to) {
                        hits.add(rec);
                    }
                }
                int page = Math.max(0, m.getIntValue("page"));
                r.put("recTotal", hits.size());
                r.put("recList", new JSONArray(new ArrayList<>(hits.subList(Math.min(hits.size(), page * 10),
                        Math.min(hits.size(), (page + 1) * 10)))));
                break;
            }
            case 37:
                r.put("power", lock.power);
                break;
            case 38:
                lock.reset();
                break;
            case 43: {
                JSONObject f = new JSONObject(true);
                f.put("fgpId", lock.nextFgpId++);
                f.put("fgpName", m.getString("fgpName"));
                f.put("user_id", userId);
                lock.fingerprints.add(f);
                break;
            }
            case 45:
            case 46: {
                int fgpId = m.getIntValue("fgpId");
                result = 1;
                for (JSONObject f : new ArrayList<>(lock.fingerprints)) {
                    if (f.getIntValue("fgpId") == fgpId) {
                        if (control == 45) {
                            lock.fingerprints.remove(f);
                        } else {
                            f.put("fgpName", m.getString("fgpName"));
                        }
                        result = 0;
                    }
                }
                break;
            }
            case 47: {
                JSONArray list = new JSONArray();
                for (JSONObject f : lock.fingerprints) {
                    if (f.getIntValue("user_id") == userId) {
                        list.add(f);
                    }
                }
                r.put("fgpNum", list.size());
                r.put("fgpList", list);
                break;
            }
            case 48: {
                String once = String.format("%06d", state.randomInt(1000000));
                lock.oneTimePwds.add(once);
                r.put("lockPwd", once);
                break;
            }
            default:
                result = 1;
                break;
        }
        r.put("state", result);
        return r;
    }

    /** 112: who the devices in marks are shared with; 117/118: share them with / take them from shareUserName. */
    private void multiShare(JSONObject reply, int control, JSONObject m, State.Account a) {
        reply.remove("uid");
        List<String> marks = m.getJSONArray("marks") == null ? List.of() : m.getJSONArray("marks").toJavaList(String.class);
        List<State.Device> own = new ArrayList<>();
        for (String uid : marks) {
            State.Device d = state.devices.get(uid);
            if (d != null && a.name.equals(d.owner)) {
                own.add(d);
            }
        }
        if (control == 112) {
            JSONArray users = new JSONArray();
            for (State.Device d : own) {
                for (String u : d.sharedWith) {
                    State.Account x = state.find(u);
                    if (x != null && users.stream().noneMatch(o -> u.equals(((JSONObject) o).getString("userName")))) {
                        users.add(state.userInfo(x));
                    }
                }
            }
            reply.put("data", users);
            return;
        }
        State.Account other = state.find(m.getString("shareUserName"));
        if (other == null || other == a || own.isEmpty()) {
            reply.put("type", 1);
            return;
        }
        for (State.Device d : own) {
            if (control == 117) {
                d.sharedWith.add(other.name);
            } else {
                d.sharedWith.remove(other.name);
            }
        }
        forward(List.of(other.name), m, null, a);
    }

    /** Hands the request on to other users, as the server's own message carrying the sender's texts. */
    private void forward(Iterable<String> users, JSONObject request, String uid, State.Account from) {
        JSONObject msg = message(request.getIntValue("control"), 0);
        for (String k : new String[]{"push_title", "push_desc", "push_time", "camera_name", "device_name",
                "deviceType", "marks"}) {
            if (request.containsKey(k)) {
                msg.put(k, request.get(k));
            }
        }
        if (uid != null) {
            msg.put("uid", uid);
        }
        msg.put("UserName", from.name);
        for (String u : users) {
            push(u, msg);
        }
    }

    private List<String> usersOf(String uid) {
        synchronized (state) {
            State.Device d = state.devices.get(uid);
            List<String> users = new ArrayList<>();
            if (d != null) {
                users.add(d.owner);
                users.addAll(d.sharedWith);
            }
            return users;
        }
    }

    private static List<String> othersOf(State.Device d, State.Account a) {
        List<String> users = new ArrayList<>(d.sharedWith);
        users.add(d.owner);
        users.remove(a.name);
        return users;
    }

    static JSONObject message(int control, int type) {
        JSONObject j = new JSONObject(true);
        j.put("control", control);
        j.put("type", type);
        return j;
    }
}
