/*
 * Gson maps one key object of a remote's JSON onto these fields by the JSON names kn, src, short
 * and order. Because SerializedName fixes those names, renaming a Java field leaves parsing
 * unchanged, while editing a SerializedName value does change it.
 */
package com.callatro.module.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One key of a remote: key name (kn), its source code (src), short code and order.
 */
public class KeyCode {
    @SerializedName("kn")
    @Expose
    private String kn;
    @SerializedName("src")
    @Expose
    private String srcCode;
    @SerializedName("short")
    @Expose
    private String shortCode;
    /**
     * order is an Integer, not an int, so a key without order stays null, and unboxing it would
     * throw NullPointerException.
     */
    @SerializedName("order")
    @Expose
    private Integer order;

    public String getKn() {
        return kn;
    }

    public void setKn(String kn) {
        this.kn = kn;
    }

    public String getSrcCode() {
        return srcCode;
    }

    public void setSrcCode(String srcCode) {
        this.srcCode = srcCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    @Override
    public String toString() {
        // Null fields print as null, for example order=null.
        return "KeyCode [kn=" + kn + ", srcCode=" + srcCode + ", shortCode=" + shortCode + ", order=" + order + "]";
    }
}
