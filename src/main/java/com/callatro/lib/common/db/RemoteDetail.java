package com.callatro.lib.common.db;

/**
 * The key codes (data, JSON) of IR remote irid, cached from OSS.
 */
public class RemoteDetail {
    private String irid;
    private String data;

    public RemoteDetail() {
    }

    public RemoteDetail(String irid, String data) {
        this.irid = irid;
        this.data = data;
    }

    public String getIrid() {
        return irid;
    }

    public void setIrid(String irid) {
        this.irid = irid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
