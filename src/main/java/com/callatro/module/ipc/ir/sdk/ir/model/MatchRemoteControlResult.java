package com.callatro.module.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The remotes of a brand to try one after another while matching: their count (sm) and the
 * remotes (rs).
 */
public class MatchRemoteControlResult {
    @SerializedName("sm")
    @Expose
    private Integer sm;
    @SerializedName("rs")
    @Expose
    private List<MatchRemoteControl> rs;

    public Integer getSm() {
        return sm;
    }

    public void setSm(Integer sm) {
        this.sm = sm;
    }

    public List<MatchRemoteControl> getRs() {
        return rs;
    }

    public void setRs(List<MatchRemoteControl> rs) {
        this.rs = rs;
    }

    @Override
    public String toString() {
        return "MatchRemoteControlResult [sm=" + sm + ", rs=" + rs + "]";
    }
}
