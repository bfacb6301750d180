/*
 * Builds preference keys scoped to one device and reads a few values stored elsewhere, such as the
 * QQ and WeChat openids written by the login flows.
 */
package com.callatro.lib.common.base;

import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.StringUtils;

public class UserPreferences {
    public static boolean isRememberPassword() {
        // Returns true when Rememberpwd has never been stored.
        return PreferenceUtils.getBooleanOrDefault(AppContext.getAppContext(), "Rememberpwd",true);
    }

    public static String getQualityKey() {
        // The key follows the camera AppContext reports as current, so it changes when another
        // camera is selected.
        String strUid = StringUtils.getSafeFileName(AppContext.getInstance().getCurrentCamera().getUid());
        return strUid + "_quality";
    }

    public static String getUpdateTimeZoneKey(String deviceId) {
        String strUid = StringUtils.getSafeFileName(deviceId);
        return strUid.concat("_updateTimeZone");
    }

    public static String getFirmwareUpgradeTimesKey(String deviceId) {
        String strUid = StringUtils.getSafeFileName(deviceId);
        // Unlike the time-zone key, the three firmware keys add no underscore: if
        // StringUtils.getSafeFileName returns cam1, this gives cam1firmwareUpgradeTimes but the
        // other gives cam1_updateTimeZone.
        return strUid.concat("firmwareUpgradeTimes");
    }

    public static String getFirmwareUpgradeHintDateKey(String deviceId) {
        String strUid = StringUtils.getSafeFileName(deviceId);
        return strUid.concat("firmwareUpgradeHintDate");
    }

    public static String getFirmwareUpgradeVersionKey(String deviceId) {
        String strUid = StringUtils.getSafeFileName(deviceId);
        return strUid.concat("firmwareUpgradeVersion");
    }

    public static String getFourPictureSelectedCamera() {
        return PreferenceUtils.getString2(AppContext.getAppContext(), "four_picture_selected_camera");
    }

    /**
     * qq openid
     * */
    public static String getQqOpenid() {
        return PreferenceUtils.getString2(AppContext.getAppContext(),"qq_openid");
    }

    /**
     * wx openid
     * */
    public static String getWxOpenid() {
        // Returns an empty string when no WeChat login has stored an openid.
        return PreferenceUtils.getStringOrDefault(AppContext.getAppContext(),"wx_openid","");
    }
}
