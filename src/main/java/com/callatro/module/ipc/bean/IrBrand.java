package com.callatro.module.ipc.bean;

/**
 * An IR brand as the brand list shows it: the brand id and name, whether it is a common brand
 * (common 1) and the letter it is sorted and grouped under ("@" common, "A".."Z", "#" others).
 */
public class IrBrand {
    private int bid;
    private String name;
    private int common;
    private String sortLetters;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCommon() {
        return common;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        return "IrBrand{bid=" + bid + ", name='" + name + "', common=" + common + ", sortLetters='" + sortLetters + "'}";
    }
}
