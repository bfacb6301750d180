package com.callatro.smartcam;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.smartcam.host.Servers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;

/**
 * Test support for the host that the app runs on: the replacement servers (started once for the
 * test JVM, see host.Servers), with the app pointed at them through
 * its own settings (the DEV environment and the preference local_ip_address); and the device's view
 * of the foreground task.
 */
public final class TestHost {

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
     * Runs the main looper, and starts the services that the app asks for, until the condition
     * holds, for at most ten seconds of real time: replies from the servers arrive on other threads
     * and are handed to the main thread.
     */
    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within 10 s");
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
}
