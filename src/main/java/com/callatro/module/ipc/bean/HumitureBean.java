package com.callatro.module.ipc.bean;

/**
 * Temperature and humidity read from the camera (smart-home "get_temp" reply,
 * IpcJsonCodec.parseHumiture), with the enable flags of the two AC scenes and which of them exist.
 */
public class HumitureBean {
    private int temperature;
    private int humidity;
    private int sceneOnEnable;
    private int sceneOffEnable;
    private int sceneExist;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getSceneOnEnable() {
        return sceneOnEnable;
    }

    public void setSceneOnEnable(int sceneOnEnable) {
        this.sceneOnEnable = sceneOnEnable;
    }

    public int getSceneOffEnable() {
        return sceneOffEnable;
    }

    public void setSceneOffEnable(int sceneOffEnable) {
        this.sceneOffEnable = sceneOffEnable;
    }

    public int getSceneExist() {
        return sceneExist;
    }

    public void setSceneExist(int sceneExist) {
        this.sceneExist = sceneExist;
    }
}
