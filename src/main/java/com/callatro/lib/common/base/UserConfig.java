/*
 * Gives static access to the signed-in user's settings; most values are read from preferences on
 * each call, and a few live in static fields only for the life of the process. The stored
 * login_way decides whether the account user name and password or the third-party share user name
 * are used for the name, password and display label. The message cache keys are built from that
 * name and from the language check.
 */
package com.callatro.lib.common.base;

import android.content.Context;

import com.callatro.lib.common.R;
import com.callatro.lib.common.service.SocketService;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.lib.common.utils.PreferenceUtils;

public class UserConfig {

    /** Application package name */
    public static final String packageName = AppContext.getAppContext().getPackageName();
    /** SocketService full class name, used to determine if the service is running */
    public static final String serviceClassName = SocketService.class.getName();
    /** Maximum retry count for password input */
    public static int maxRetryCount = 5;

    public static String cachedAccount = null;

    public static boolean rememberLogin = false;

    /**
     * -1 means nothing cached yet. It is changed only through the setter and is separate from the
     * login_way preference that getLoginWay reads.
     */
    private static int mLoginWayCache = -1;

    private static int lastErrorCode = -1;
    private static int lastStatusCode = -1;

    public static int getLoginWayCache() {
        return mLoginWayCache;
    }

    public static void setLoginWayCache(int loginWay) {
        mLoginWayCache = loginWay;
    }

    /**
     * Get the notice key, distinguishing the language version
     */
    public static String getNoticeKey(Context context) {
        // The key is "notice_zh" when isLanguageUnsupported returns true and "notice_en"
        // otherwise.
        String sKey = "notice_";
        if (DeviceUtil.isLanguageUnsupported()) {
            sKey += "zh";
        } else {
            sKey += "en";
        }
        return sKey;
    }

    public static String getPersonMessageKey() {
        String nameKey = getCurrentUsername();
        // The suffix is appended directly, so the user name "user1" gives "user1user_msg__person".
        return nameKey.concat("user_msg__person");
    }

    public static String getNoticeMessageKey() {
        String noticeKey = "user_msg_notice";
        String key = getNoticeKey(AppContext.getAppContext());
        // Example: "user_msg_notice" plus "notice_en" gives "user_msg_noticenotice_en".
        noticeKey = noticeKey.concat(key);
        return noticeKey;
    }

    public static String getCurrentUsername() {
        int loginWay = UserConfig.getLoginWay();
        // Ways 0, 1 and 2 give the account name and 3 and 4 the share name; any other value,
        // including 5, which isThirdPartyLogin counts as third party, falls through to the share
        // name.
        switch (loginWay) {
            case 0:
            case 1:
                return UserConfig.getUserName();
            case 3:
            case 4:
                return UserConfig.getShareUsername();
            case 2:
                return UserConfig.getUserName();
        }
        return getShareUsername();
    }

    public static String getCurrentPassword() {
        int loginWay = UserConfig.getLoginWay();
        String currentPassword;
        // The third-party ways and unknown values return a fixed string instead of a stored
        // password.
        switch (loginWay) {
            case 0:
            case 1:
                currentPassword = UserConfig.getPassword();
                break;
            case 3:
            case 4:
                currentPassword = "<PASSWORD>";
                break;
            case 2:
                currentPassword = UserConfig.getPassword();
                break;
            default:
                currentPassword = "<PASSWORD>";
                break;
        }
        return currentPassword;
    }

    public static String getLoginToken() {
        return PreferenceUtils.getString2(AppContext.getAppContext(), "loginToken");
    }

    /**
     * Determine which third-party login
     *
     * @return third-party login true
     */
    public static boolean isThirdPartyLogin() {
        int loginWay = getLoginWay();
        // Way 5 counts as third party here even though the name and password switches have no case
        // for it.
        return loginWay == 3 || loginWay == 4 || loginWay == 5;
    }

    public static String getDisplayName() {
        int loginWay = getLoginWay();
        if (loginWay == 3) {
            // Only QQ (3) and WeChat (4) get a localized prefix joined to the nickname by a colon
            // and a backspace character; every other way shows the current user name.
            return AppContext.getAppContext().getString(R.string.qq_user) + ":\b" + getNickname();
        } else if (loginWay == 4) {
            return AppContext.getAppContext().getString(R.string.wechat_user) + ":\b" + getNickname();
        }
        return getCurrentUsername();
    }

    public static String getUserName() {
        return PreferenceUtils.getString2(AppContext.getAppContext(), "UserName");
    }

    public static String getPassword() {
        return PreferenceUtils.getString2(AppContext.getAppContext(), "Password");
    }

    public static String getShareUsername() {
        return PreferenceUtils.getString2(AppContext.getAppContext(), "share_username");
    }

    public static String getTestUsername() {
        return PreferenceUtils.getString2(AppContext.getAppContext(), "test_username");
    }

    public static boolean isDemoAccount() {
        String userName = UserConfig.getUserName();
        // The saved user name must match "demo_account" exactly, including case.
        return userName.equals("demo_account");
    }

    public static int getLaunchMode() {
        return PreferenceUtils.getInt(AppContext.getAppContext(), "sp_launch_mode");
    }

    public static String getNickname() {
        return PreferenceUtils.getString2(AppContext.getAppContext(), "nickname");
    }

    public static int getLoginWay() {
        return PreferenceUtils.getInt(AppContext.getAppContext(), "login_way");
    }

    public static int getUserId() {
        return PreferenceUtils.getInt(AppContext.getAppContext(), "userId");
    }

    public static boolean isGoogleServiceSupported() {
        return PreferenceUtils.getBooleanOrDefault(AppContext.getAppContext(), "isSupportGoogleService", false);
    }

    public static int getLastErrorCode() {
        return lastErrorCode;
    }

    public static int getLastStatusCode() {
        return lastStatusCode;
    }
}
