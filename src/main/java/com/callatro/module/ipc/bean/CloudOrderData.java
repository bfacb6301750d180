package com.callatro.module.ipc.bean;

/**
 * A cloud-storage order as the web API returns it (cloud/queryOrder, fastjson by field name):
 * payStatus "paid"/"unpaid", status "use"/"unuse"/"expired", orderTime and stime in seconds,
 * totalTime and storageCycle in days, lt 1 for a plan without end, area "cn" for prices in yuan.
 * playPath, playTime and modelId are filled by the app from the order's camera for the row picture.
 */
public class CloudOrderData {
    private String orderId;
    private String name;
    private float price;
    private int totalTime;
    private int storageCycle;
    private String area;
    private String payStatus;
    private String status;
    private String payModel;
    private long orderTime;
    private long stime;
    private int lt;
    private int modelId;
    private String playPath;
    private String playTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getStorageCycle() {
        return storageCycle;
    }

    public void setStorageCycle(int storageCycle) {
        this.storageCycle = storageCycle;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayModel() {
        return payModel;
    }

    public void setPayModel(String payModel) {
        this.payModel = payModel;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public int getLt() {
        return lt;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
}
