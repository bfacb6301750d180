package com.callatro.lib.common.utils;

import com.callatro.lib.common.base.AppContext;

import java.nio.charset.StandardCharsets;

/**
 * The sharing platforms' keys of the app, as its config holds them: the WeChat app secret and
 * the QQ app key (the QQ app id is the config's cloud user, the key its cloud password).
 */
public class CryptoUtils {

    public static String getAppSecret() {
        return AppContext.getInstance().getConfig().getAppSecret();
    }

    public static String getQqKey() {
        return AppContext.getInstance().getConfig().getCloudPassword();
    }

    /**
     * The bytes of a stored key. The config keeps the keys encoded; this build hands them on as
     * stored and has no decoder for the app's hidden values.
     */
    public static byte[] decode(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }
}
