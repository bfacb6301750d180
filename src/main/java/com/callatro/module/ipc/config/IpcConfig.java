/*
 * Holds mutable static settings for the IPC module and builds the connection parameter string.
 */
package com.callatro.module.ipc.config;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.ipc.ui.activity.liteos.LiteOsConnectService;

/**
 * Ipc模块配置类.
 */
public class IpcConfig {

    /** 连接服务名称 */
    public static final String serviceClassName = LiteOsConnectService.class.getName();

    /**
     * Units are in the names: 20000 ms is 20 s, and sessionTimeoutSec of 1800 is 30 minutes.
     */
    public static int connectTimeoutMs = 20000;

    public static int maxConnections = 10;

    public static int heartbeatIntervalSec = 30;

    public static int pollIntervalSec = 1;

    public static int maxRetries = 3;

    public static int sessionTimeoutSec = 1800;

    /**
     * 构建设备连接参数
     *
     * @return 组合后的参数字符串（设备ID&e&locale&e&用户ID）
     */
    public static String buildConnectParams() {
        String key = AppContext.getInstance().getLastDeviceId();
        String separator = "&e&";
        String locale = DeviceUtil.getLocaleTag();
        // Joins three values with "&e&". Device ID "d1", locale "en-US" and key "k" give
        // "d1&e&en-US&e&k". A null part is concatenated as the text "null".
        return key + separator + locale + separator + AppContext.getInstance().getConfig().getKeyCp();
    }
}
