// Stand-in for MediaTek's Elian smart-connection library (com.mediatek.elian.ElianNative, native
// code that broadcasts Wi-Fi credentials to a camera over the air; no such radio path here). It
// records what it was asked to send; lastSent() lets a test read it.
package com.mediatek.elian;

public class ElianNative {
    private static volatile String[] lastSent;
    private static volatile boolean sending;

    /** Whether the native library loaded; the stand-in is always there. */
    public static boolean a() {
        return true;
    }

    /** The ssid, password and custom info of the last StartSmartConnection, or null. */
    public static String[] lastSent() {
        return lastSent;
    }

    /** Whether a transmission runs (between Start- and StopSmartConnection). */
    public static boolean isSending() {
        return sending;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom) {
        lastSent = new String[]{ssid, password, custom};
        sending = true;
        return 0;
    }

    public int StopSmartConnection() {
        sending = false;
        return 0;
    }
}
