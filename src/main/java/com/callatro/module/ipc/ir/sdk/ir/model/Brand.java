package com.callatro.module.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A brand of the IR code library: brand id, name and whether it is a common brand (1).
 */
public class Brand {
    @SerializedName("bid")
    @Expose
    private Integer bid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("common")
    @Expose
    private Integer common;

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCommon() {
        return common;
    }

    public void setCommon(Integer common) {
        this.common = common;
    }
}
