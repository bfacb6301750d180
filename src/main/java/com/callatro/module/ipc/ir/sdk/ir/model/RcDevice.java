/*
 * Gson base model for a remote, binding each field to its JSON name through SerializedName. The
 * fields are protected, so subclasses can use them directly. Every field is a boxed or reference
 * type, so anything missing from the JSON stays null rather than 0.
 */
package com.callatro.module.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What every remote of the IR code library carries: remote id, name, device type (t), brand model
 * (be_rmodel), model, description, order number, whether its codes are zipped, code version and
 * code set.
 */
public class RcDevice {
    @SerializedName("rid")
    @Expose
    protected String rid;
    @SerializedName("name")
    @Expose
    protected String name;
    /**
     * The JSON key t maps to this field, and its accessors are named gettId and settId.
     */
    @SerializedName("t")
    @Expose
    protected Integer tId;
    @SerializedName("be_rmodel")
    @Expose
    protected String beRmodel;
    @SerializedName("rmodel")
    @Expose
    protected String rmodel;
    @SerializedName("rdesc")
    @Expose
    protected String rdesc;
    /**
     * Gson reads orderNo as text, so a numeric JSON value arrives here as its digits and is not
     * parsed as a number.
     */
    @SerializedName("order_no")
    @Expose
    protected String orderNo;
    /**
     * zip is null when the JSON leaves it out, so check for null before unboxing it.
     */
    @SerializedName("zip")
    @Expose
    protected Integer zip;
    /**
     * version is null when the JSON lacks v; IrDataHelper.saveRemoteControl turns null into 0
     * before storing it.
     */
    @SerializedName("v")
    @Expose
    protected Integer version;
    @SerializedName("codeset")
    @Expose
    protected Integer codeset;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer gettId() {
        return tId;
    }

    public void settId(Integer tId) {
        this.tId = tId;
    }

    public String getBeRmodel() {
        return beRmodel;
    }

    public void setBeRmodel(String beRmodel) {
        this.beRmodel = beRmodel;
    }

    public String getRmodel() {
        return rmodel;
    }

    public void setRmodel(String rmodel) {
        this.rmodel = rmodel;
    }

    public String getRdesc() {
        return rdesc;
    }

    public void setRdesc(String rdesc) {
        this.rdesc = rdesc;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getZip() {
        return zip;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * codeset has a setter and no getter, so Gson or a caller can fill it but this class gives no
     * way to read it.
     */
    public void setCodeset(Integer codeset) {
        this.codeset = codeset;
    }
}
