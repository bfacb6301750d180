package com.callatro.smartcam;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.net.ApiSocketClient;
import com.callatro.lib.common.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

import standin.server.StandIn;

/**
 * Test support for the host that the app runs on: the replacement servers, started once for the
 * test JVM on the ports that the app's DEV environment names, with the app pointed at them through
 * its own settings (the DEV environment and the preference local_ip_address); and the device's view
 * of the foreground task.
 */
public final class TestHost {

    private static StandIn servers;

    private TestHost() {
    }

    /** Starts the servers when needed and points the running app at them; returns them. */
    public static synchronized StandIn servers() throws Exception {
        if (servers == null) {
            servers = StandIn.start(StandIn.DEFAULT_WEB_PORT, StandIn.DEFAULT_SOCKET_PORT, 0);
        }
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(context, "local_ip_address", "127.0.0.1");
        UrlConfig.envType = 1;
        ApiSocketClient client = ApiSocketClient.getInstance();
        client.initClient(client.getServerIp(UrlConfig.envType));
        return servers;
    }

    /** The device reports the app's task, with this activity on top, as the foreground task. */
    public static void foreground(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(manager).setTasks(Collections.singletonList(task));
    }
}
