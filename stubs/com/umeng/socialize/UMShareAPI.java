// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI), which is not served by Maven Central. Sign-in
// through WeChat or QQ is a service that cannot be reached from here: an install check asks the package manager
// for the platform's client app, and a sign-in always ends in onError, as when the platform cannot be reached.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The API holds no state of its own, so each caller may have its own. */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** True when the platform's client app is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Signs in and reads the user's profile: the platform cannot be reached, so the listener gets onError. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE,
                        new IllegalStateException(platform + " sign-in service is not reachable"));
            }
        });
    }

    /** Drops the stored authorization; none is ever stored here, so the delete completes with no data. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }

    /** Results of the platform apps' screens; none are started here, so there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
