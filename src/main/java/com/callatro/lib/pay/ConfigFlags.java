/*
 * Keeps a single process-wide on/off flag, false until setEnabled changes it.
 */
package com.callatro.lib.pay;

public class ConfigFlags {

    private static boolean enabled ;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ConfigFlags.enabled = enabled;
    }
}
