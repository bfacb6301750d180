package com.callatro.module.ipc.bean;

/**
 * A cloud-storage plan offered for sale (cloud/schemes, fastjson from data.items): its id, the
 * current price, the days it runs (totalTime) and the days recordings are kept (storageCycle).
 */
public class CloudSchemes {
    private int id;
    private float curPrice;
    private int totalTime;
    private int storageCycle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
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
}
