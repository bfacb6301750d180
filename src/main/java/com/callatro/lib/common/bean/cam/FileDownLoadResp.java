package com.callatro.lib.common.bean.cam;

/**
 * One piece of a file sent by the camera (IOCtrl 32777). type 1 means more pieces follow; fileBuffer is
 * the text of this piece.
 */
public class FileDownLoadResp {
    private int type;
    private int index;
    private String fileBuffer;

    public FileDownLoadResp(int type, int index, String fileBuffer) {
        this.type = type;
        this.index = index;
        this.fileBuffer = fileBuffer;
    }

    public String getFileBuffer() {
        return fileBuffer;
    }
}
