/*
 * Adds a readiness hook and a keep-alive switch to the platform activity lifecycle callbacks.
 */
package com.callatro.lib.common.base;

import android.app.Application;

public interface ActivityStateCallbacks extends Application.ActivityLifecycleCallbacks {
    void onReady();

    void setKeepAlive(boolean keepAlive);
}
