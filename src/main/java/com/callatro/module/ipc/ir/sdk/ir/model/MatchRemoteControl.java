/*
 * Gson model of a matched remote control, made of the inherited RcDevice fields plus an rc_command
 * object read as a map from string keys to KeyCode values. Gson reads this JSON object into the
 * HashMap field, so the payload must hold an object under rc_command for this class to fit.
 */
package com.callatro.module.ipc.ir.sdk.ir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class MatchRemoteControl extends RcDevice {
    @SerializedName("rc_command")
    @Expose
    private HashMap<String, KeyCode> rcCommand;

    /**
     * @return The rcCommand
     */
    public HashMap<String, KeyCode> getRcCommand() {
        return rcCommand;
    }

    /**
     * @param rcCommand The rcCommand
     */
    public void setRcCommand(HashMap<String, KeyCode> rcCommand) {
        this.rcCommand = rcCommand;
    }

    @Override
    public String toString() {
        // Prints the inherited RcDevice fields and then the command map through HashMap's own
        // toString.
        return "RemoteControl [rid=" + rid + ", name=" + name + tId + ", beRmodel=" + beRmodel + ", rmodel=" + rmodel
                + ", rdesc=" + rdesc + ", orderNo=" + orderNo + ", zip=" + zip + ", version=" + version + ", codeset="
                + codeset + ", rcCommand=" + rcCommand + "]";
    }

}
