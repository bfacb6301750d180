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
     * While the screen is off the task runner keeps the doorbell screen alive when the app goes to
     * the background. Either screen-on or unlock ends that.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            f.a("AppLifecycleCallback").d("AppLifecycleCallback onScreenOn");
            AppContext.getInstance().getTaskRunner().setKeepAlive(false);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            f.a("AppLifecycleCallback").d("AppLifecycleCallback onScreenOff");
            AppContext.getInstance().getTaskRunner().setKeepAlive(true);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            //用户解锁
            f.a("AppLifecycleCallback").d("AppLifecycleCallback onUserPresent");
            AppContext.getInstance().getTaskRunner().setKeepAlive(false);
        }
    }

}
