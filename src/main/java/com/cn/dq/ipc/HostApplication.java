/*
 * Application subclass that supplies AppContext with the app configuration, the server URL holder
 * and a CameraEventHandler as the socket handler, and picks a push provider on creation. In the
 * main process it checks for Play Services. When they are present it unregisters MiPush; otherwise
 * it clears all FCM topics and registers MiPush through initSdks. It then initialises the H264
 * decoder when one is available and registers an activity lifecycle callback, which onTerminate
 * unregisters.
 */
package com.cn.dq.ipc;

import com.cn.dq.ipc.api.ipc.H264DecodeUtil;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.constant.ServerUrl;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.service.SocketHandler;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.push.PushUtil;
import com.callatro.lib.push.fcm.FcmTopicManager;
import com.callatro.lib.push.mipush.MiPushManager;
import com.callatro.module.ipc.event.CameraEventHandler;

public class HostApplication extends AppContext {

    @Override
    protected AppConfig createConfig() {
        // Fixed primary and test hosts, port 8770 and a set of feature flags are passed to the
        // builder as they stand, and build produces the AppConfig handed back to AppContext.
        return new AppConfig.AppConfigBuilder("see", "ViewerApp", "main.service.example",
                "test.service.example", 8770)
                .setCloudUser("CLOUD_USER_PLACEHOLDER")
                .setCloudPassword("NmPhNXSmEvQ8PfA4PkR4IbNePrU9TYFtRNC5JQL5GQS=")
                .setCloudToken("CLOUD_TOKEN_PLACEHOLDER")
                .setCloudRegion("NWU4Zjk4OWFiNzA0OTM3MGRjNzRhOGFhMWI5ZTIyNzk=")
                .setAppId("APP_ID_PLACEHOLDER").setAppSecret("APP_SECRET_PLACEHOLDER")
                .setAutoLogin(true)
                .setPushEnabled(false)
                .setSecureStorage(true)
                .setEncryptEnabled(true)
                .setCompressEnabled(true)
                .setRemoteControl(true)
                .setSslEnabled(true)
                .setDebugMode(true)
                .setLoggingEnabled(false)
                .setTraceEnabled(false)
                .setBackgroundSync(true)
                .setSilentMode(true)
                .build();
    }

    @Override
    public boolean isDebuggable() {
        // Reports true only while AppManager reports MainActivity as alive.
        return AppManager.isActivityAlive(MainActivity.class);
    }

    @Override
    public ServerUrl createComponentHolder() {
        return ServerUrl.CAMERA_URL;
    }

    @Override
    protected SocketHandler createService() {
        return new CameraEventHandler();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appType is set before the main-process check, so it holds in every process of the app.
        UrlConfig.appType = 8;
        if (isMainProcess()) {
            final boolean isSupportGoogle = PushUtil.checkPlayServices(getAppContext());
            com.f.a.f.a((Object) ("BaseApplicationLike onCreate isSupportGoogle = " + isSupportGoogle));
            if (isSupportGoogle) {
                com.google.firebase.b_2.a(this.getAppContext());
                MiPushManager.getInstance().unregister(getAppContext());
                com.google.firebase.messaging.a_2.a().a(false);
            } else {
                if (com.google.firebase.b_2.d() != null) {
                    com.google.firebase.b_2.d().e();
                }
                com.google.firebase.b_2.a(this.getAppContext());
                FcmTopicManager.getInstance().unsetAllTopic(getAppContext());
                initSdks();
            }
            // The ffmpeg setup runs only when H264DecodeUtil reports it is available, and only in
            // the main process.
            if (H264DecodeUtil.isAvailable()) {
                H264DecodeUtil.ffmpegInit();
            }
            // taskRunner is kept in a field so that onTerminate can pass the same instance to
            // unregisterActivityLifecycleCallbacks.
            taskRunner = new AppLifecycleCallback();
            this.registerActivityLifecycleCallbacks(taskRunner);
        }
    }

    @Override
    public int getBuildType() {
        // Returns the number of cameras in getCameraList, or 0 when ListUtils reports the list
        // empty; for example, three cameras give 3.
        return ListUtils.isEmpty(getCameraList()) ? 0
                : getCameraList().size();
    }

    @Override
    public void onTerminate() {
        this.unregisterActivityLifecycleCallbacks(taskRunner);
        super.onTerminate();
    }

    private void initSdks() {
        MiPushManager.getInstance().register(this.getAppContext());
        com.xiaomi.mipush.sdk.f.a(this.getAppContext());
    }
}
