// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig), which is not served by Maven Central. The
// keys it takes are for the WeChat and QQ services, which cannot be reached from here, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
