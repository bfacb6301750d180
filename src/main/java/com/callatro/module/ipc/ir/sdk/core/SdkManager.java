package com.callatro.module.ipc.ir.sdk.core;

import android.content.Context;

/**
 * Holds the IR code library's session: the application context and the camera's IR identity
 * (appId, deviceId) the web API gave. getInstance is null until init has run.
 */
public class SdkManager {

    private static volatile SdkManager instance;

    private final Context context;
    private final String appId;
    private final String deviceId;

    private SdkManager(Context context, String appId, String deviceId) {
        this.context = context;
        this.appId = appId;
        this.deviceId = deviceId;
    }

    /** Starts (or restarts for another camera) the session. */
    public static void init(Context context, String appId, String deviceId) {
        instance = new SdkManager(context.getApplicationContext(), appId, deviceId);
    }

    public static SdkManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
