/*
 * Holds the process-wide environment and app type values that requests read, and builds base URLs
 * and scheme-adjusted URLs. envType starts at -1, which matches no case in getServerUrl, so that
 * method returns an empty string until a caller sets envType.
 */
package com.callatro.lib.common.api;

import android.os.Build;
import android.text.TextUtils;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.PreferenceUtils;

public class UrlConfig {

    final static int DEV_ENV_TYPE = 1;
    final static int PRO_ENV_TYPE = 2;//正式环境

    /**
     * Public and mutable; ApiClient reads it on every request, so assigning it switches the
     * environment for requests built afterwards.
     */
    public static int envType = -1;

    final static int IHOME = 0;
    /**
     * Sent as an int with most ApiClient requests; it is 0 by default via IHOME.
     */
    public static int appType = IHOME;

    /**
     * 获取服务器的Url
     */
    public static String getServerUrl(int envType) {
        // Stays empty for any envType not matched below, including the initial -1.
        String baseUrl = "";
        switch (envType) {
            case DEV_ENV_TYPE:
                //本地通讯
                String ip = PreferenceUtils.getStringOrDefault(AppContext.getAppContext(), "local_ip_address", "");
                // A missing or empty saved address falls back to the fixed LAN address.
                if (TextUtils.isEmpty(ip)) {
                    baseUrl = "http://10.168.1.216:8888/webApi/";
                } else {
                    /* {10.168.1.208} -> {http://10.168.1.208:8888/webApi/} */
                    if (ip.contains(".com")) {
                        baseUrl = "http://" + ip;
                    } else {
                        baseUrl = "http://" + ip + ":8888/webApi/";
                    }
                }
                break;

            case PRO_ENV_TYPE:
                //公有云通信
                baseUrl = "https://web.vendor.example/";
                break;

            // Cases 3 and 4 have no named constants and are matched by their literal values.
            case 3:
                baseUrl = "http://img.vendor.example/";
                break;

            case 4:
                baseUrl = "http://test.vendor.example/";
                break;
        }

        return baseUrl;
    }

    public static String getAppNameOrDefault(String name) {
        String tempAppName = name;
        // TextUtils.isEmpty is true for both null and "", so either returns the default name.
        if (TextUtils.isEmpty(tempAppName)) {
            tempAppName = "homeapp";
        }
        return tempAppName;
    }

    public static String adjustScheme(String redirectUrl) {
        String tempUrl = redirectUrl;
        if (TextUtils.isEmpty(tempUrl)) {
            // Null or empty input falls back to the default OSS endpoint before the scheme is
            // adjusted.
            tempUrl = "http://oss-cn-hongkong.aliyuncs.com";
        }
        /* 这里统一来进行处理{http or https}: android9.0及以上用https, 否则用http */
        if (tempUrl.startsWith("https:") || tempUrl.startsWith("http:")) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                    tempUrl.replaceAll("http:", "https:") : tempUrl.replaceAll("https:", "http:");
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                    "https://" + tempUrl : "http://" + tempUrl;
        }
    }
}
