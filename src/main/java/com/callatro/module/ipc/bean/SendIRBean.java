package com.callatro.module.ipc.bean;

/**
 * One IR key to send: its source code, short code and key name
 * (IpcJsonCodec.parseSendIrBean / toSendIrJson).
 */
public class SendIRBean {
    private String keySrc;
    private String keyShort;
    private String keyName;

    public String getKeySrc() {
        return keySrc;
    }

    public void setKeySrc(String keySrc) {
        this.keySrc = keySrc;
    }

    public String getKeyShort() {
        return keyShort;
    }

    public void setKeyShort(String keyShort) {
        this.keyShort = keyShort;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
