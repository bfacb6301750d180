/*
 * Plain mutable holder for one temperature-triggered camera scene, filled through its setters and
 * read back through its getters with no checks and no shared state. Every field starts at its Java
 * default until set, 0 for the ints and null for the strings, and toString lists all eleven fields
 * for logging.
 */
package com.callatro.module.ipc.bean;

/**
 * A temperature-triggered scene of the camera (smart-home "get_scene"/"set_scene",
 * IpcJsonCodec.parseHumitureScene / toHumitureSceneJson): scene id, target temperature, condition
 * (above/below) and its temperature, AC mode, the IR key, remote (irid_uid) and AC name to send it
 * with, or the PTZ position to move to, and whether the scene is enabled.
 */
public class HumitureSceneBean {
    /**
     * The id is 0 until set, and nothing here tells an unset id from a real 0.
     */
    private int id;
    private int temperature;
    /**
     * The condition code is kept as a raw int; the bean neither checks nor names its values.
     */
    private int condition;
    /**
     * This is the temperature the condition compares against, held apart from temperature; no rule
     * here ties the two together.
     */
    private int conditionTemperature;
    private int mode;
    private String irKey;
    private String pos;
    private String posName;
    /**
     * The remote key is kept as one string, stored and returned unchanged; nothing here splits it.
     */
    private String irId_Uid;
    /**
     * The enable flag is an int rather than a boolean, so any value set passes through as is.
     */
    private int enable;
    private String airName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getConditionTemperature() {
        return conditionTemperature;
    }

    public void setConditionTemperature(int conditionTemperature) {
        this.conditionTemperature = conditionTemperature;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getIrKey() {
        return irKey;
    }

    public void setIrKey(String irKey) {
        this.irKey = irKey;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getIrId_Uid() {
        return irId_Uid;
    }

    public void setIrId_Uid(String irId_Uid) {
        this.irId_Uid = irId_Uid;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getAirName() {
        return airName;
    }

    public void setAirName(String airName) {
        this.airName = airName;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, so an unset string prints as
        // 'null', for example irKey='null'.
        return "HumitureSceneBean{id=" + id + ", temperature=" + temperature + ", condition=" + condition
                + ", conditionTemperature=" + conditionTemperature + ", mode=" + mode + ", irKey='" + irKey
                + "', pos='" + pos + "', posName='" + posName + "', irId_Uid='" + irId_Uid + "', enable=" + enable
                + ", airName='" + airName + "'}";
    }
}
