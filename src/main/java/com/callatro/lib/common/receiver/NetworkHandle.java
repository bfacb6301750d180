/*
 * Handles the app's reaction to network loss and return. disconnectNetHandle stops the socket
 * service, marks cameras outside CameraUtils' gid ranges as failed with a localized message, and
 * posts a disconnect event. connectNetHandle later calls AutoLoginManager.autoLogin. The static
 * initFinished flag gates both: the teardown runs only while it is true, and the auto login only
 * while it is false. NetworkReceiver calls all three methods from its broadcast handling.
 */
package com.callatro.lib.common.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AutoLoginManager;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.push.CameraUtils;
import com.f.a.f;

/**
 * Process-wide singleton. initFinished starts true, so the first disconnect is always handled and
 * connect handling stays skipped until a disconnect sets it false. isLogin says whether a
 * reconnect logs in again: a login sets it, the login screen clears it when the network drops.
 */
public class NetworkHandle {

    public boolean isLogin = true;
    public static boolean initFinished = true;
    AutoLoginManager autoLoginManager;

    private static NetworkHandle instance;

    private NetworkHandle() {
    }

    /**
     * Creates the singleton lazily on first use, taking the class lock only while the instance is
     * still null.
     */
    public static NetworkHandle getInstance() {
        if (instance == null) {
            synchronized (NetworkHandle.class) {
                if (instance == null) {
                    instance = new NetworkHandle();
                }
            }
        }
        return instance;
    }


    /**
     * NetworkReceiver calls this when the active network is missing or not connected and
     * available; it also ensures the AutoLoginManager exists before any later connect needs it.
     */
    protected void disconnectNetHandle(Context context) {
        f.a((Object) "NetworkHandle--disConnectNetHandle");
        initAutoLoginManager(context);

        // Repeated disconnect broadcasts act only once, because this block sets initFinished
        // false. The socket login after the reconnect sets it back to true (AbsService).
        if (initFinished) {
            AppContext.getInstance().setCloseSocketService(true);
            context.stopService(new Intent(context, SocketService.class));

            for (Camera camera : AppContext.getInstance().getCameraList()) {
                // Cameras that match CameraUtils' gid-range check keep their current state; every
                // other camera gets connect state 33 and the network-failure string, and nothing
                // in this class resets them.
                if (!CameraUtils.isGid1001To2000OrGid3001To3500(camera)) {
                    camera.setConnectState(33);
                    camera.setConnectFailMsg(context.getString(R.string.play_conn_network_fail));
                }
            }
            RxBus.getInstance().post("EVENT_INTEGER_$_NETWORD_DISCONNET", 0);
            initFinished = false;
            // isUserAMonkey is true only while a monkey test drives the UI; in that case Wi-Fi is
            // switched back on right after the teardown.
            if (ActivityManager.isUserAMonkey()) {
                NetworkUtils.setWifiEnabled(context, true);
            }
        }

    }

    /**
     * Creates the manager once, using the same class-locked double check as getInstance; the
     * context argument is not used.
     */
    private void initAutoLoginManager(Context context) {

        if (autoLoginManager == null) {
            synchronized (NetworkHandle.class) {
                if (autoLoginManager == null) {
                    autoLoginManager = new AutoLoginManager();
                }
            }
        }
    }

    protected void connectNetHandle(Context context) {
        f.a((Object) ("NetworkHandle--connectNetworkHandle isInitFinished=" + initFinished + " ;isLogin = " + isLogin));
        initAutoLoginManager(context);

        // Launch mode 152 skips all reconnect handling; for that mode NetworkReceiver posts the
        // Wi-Fi SSID instead.
        if (UserConfig.getLaunchMode() == 152) {
            return;
        }
        // A true value means no disconnect has been handled since startup or the last socket
        // login, so there is nothing to recover.
        if (initFinished) {
            return;
        }
        // initFinished stays false after this call, so every further connect broadcast reaches
        // this check again until the socket login sets it true.
        if (isLogin) {
            autoLoginManager.autoLogin(context);
        }

    }


    /**
     * Uses the application context rather than the one passed in, returns early when there is no
     * active or available network, and on Wi-Fi reads the connection's RSSI from WifiManager.
     */
    protected void getNetWorkInfo(Context context) {

        ConnectivityManager cm = (ConnectivityManager) AppContext.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        if (networkInfo == null || !networkInfo.isAvailable()) {
            f.a((Object) "NetworkHandle--getNetWorkInfo no NorkInfo");
            return;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) AppContext.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.getConnectionInfo().getRssi();
            }
        }
    }
}
