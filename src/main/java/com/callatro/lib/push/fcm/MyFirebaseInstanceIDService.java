/*
 * Handles Firebase token refresh by reading the current instance ID token, saving it in
 * preferences under "fcm_token" and passing it to sendRegistrationToServer.
 */
package com.callatro.lib.push.fcm;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.f.a.f;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Displaying token on logcat
        f.a("FcmPush").a((Object) ("Refreshed token: " + refreshedToken));
        // Overwrites the stored token on each refresh.
        PreferenceUtils.putString(AppContext.getAppContext(), "fcm_token", refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
