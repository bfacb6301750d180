package com.callatro.lib.common.bean.cam;

/**
 * A log file, on the camera (its length and name) or on the phone (also its path).
 */
public class CameraLogFile {
    private int filelen;
    private String fileName;
    private String filePath;

    public CameraLogFile(int filelen, String fileName) {
        this.filelen = filelen;
        this.fileName = fileName;
    }

    public CameraLogFile(int filelen, String fileName, String filePath) {
        this.filelen = filelen;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public int getFilelen() {
        return filelen;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
