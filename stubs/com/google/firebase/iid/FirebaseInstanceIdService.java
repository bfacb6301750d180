// Stand-in for Firebase instance id (com.google.firebase.iid.FirebaseInstanceIdService): an Android service that
// calls onTokenRefresh() when started with ACTION_TOKEN_REFRESH, as Play services would start it; the intent's
// extra "token" is the new token that FirebaseInstanceId then hands out.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            FirebaseInstanceId.getInstance().setToken(intent.getStringExtra("token"));
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
