/*
 * Decides whether Firebase Cloud Messaging is used on this device, stores that flag in preferences
 * under "isSupportGoogleService" and returns it. Devices for which DeviceUtil.isDomesticRegion()
 * is true are not checked and get false. Other devices get true only when the availability code
 * from e.a(context) is one of the two accepted values.
 */
package com.callatro.lib.push;

import android.content.Context;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.f.a.f;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.e;

public class PushUtil {

    public static boolean checkPlayServices(Context context) {
        boolean isUseFcm = false;
        if (DeviceUtil.isDomesticRegion()) {
            f.a((Object) "BaseApplicationLike checkPlayServices is China");
        } else {
            e apiAvailability = e.a();
            int result;
            try {
                result = apiAvailability.a(context);
                f.a((Object) ("BaseApplicationLike checkPlayServices result = " + result + " and is foreign country"));
                // A service that only needs a version update still counts as usable, and any other
                // code leaves the flag false.
                if (result == ConnectionResult.SUCCESS || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    isUseFcm = true;
                }
            } catch (Exception e) {
                f.b("BaseApplicationLike checkPlayServices Google Play services version error");
                e.printStackTrace();
            }
        }
        f.a((Object) ("BaseApplicationLike checkPlayServices isUseFcm = " + isUseFcm));
        // Written on every call, so the stored value matches the latest check, false included.
        PreferenceUtils.putBoolean(AppContext.getAppContext(), "isSupportGoogleService", isUseFcm);
        return isUseFcm;

    }

}
