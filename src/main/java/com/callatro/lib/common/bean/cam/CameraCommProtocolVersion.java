/*
 * Immutable pair of a protocol number and the uid of the camera that reported it, both set once by
 * the constructor.
 */
package com.callatro.lib.common.bean.cam;

/**
 * Communication protocol version reported by the camera uid (IOCtrl 33794).
 */
public class CameraCommProtocolVersion {
    /**
     * Held as a long, so values above Integer.MAX_VALUE fit without sign loss.
     */
    private long commProtocol;
    private String cameraUid;

    public CameraCommProtocolVersion(long commProtocol, String cameraUid) {
        this.commProtocol = commProtocol;
        this.cameraUid = cameraUid;
    }

    public long getCommProtocol() {
        return commProtocol;
    }

    public String getCameraUid() {
        return cameraUid;
    }
}
