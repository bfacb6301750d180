package com.callatro.smartcam;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppHelper;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.tutk.TuTkClient;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.lib.push.PushUtil;
import com.callatro.lib.push.fcm.MyFirebaseMessagingService;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.module.login.LoginActivity;
import com.callatro.smartcam.host.Servers;
import com.cn.dq.ipc.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.tutk.IOTC.VirtualCamera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;
import standin.server.State;

/**
 * Test support for the host that the app runs on: the replacement servers (started once for the
 * test JVM, see host.Servers), with the app pointed at them through
 * its own settings (the DEV environment and the preference local_ip_address); and the device's view
 * of the foreground task.
 */
public final class TestHost {

    /** The password of the accounts that signIn makes. */
    public static final String PASSWORD = "secret123";

    private static int startId;

    private TestHost() {
    }

    /** Starts the servers when needed and points the running app at them; returns them. */
    public static synchronized StandIn servers() throws Exception {
        StandIn servers = Servers.get();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(context, "local_ip_address", "127.0.0.1");
        UrlConfig.envType = 1;
        ApiSocketClient client = ApiSocketClient.getInstance();
        client.initClient(client.getServerIp(UrlConfig.envType));
        return servers;
    }

    /**
     * Registers the account, binds the given camera UIDs to it on the server, logs in on the login
     * screen and returns the main screen that the login opens.
     */
    public static MainActivity signIn(String name, String... cameras) throws Exception {
        State state = register(name).state;
        for (String uid : cameras) {
            state.addDevice(uid, state.account(name));
        }
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((TextView) login.findViewById(com.callatro.smartcam.R.id.account_edt)).setText(name);
        ((LoginEditText) login.findViewById(com.callatro.smartcam.R.id.pwd_edt)).setText(PASSWORD);
        login.findViewById(com.callatro.smartcam.R.id.login_btn).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        // The login screen, finished by the login, stops and goes behind the main screen, as on a device.
        screen.pause().stop().destroy();
        return main;
    }

    /** Waits until the app starts an activity of this class (passing over others) and returns its intent. */
    public static Intent started(Class<? extends Activity> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /**
     * Signs in an owner of camera uid and leaves the camera as its live view leaves it for the
     * screens that it opens: connected by the camera list, current, and its protocol version known
     * (24, what the camera stand-in answers). Returns the camera stand-in.
     */
    public static VirtualCamera playCamera(String account, String uid) throws Exception {
        signIn(account, uid);
        // the camera list has also had the camera's answer to its protocol-version question, as
        // before a user can tap the camera (a late answer would reach the opened screen twice)
        await(() -> CameraUtils.getCameraByUid(uid).isConnected() && CameraUtils.getCameraByUid(uid).getProtocolVersion() == 24);
        AppContext.getInstance().setCurrentCamera(CameraUtils.getCameraByUid(uid));
        AppHelper.setLastSyncTime(24);
        return VirtualCamera.get(uid);
    }

    /**
     * Camera uid as playCamera leaves it, without a sign-in (which a test can do only once):
     * listed as the device list gives it, connected by the app's own client, its IOCtrl channel
     * running, current, protocol version 24. Returns the camera stand-in, its fault cleared.
     */
    public static VirtualCamera connectCamera(String uid) throws Exception {
        VirtualCamera device = VirtualCamera.get(uid);
        device.fault = 0;
        TuTkClient.getInstance().initSdk().subscribe(ok -> AppContext.debugFlag = ok);
        await(() -> AppContext.debugFlag);
        Camera camera = new Camera(uid, "camera", StringUtils.md5("888888"), 1, 1, "owner", -1, -1, 22, 1, "", 0, "", 0);
        AppContext.getInstance().getCameraList().add(camera);
        AppContext.getInstance().setCurrentCamera(camera);
        AppContext.getCameraCache().startConnectCamera(camera).subscribe();
        await(camera::isConnected);
        camera.startChannel();
        AppHelper.setLastSyncTime(24);
        return device;
    }

    /**
     * The phone is on Wi-Fi network ssid at 127.0.0.1, the LAN where standin.server.LanCameras
     * answer, and the app may read the network's name (location permission).
     */
    public static void onWifi(String ssid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID(ssid);
        Shadows.shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Puts the cloud plan of the cloud tests on sale (9.9 for 30 days, recordings kept 7 days); returns it. */
    public static JSONObject cloudPlan() throws Exception {
        return servers().state.addScheme(new JSONObject().fluentPut("name", "month").fluentPut("price", 12.0f)
                .fluentPut("curPrice", 9.9f).fluentPut("totalTime", 30).fluentPut("storageCycle", 7).fluentPut("area", "us"));
    }

    /** Registers the user name account with PASSWORD on the web API, as the register screen does. */
    public static StandIn register(String account) throws Exception {
        StandIn servers = servers();
        HttpURLConnection register = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.DEFAULT_WEB_PORT
                + "/webApi/?m=user&a=register").openConnection();
        register.setDoOutput(true);
        try (OutputStream out = register.getOutputStream()) {
            out.write(("way=2&user_name=" + account + "&user_pwd=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        register.getInputStream().close();
        return servers;
    }

    /** The text of the app's toast (ToastUtils2 shows one only while the app is in the foreground). */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        View text = toast == null ? null : toast.getView().findViewById(com.callatro.lib.common.R.id.toast_custom_tv);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * The material dialog shown last of those still showing (a plain loading dialog may come up
     * after it), or null when none shows.
     */
    public static MaterialDialog shownDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MaterialDialog && d.isShowing())
                .map(MaterialDialog.class::cast).reduce((first, last) -> last).orElse(null);
    }

    /** Taps the view, then lets the frame pass: ButterKnife takes one click per frame. */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A finger's tap: the view must show, with a size, inside the window (not a 0 px row, nor one
     * below the screen); then it is clicked as by click.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        if (!onScreen(view)) {
            throw new AssertionError("no room on the screen to tap " + view);
        }
        click(view);
    }

    /** Whether the view shows, with a size, at least in part inside its window. */
    public static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Whether a view shown in the activity's window (a snackbar among them) shows this text. */
    public static boolean shows(Activity activity, String text) {
        List<View> views = new ArrayList<>(Collections.singletonList(activity.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        return false;
    }

    /**
     * Runs the main looper, and starts the services that the app asks for, until the condition
     * holds, for at most 30 seconds of real time (a loaded machine is slow): replies from the servers
     * arrive on other threads and are handed to the main thread.
     */
    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within 30 s");
            }
            startRequestedServices();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Starts each service that the app asked for since the last call, as the device would. */
    public static void startRequestedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = intent.getComponent();
            ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = new ArrayList<>(manager.getRunningServices(Integer.MAX_VALUE));
            services.add(running);
            Shadows.shadowOf(manager).setServices(services);
        }
    }

    /** The device reports the app's task, with this activity on top, as the foreground task. */
    public static void foreground(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /**
     * The device gets Play services, and the app checks for them as it does at start
     * (PushUtil.checkPlayServices), so that it pushes through Firebase.
     */
    public static void withPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).installPackage(gms);
        if (!PushUtil.checkPlayServices(app)) {
            throw new AssertionError("Play services not found");
        }
    }

    /**
     * FCM delivers a push (Play services start the app's messaging service with it): title and
     * body make its notification part, none when title is null; message is its data.
     */
    public static void pushFcm(String title, String body, String message) {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("message", message);
        if (title != null) {
            push.putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, ++startId);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the middle of the list's row at position with a finger (down, then up), as a user
     * does, after scrolling the row into view.
     */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
