/*
 * Accepts a hostname only when it equals an entry of allowedHosts, ignoring case. The array must
 * be assigned before verify runs, and an empty array rejects every host.
 */
package com.callatro.lib.common.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 用于SSL的域名列表验证
 */
final class AllowListHostnameVerifier implements HostnameVerifier {
    String[] allowedHosts;

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        boolean result = false;
        for (String allowedHost : allowedHosts) {
            if (allowedHost.equalsIgnoreCase(hostname)) {
                result = true;
            }
        }
        return result;
    }
}
