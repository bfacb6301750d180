// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushCommandMessage), which is not served by Maven
// Central: the result of a command (register, set-alias, subscribe-topic, ...) as PushMessageReceiver gets it.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;
    private final String reason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    /** 0 when the command succeeded. */
    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
