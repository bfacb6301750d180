/*
 * Holds the state of one download row, and its fields are updated as a transfer progresses. The
 * name-only constructor leaves everything else at Java defaults: no paths, needDownload false,
 * status 0 (downloading) and 0 percent.
 */
package com.callatro.module.ipc.bean;

/**
 * One row of the record-file and camera-log download lists: the saved file's name and folder,
 * whether it is still being downloaded, its download status (0 downloading, 1 completed, 2 failed)
 * and percent.
 */
public class DownloadRecFilesBean {
    private String imgPath;
    private boolean isNeedDownload;
    private String saveName;
    private String savePath;
    /**
     * 0 downloading, 1 completed, 2 failed. Any other value has no meaning given here.
     */
    private int downloadStatus;
    /**
     * Progress in percent, where 0 means nothing has been received yet.
     */
    private int downloadPercent;

    /**
     * A row known only by its name, for example a camera log listed before any download starts.
     */
    public DownloadRecFilesBean(String saveName) {
        this.saveName = saveName;
    }

    public DownloadRecFilesBean(String imgPath, boolean isNeedDownload, String saveName, String savePath,
                                int downloadStatus, int downloadPercent) {
        this.imgPath = imgPath;
        this.isNeedDownload = isNeedDownload;
        this.saveName = saveName;
        this.savePath = savePath;
        this.downloadStatus = downloadStatus;
        this.downloadPercent = downloadPercent;
    }

    public boolean isNeedDownload() {
        return isNeedDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        isNeedDownload = needDownload;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }
}
