package com.callatro.module.ipc.bean;

/**
 * Firmware offered for a camera, as IpcJsonCodec.parseCameraUpgrade reads it from the "data"
 * object of the firmware query: name, size, time, content (Chinese notes), econtent (English
 * notes), version, download path, md5 and the isForce flag.
 */
public class CameraUpgrade {
    private String name;
    private String size;
    private String time;
    private String content;
    private String econtent;
    private String version;
    private String path;
    private String md5;
    private Integer isForce;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEcontent() {
        return econtent;
    }

    public void setEcontent(String econtent) {
        this.econtent = econtent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setIsForce(Integer isForce) {
        this.isForce = isForce;
    }
}
