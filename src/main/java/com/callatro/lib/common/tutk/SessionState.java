/*
 * Holds process-wide static flags for the current session: a mode number, a realtime flag derived
 * from that mode, and a stop flag that HeartBeatClient.checkHeartBeat reads on each tick.
 */
package com.callatro.lib.common.tutk;

public class SessionState {
    private static int mode;
    private static boolean realtime;
    private static boolean stopRequested;

    public static int getMode() {
        return mode;
    }

    public static boolean isRealtime() {
        return realtime;
    }

    /**
     * realtime is true only for modes 3 and 4. Every other value, listed or not, sets it to false;
     * for example, setMode(5) stores 5 and clears realtime.
     */
    public static void setMode(int targetMode) {
        mode = targetMode;

        switch (targetMode) {
            case 1:
            case 2:
            case 5:
                realtime = false;
                break;
            case 3:
            case 4:
                realtime = true;
                break;
            default:
                realtime = false;
                break;
        }
    }

    public static boolean isStopRequested() {
        return stopRequested;
    }

    public static void setStopRequested(boolean stopRequested) {
        SessionState.stopRequested = stopRequested;
    }
}
