/*
 * Keeps one CloudOrderData in a process-wide singleton that is created eagerly with the class; the
 * order is null until setCloudOrder stores one.
 */
package com.callatro.module.ipc.cloudutil;

import com.callatro.module.ipc.bean.CloudOrderData;

/**
 * Cloud订单数据持有类，单例模式
 */
public class CloudOrderHolder {
    private CloudOrderHolder() {}
    private CloudOrderData cloudOrder;

    public CloudOrderData getCloudOrder() {
        return cloudOrder;
    }

    public void setCloudOrder(CloudOrderData cloudOrder) {
        this.cloudOrder = cloudOrder;
    }

    public static CloudOrderHolder getInstance() {
        return INSTANCE;
    }

    private static final CloudOrderHolder INSTANCE = new CloudOrderHolder();
}
