/*
 * Reads Wi-Fi and connectivity state through system services taken from AppContext. The Context
 * arguments are at most null-checked or passed along. The methods turn the packed Wi-Fi address
 * into an InetAddress and derive a .255 broadcast address from it. They also report the SSID, the
 * active network type and whether the band is 5 GHz, and can toggle Wi-Fi. One static multicast
 * lock is shared by acquireMulticastLock and releaseMulticastLock, which are called in that order
 * to balance it.
 */
package com.callatro.lib.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.callatro.lib.common.base.AppContext;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Pattern;

/*
 * WiFi 与网络工具类，提供 IP 获取、WiFi 状态管理、多播锁控制等功能。
 */
public class NetworkUtils {

    private static final Pattern ipPattern = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    // 多播锁，用于保持组播接收
    private static WifiManager.MulticastLock multicastLock = null;

    /**
     * WifiInfo packs the first octet into the low byte, so 0x0A01A8C0 formats as 192.168.1.10.
     * With no manager or connection info the int stays 0 and the result is 0.0.0.0.
     */
    @SuppressLint("DefaultLocale")
    public static InetAddress getWifiIpAddress(Context context) throws UnknownHostException {
        // 获取 WiFi 管理器
        WifiManager wifiManager = (WifiManager) AppContext. getAppContext().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        // 查询当前连接信息
        WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        int ipInInt = 0;
        if (wifiInfo != null) {
            // 获取 32 位整型 IP 地址
            ipInInt = wifiInfo.getIpAddress();
        }

        // 将整型 IP 转换为点分十进制字符串
        String ipInString = String.format("%d.%d.%d.%d",
                ipInInt & 0xff,
                ipInInt >> 8 & 0xff,
                ipInInt >> 16 & 0xff,
                ipInInt >> 24 & 0xff);

        // 解析为 InetAddress 对象
        return InetAddress.getByName(ipInString);
    }

    /**
     * Checks only the active network, and uses isAvailable rather than a connected state.
     */
    public static boolean isNetworkAvailable() {
        // 获取网络状态
        ConnectivityManager connectivity = (ConnectivityManager) AppContext. getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 取当前活跃网络信息
        NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * True only when the active network's type is TYPE_MOBILE.
     */
    public static boolean isMobileConnected(Context context) {
        // 获取网络状态
        ConnectivityManager connectivity = (ConnectivityManager) AppContext. getAppContext().getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // 取当前活跃网络信息
        NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        // 判断是否为移动数据
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected() {
        // 获取网络状态
        ConnectivityManager connectivity = (ConnectivityManager) AppContext. getAppContext().getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // 取当前活跃网络信息
        NetworkInfo networkInfo = connectivity != null ? connectivity.getActiveNetworkInfo() : null;

        // 判断是否为 WiFi 连接
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns the placeholder "<unknown ssid>" for a null context, a missing manager or connection
     * info, or an empty SSID. Otherwise it strips one leading and one trailing double quote, so a
     * quoted Home becomes Home.
     */
    public static String getWifiSsid(Context context) {
        String name = "<unknown ssid>";
        if (context == null)
            return name;
        // 获取 WiFi 管理器
        WifiManager wm = (WifiManager) AppContext. getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // 查询当前连接信息
        WifiInfo wy = wm != null ? wm.getConnectionInfo() : null;
        if (wy != null) {
            // 获取 SSID
            name = wy.getSSID();
            if (!TextUtils.isEmpty(name)) {

                if (name.startsWith("\""))
                    // 无线名有双引号的情况需要去掉引号
                    name = name.substring(1, name.length());
                if (name.endsWith("\"")) {
                    name = name.substring(0, name.length() - 1);
                }
            } else {
                name = "<unknown ssid>";
            }
        }
        return name;
    }

    /**
     * 启用/禁用 WiFi
     *
     * @param on true-启用，false-禁用
     */
    public static void setWifiEnabled(Context context, boolean on) {
        // 获取 WiFi 管理器
        WifiManager wifiManager = (WifiManager) AppContext. getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Does nothing when the manager is missing, and the boolean result of setWifiEnabled is
        // discarded.
        if (wifiManager != null)
            wifiManager.setWifiEnabled(on);
    }

    /**
     * 获取多播锁以接收组播包
     * 需要在不再使用时调用 {@link #releaseMulticastLock()} 释放
     */
    public static void acquireMulticastLock(Context context) {
        // Only one lock is tracked. A previous lock that is still held is released first, then a
        // new reference-counted lock is created and acquired once. Below API 19 nothing happens.
        // Any exception, such as a missing multicast permission, is logged and swallowed.
        try {
            // 获取 WiFi 管理器
            WifiManager wifiManager = (WifiManager) AppContext. getAppContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // 仅在 API 19 及以上获取多播锁
            if (Build.VERSION. SDK_INT >= 19 && wifiManager != null) {
                if (multicastLock != null && multicastLock.isHeld()) {
                    multicastLock.release();
                }
                multicastLock = wifiManager.createMulticastLock("WiFi_Lock");
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();
            }
        }
        catch (Exception e) {
            com.f.a.f.a("Wifi Exception", "" + e.toString());
        }
    }

    /**
     * 释放多播锁
     */
    public static void releaseMulticastLock() {
        // One release balances the single acquire made in acquireMulticastLock. Clearing the field
        // makes a second call do nothing.
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return 网络类型：network_none / network_wifi / network_mobile
     */
    public static String getNetworkType(Context context) {
        String netType = "network_none";
        if (context == null) {
            return netType;
        }
        // 获取网络状态
        ConnectivityManager connMgr = (ConnectivityManager) AppContext. getAppContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return netType;
        }
        // 取当前活跃网络信息
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // 判断网络是否可用
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return netType;
        }

        // 查询 WiFi 状态，优先判断 WiFi
        NetworkInfo.State state = null;
        // Once the active network is available, Wi-Fi wins whenever its info reports CONNECTED or
        // CONNECTING, even if the active network is mobile. Mobile is checked next with the same
        // states, and network_none is the fallback.
        NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null) {
            state = wifiNetworkInfo.getState();
            if (null != state
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                netType = "network_wifi";
            return netType;
            }
        }

        // WiFi 不可用则判断移动网络
        NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo != null) {
            state = mobNetInfo.getState();
            if (null != state
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                netType = "network_mobile";
            }
        }
        return netType;
    }

    /**
     * Above API 21 the frequency is read from the connection itself. At API 21 or below it is
     * taken from the scan results. In both cases a value strictly between 4900 and 5900 MHz counts
     * as 5 GHz, so 5180 is true and 2437 is false.
     */
    public static boolean is5GHzWifi(Context context) {
        // 是否为 5GHz WiFi
        boolean is5gWifi = false;
        // 获取 WiFi 管理器
        WifiManager wm = (WifiManager) AppContext. getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // 获取当前连接 SSID
        String ssid = "";
        int frequency;
        if (wm != null) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (Build.VERSION.SDK_INT > 21) {
                frequency = wifiInfo.getFrequency();
                if (frequency > 4900 && frequency < 5900) {
                    // 频率 > 4900 && < 5900 为 5GHz
                    is5gWifi = true;
                }
            } else {
                ssid = wifiInfo.getSSID();
                // Always drops the first and last characters. An SSID of two characters or fewer,
                // such as a bare pair of quotes, returns false.
                if (ssid != null && ssid.length() > 2) {
                    // 去掉 SSID 前后引号
                    ssid = ssid.substring(1, ssid.length() - 1);
                } else {
                    return false;
                }
                // 低版本通过扫描结果获取频率
                List<ScanResult> scanResults = wm.getScanResults();
                frequency = 0;
                for (ScanResult result : scanResults) {
                    // Uses only the first scan result with a matching name. If none matches,
                    // frequency stays 0 and the result is false.
                    if (result.SSID.equals(ssid)) {
                        frequency = result.frequency;
                        break;
                    }
                }
                // 频率 > 4900 && < 5900 为 5GHz
                if (frequency > 4900 && frequency < 5900) {
                    is5gWifi = true;
                }
            }
        }
        return is5gWifi;
    }

    public static InetAddress getBroadcastAddress(Context context) {
        String broadcastAddress = "";
        try {
            InetAddress wifiIpAddress = getWifiIpAddress(context);
            String wifiIpStr = wifiIpAddress.getHostAddress();
            String wifiIpPrefix = wifiIpStr.substring(0, wifiIpStr.lastIndexOf("."));
            broadcastAddress = wifiIpPrefix.concat(".255");
            return InetAddress.getByName(broadcastAddress);
        } catch (UnknownHostException e) {
            com.f.a.f.b("getBroadcastAddress UnknownHostException -->" + e.toString());
        }
        return null;
    }

}
