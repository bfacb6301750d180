/*
 * Holds an air-conditioner remote and its last sent state for greenDAO; its thirteen fields map,
 * in constructor order, to the columns of AirConditionIRDataDao, which keeps the ints and booleans
 * in NOT NULL columns and stores the booleans as 1 or 0.
 */
package com.callatro.lib.common.db;

/**
 * An air conditioner remote added to camera uid and the last state sent with it (power, mode,
 * temperature, fan and swing), with the remote's key codes (rcCommand JSON) and code version. The key
 * irId_Uid is irId + "_" + uid.
 */
public class AirConditionIRData {
    /**
     * Primary key; never derived here from irId and uid, so a caller must build it to match, e.g.
     * irId 7 and uid X1 give 7_X1.
     */
    private String irId_Uid;
    private String irId;
    private String uid;
    private String brandName;
    private String irModel;
    /**
     * Kept as one text value; this class neither parses nor checks the JSON.
     */
    private String rcCommand;
    /**
     * A primitive, so a new object starts at 0 rather than null; the same holds for mode,
     * temperature and airQuantity.
     */
    private int version;
    /**
     * Defaults to false; the DAO writes it as 1 or 0 and reads any nonzero value back as true.
     */
    private boolean powerOn;
    private int mode;
    private int temperature;
    private int airQuantity;
    private boolean windUpDown;
    private boolean windLeftRight;

    public AirConditionIRData() {
    }

    /**
     * Argument order follows the DAO's column order 0 to 12, which readEntity relies on when
     * passing cursor values positionally.
     */
    public AirConditionIRData(String irId_Uid, String irId, String uid, String brandName, String irModel,
                              String rcCommand, int version, boolean powerOn, int mode, int temperature,
                              int airQuantity, boolean windUpDown, boolean windLeftRight) {
        this.irId_Uid = irId_Uid;
        this.irId = irId;
        this.uid = uid;
        this.brandName = brandName;
        this.irModel = irModel;
        this.rcCommand = rcCommand;
        this.version = version;
        this.powerOn = powerOn;
        this.mode = mode;
        this.temperature = temperature;
        this.airQuantity = airQuantity;
        this.windUpDown = windUpDown;
        this.windLeftRight = windLeftRight;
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

    public String getRcCommand() {
        return rcCommand;
    }

    public void setRcCommand(String rcCommand) {
        this.rcCommand = rcCommand;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The DAO calls getPowerOn, getWindUpDown and getWindLeftRight by these names, so renaming
     * them to the usual is-form would break it.
     */
    public boolean getPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getAirQuantity() {
        return airQuantity;
    }

    public void setAirQuantity(int airQuantity) {
        this.airQuantity = airQuantity;
    }

    public boolean getWindUpDown() {
        return windUpDown;
    }

    public void setWindUpDown(boolean windUpDown) {
        this.windUpDown = windUpDown;
    }

    public boolean getWindLeftRight() {
        return windLeftRight;
    }

    public void setWindLeftRight(boolean windLeftRight) {
        this.windLeftRight = windLeftRight;
    }

    @Override
    public String toString() {
        // Prints neither irId, uid nor the rcCommand string.
        return "AirConditionIRData{irId_Uid='" + irId_Uid + "', brandName='" + brandName + "', irModel='" + irModel
                + "', version=" + version + ", powerOn=" + powerOn + ", mode=" + mode + ", temperature=" + temperature
                + ", airQuantity=" + airQuantity + ", windUpDown=" + windUpDown + ", windLeftRight=" + windLeftRight + "}";
    }
}
