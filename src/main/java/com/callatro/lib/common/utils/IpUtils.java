package com.callatro.lib.common.utils;

/**
 * IPv4 address helpers.
 */
public class IpUtils {

    /**
     * The four bytes of an address held in an int with its first part in the low byte (as
     * cameras and WifiInfo give it): 0x0101A8C0 gives {192, 168, 1, 1}.
     */
    public static byte[] intToIp(int ip) {
        return new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
    }
}
