package com.callatro.lib.common.bean.cam;

/**
 * Network settings of a camera (IOCtrl 33928). dhcp is 1 for DHCP, 0 for a static address (-999 marks a
 * timeout); the addresses are IPv4 values as ints.
 */
public class CameraIpBean {
    private long dhcp;
    private long IP;
    private long gateWay;
    private long netMask;
    private long dns1;
    private long dns2;
    private long linkMode;

    public CameraIpBean(long dhcp, long IP, long gateWay, long netMask, long dns1, long dns2, long linkMode) {
        this.dhcp = dhcp;
        this.IP = IP;
        this.gateWay = gateWay;
        this.netMask = netMask;
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.linkMode = linkMode;
    }

    public long getDhcp() {
        return dhcp;
    }

    public long getIP() {
        return IP;
    }

    public long getGateWay() {
        return gateWay;
    }

    public long getNetMask() {
        return netMask;
    }

    public long getDns1() {
        return dns1;
    }

    public long getDns2() {
        return dns2;
    }

    public long getLinkMode() {
        return linkMode;
    }
}
