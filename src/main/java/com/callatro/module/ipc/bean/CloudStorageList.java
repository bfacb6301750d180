package com.callatro.module.ipc.bean;

/**
 * One row of the cloud-storage tab (IpcJsonCodec.parseCloudStorageList): a camera's uid, name,
 * cloud status ("use", ...), picture path and time, model, whether the account no longer has the
 * camera bound (unBind) and whether the user is its master (isMaster 1).
 */
public class CloudStorageList {
    private String uid;
    private String name;
    private String status;
    private String playPath;
    private String playTime;
    private int modelId;
    private boolean unBind;
    private int isMaster;

    public CloudStorageList(String uid, String name, String status, String playPath, String playTime, int modelId,
                            boolean unBind, int isMaster) {
        this.uid = uid;
        this.name = name;
        this.status = status;
        this.playPath = playPath;
        this.playTime = playTime;
        this.modelId = modelId;
        this.unBind = unBind;
        this.isMaster = isMaster;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public String getPlayPath() {
        return playPath;
    }

    public String getPlayTime() {
        return playTime;
    }

    public int getModelId() {
        return modelId;
    }

    public boolean isUnBind() {
        return unBind;
    }

    public int getIsMaster() {
        return isMaster;
    }
}
