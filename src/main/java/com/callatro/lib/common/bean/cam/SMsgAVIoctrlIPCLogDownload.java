package com.callatro.lib.common.bean.cam;

import java.io.Serializable;

/**
 * Reply to a camera log download request (IOCtrl 33939): iResult 1 ready, 0 failed (-999 marks a
 * timeout), the RDT channel iChnnID and the log file number.
 */
public class SMsgAVIoctrlIPCLogDownload implements Serializable {
    private int iResult;
    private int iChnnID;
    private int fileNum;

    public SMsgAVIoctrlIPCLogDownload(int iResult) {
        this.iResult = iResult;
    }

    public SMsgAVIoctrlIPCLogDownload(int iResult, int iChnnID, int fileNum) {
        this.iResult = iResult;
        this.iChnnID = iChnnID;
        this.fileNum = fileNum;
    }

    public int getiResult() {
        return iResult;
    }

    public int getiChnnID() {
        return iChnnID;
    }

    public int getFileNum() {
        return fileNum;
    }

    @Override
    public String toString() {
        return "SMsgAVIoctrlIPCLogDownload{iResult=" + iResult + ", iChnnID=" + iChnnID + ", fileNum=" + fileNum + "}";
    }
}
