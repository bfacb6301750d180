/*
 * Pairs an image path and a need-download flag with an rxdownload DownloadRecord. It also carries
 * the OSS bucket name and endpoint through its BaseOssBean parent.
 */
package com.callatro.module.ipc.bean;

import com.callatro.lib.common.bean.BaseOssBean;

import zlc.season.rxdownload.entity.DownloadRecord;

public class DownloadRecordBean extends BaseOssBean {
    private String imgPath;
    private boolean isNeedDownload;
    private DownloadRecord downloadRecord;

    /**
     * The bucket and endpoint are stored through the parent's setters, so they are read back
     * through BaseOssBean rather than through fields here.
     */
    public DownloadRecordBean(String imgPath, boolean isNeedDownload, DownloadRecord downloadRecord, String bucket_name, String end_point) {
        this.imgPath = imgPath;
        this.isNeedDownload = isNeedDownload;
        this.downloadRecord = downloadRecord;
        super.setBucket_name(bucket_name);
        super.setEnd_point(end_point);
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isNeedDownload() {
        return isNeedDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        isNeedDownload = needDownload;
    }

    public DownloadRecord getDownloadRecord() {
        return downloadRecord;
    }

    public void setDownloadRecord(DownloadRecord downloadRecord) {
        this.downloadRecord = downloadRecord;
    }
}
