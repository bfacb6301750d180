/*
 * Abstract base carrying one static active flag, shared by every subclass and instance.
 */
package com.callatro.lib.common.device;

public abstract class PlayClientBase {
    public static boolean active;
}
