// Stand-in for the TUTK sample's com.tutk.IOTC.TwsThread (camera P2P SDK, not available here):
// a thread with a running flag that stopThread clears.
package com.tutk.IOTC;

public class TwsThread extends Thread {
    protected volatile boolean isRunning;

    public void startThread() {
        isRunning = true;
        start();
    }

    public void stopThread() {
        isRunning = false;
    }

    /** Sleeps without throwing; an interrupt just ends the nap. */
    protected void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // the loop checks isRunning next
        }
    }
}
