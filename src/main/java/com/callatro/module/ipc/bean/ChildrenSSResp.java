package com.callatro.module.ipc.bean;

/**
 * One children's song or story of the catalogue (IpcJsonCodec.parseChildrenSSList): name,
 * description, file path and creation time, plus whether the phone still has to download it.
 */
public class ChildrenSSResp {
    private String name;
    private String description;
    private String path;
    private String cTime;
    private boolean needDownload;

    public ChildrenSSResp(String name, String description, String path, String cTime) {
        this.name = name;
        this.description = description;
        this.path = path;
        this.cTime = cTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }
}
