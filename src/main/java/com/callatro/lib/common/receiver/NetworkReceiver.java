/*
 * Receiver registered at runtime that turns connectivity changes, minute ticks and an app-defined
 * notification action into app behaviour. A connectivity broadcast counts as a connect only when
 * the active network is both CONNECTED and available; anything else, including no network at all,
 * goes to NetworkHandle's disconnect path and records the time. Each minute tick restarts
 * SocketService if it is not running and the stored logout flag is false. The notification action
 * posts an empty string on RxBus.
 */
package com.callatro.lib.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.callatro.lib.common.bus.RxBus;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.AppStateUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.f.a.f;

public class NetworkReceiver extends BroadcastReceiver {


    /**
     * register and unregister read this flag but never change it; it changes only through
     * setRegistered.
     */
    private boolean registered = false;
    /**
     * Wall-clock milliseconds of the last handled disconnect, and 0 until the first one.
     */
    long disconnectTime = 0;
    /**
     * The filter built in register includes this custom action, and broadcasts carrying it are
     * handled in the last branch of onReceive.
     */
    public static String notificationClickedAction = "com.callatro.common.receiver.notification_clicked";

    public void register(Context context) {
        f.a((Object) "NetworkReceiver--registerReceiver");

        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(notificationClickedAction);
            // 1000 equals IntentFilter.SYSTEM_HIGH_PRIORITY; priority only affects the delivery
            // order of ordered broadcasts.
            filter.setPriority(1000);
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        f.a((Object) "NetworkReceiver--destroy");
        // The guard matters because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        if (registered) {
            context.unregisterReceiver(this);
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        f.a((Object) ("NetworkReceiver--onReceive action= " + action));

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            // With no active network at all, only the disconnect handling runs and
            // disconnectTime is updated.
            if (network != null) {
                f.a((Object) ("NetworkReceiver--onReceive： state = " + network.getState() + " " + network.isAvailable()));
                // Both conditions must hold, so a network that is CONNECTED but unavailable, or in
                // any other state such as CONNECTING, takes the disconnect branch.
                if (NetworkInfo.State.CONNECTED == network.getState() && network.isAvailable()) {
                    f.a((Object) ("NetworkReceiver--onReceive" + networkTypeName(network.getType()) + "connect"));
                    // Type 0 is ConnectivityManager.TYPE_MOBILE; Wi-Fi and other types go straight
                    // to connectNetHandle without posting this event.
                    if (network.getType() == 0) {
                        RxBus.getInstance().post("EVENT_INTEGER_$_MOBILE_NET_CONNECT", 0);
                        f.a((Object) "NetworkReceiver--onReceive wifiTo3GTimeSub");
                    }
                    NetworkHandle.getInstance().connectNetHandle(context);
                } else {
                    // clientId is read only for the log line below.
                    String clientId = AppContext.getInstance().getSessionId();
                    f.a((Object) ("NetworkReceiver--onReceive= " + networkTypeName(network.getType()) + "disConnet,clientId=" + clientId + ",NetworkHandle.isInitFinished=" + NetworkHandle.initFinished));
                    NetworkHandle.getInstance().disconnectNetHandle(context);
                    disconnectTime = System.currentTimeMillis();
                }
                // Runs after both the connect and the disconnect branch whenever a network is
                // present, and posts the current SSID from NetworkUtils.
                if (UserConfig.getLaunchMode() == 152) {
                    RxBus.getInstance().post("EVENT_STRING_$_CAMERA_UUID_AP_MODE_NET_CHANGED", NetworkUtils.getWifiSsid(context));
                }
            } else {
                NetworkHandle.getInstance().disconnectNetHandle(context);
                disconnectTime = System.currentTimeMillis();
            }
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            NetworkHandle.getInstance().getNetWorkInfo(context);
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            // ACTION_TIME_TICK arrives once a minute while the receiver is registered, so this
            // check repeats every minute.
            boolean isSocketServiceWorked = AppStateUtils.isServiceRunning(UserConfig.serviceClassName);
            // A missing logout preference defaults to true, so the service is restarted only after
            // that preference has been stored as false.
            boolean islogout = PreferenceUtils.getBooleanOrDefault(context, "logout", true);
            f.a((Object) ("NetworkReceiver----------ACTION_TIME_TICK----- isSocketServiceWorked   =  " + isSocketServiceWorked + "  islogout = " + islogout));
            if (!isSocketServiceWorked && !islogout) {
                try {
                    // From Android O the foreground variant is used; the catch covers the
                    // SecurityException and IllegalStateException that either start call can
                    // throw.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, SocketService.class));
                    } else {
                        context.startService(new Intent(context, SocketService.class));
                    }
                } catch (SecurityException | IllegalStateException e) {
                    e.printStackTrace();
                    f.a(e, "NetworkReceiver----startService SecurityException :");
                }

            }

        } else if (notificationClickedAction.equals(action)) {
            RxBus.getInstance().post("EVENT_STRING_$_BLELOCK_STOP_WARN_ALARM", "");
        }
    }


    /**
     * Used only for log text; any type other than mobile or Wi-Fi yields an empty string.
     */
    private String networkTypeName(int netType) {
        String name = "";
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            name = "3G net";
        } else if (netType == ConnectivityManager.TYPE_WIFI) {
            name = "WIFI net";
        }
        return name;
    }

}
