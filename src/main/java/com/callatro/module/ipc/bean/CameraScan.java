package com.callatro.module.ipc.bean;

import java.util.Objects;

/**
 * A camera found by the LAN broadcast search (UdpBroadcastClient). The search packet fills it in
 * the constructor's order: address, uuid, hardware text, ptz flag (1 = has a pan/tilt head) and
 * the camera's protocol version.
 */
public class CameraScan {
    private String ip;
    private String uuid;
    private String hw;
    private int ptz;
    private int protocol_version;

    public CameraScan(String ip, String uuid, String hw, int ptz, int protocol_version) {
        this.ip = ip;
        this.uuid = uuid;
        this.hw = hw;
        this.ptz = ptz;
        this.protocol_version = protocol_version;
    }

    public String getIp() {
        return ip;
    }

    public String getUuid() {
        return uuid;
    }

    public String getHw() {
        return hw;
    }

    public int getPtz() {
        return ptz;
    }

    public int getProtocol_version() {
        return protocol_version;
    }

    /** The same camera, answering another search, whatever address it answers from. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CameraScan && Objects.equals(uuid, ((CameraScan) o).uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uuid);
    }
}
