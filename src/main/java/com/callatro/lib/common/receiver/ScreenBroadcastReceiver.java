package com.callatro.lib.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callatro.lib.common.base.AppContext;
import com.f.a.f;

/**
 * 监听屏幕亮起、熄灭及解锁事件
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {


    /**
     * The task runner is paused while the screen is off. Either screen-on or unlock is enough to
     * resume it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            f.a("AppLifecycleCallback").d("AppLifecycleCallback onScreenOn");
            AppContext.getInstance().getTaskRunner().setPaused(false);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            f.a("AppLifecycleCallback").d("AppLifecycleCallback onScreenOff");
            AppContext.getInstance().getTaskRunner().setPaused(true);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            //用户解锁
            f.a("AppLifecycleCallback").d("AppLifecycleCallback onUserPresent");
            AppContext.getInstance().getTaskRunner().setPaused(false);
        }
    }

}
