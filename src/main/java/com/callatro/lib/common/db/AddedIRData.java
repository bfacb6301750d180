/*
 * Holds one IR remote record for greenDAO; its five fields map one-to-one, in constructor order,
 * to the columns of AddedIRDataDao.
 */
package com.callatro.lib.common.db;

/**
 * An IR remote added to camera uid: the remote's irId, brand and model. The key irId_Uid is
 * irId + "_" + uid.
 */
public class AddedIRData {
    /**
     * Primary key; this class never builds it from irId and uid, so callers must pass it matching,
     * e.g. irId 12 and uid ABC give 12_ABC.
     */
    private String irId_Uid;
    private String irId;
    private String uid;
    private String brandName;
    private String irModel;

    public AddedIRData() {
    }

    /**
     * Parameter order must match the DAO's column order 0 to 4, because readEntity passes columns
     * positionally.
     */
    public AddedIRData(String irId_Uid, String irId, String uid, String brandName, String irModel) {
        this.irId_Uid = irId_Uid;
        this.irId = irId;
        this.uid = uid;
        this.brandName = brandName;
        this.irModel = irModel;
    }

    public String getIrId_Uid() {
        return irId_Uid;
    }

    public void setIrId_Uid(String irId_Uid) {
        this.irId_Uid = irId_Uid;
    }

    public String getIrId() {
        return irId;
    }

    public void setIrId(String irId) {
        this.irId = irId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getIrModel() {
        return irModel;
    }

    public void setIrModel(String irModel) {
        this.irModel = irModel;
    }
}
