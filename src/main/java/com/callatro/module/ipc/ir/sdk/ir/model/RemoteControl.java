/*
 * Gson model of a remote control whose rc_command arrives as one string rather than a keyed map,
 * alongside the fields inherited from RcDevice.
 */
package com.callatro.module.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoteControl extends RcDevice {
    /**
     * Gson cannot read an rc_command object into this String field, so callers must choose this
     * class or MatchRemoteControl to match the shape of the payload.
     */
    @SerializedName("rc_command")
    @Expose
    private String rcCommand;

    /**
     * @return The rcCommand
     */
    public String getRcCommand() {
        return rcCommand;
    }

    /**
     * @param rcCommand The rcCommand
     */
    public void setRcCommand(String rcCommand) {
        this.rcCommand = rcCommand;
    }

    @Override
    public String toString() {
        return "RemoteControl [rid=" + rid + ", name=" + name + tId + ", beRmodel=" + beRmodel + ", rmodel=" + rmodel
                + ", rdesc=" + rdesc + ", orderNo=" + orderNo + ", zip=" + zip + ", version=" + version + ", codeset="
                + codeset + ", rcCommand=" + rcCommand + "]";
    }

}
