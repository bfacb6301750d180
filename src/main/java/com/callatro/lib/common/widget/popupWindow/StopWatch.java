/*
 * Tracks wall-clock milliseconds since a start call, offset by a base given by the caller.
 */
package com.callatro.lib.common.widget.popupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

/*A simple stopwatch*/

public class StopWatch {

    private long elapsed;
    private long startTime;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss.SS");
    public boolean running;

    public StopWatch() {
        reset();
    }

    public void start(final long elapsedBase) {
        running = true;
        // Backdating the start by elapsedBase makes the elapsed time resume from it: a base of
        // 5000 gives about 5000 right after start.
        startTime = new Date().getTime() - elapsedBase;
    }

    public void resetIfStopped() {
        if(!isRunning()) {
            reset();
        }
    }

    private long updateElapsed() {
        elapsed = new Date().getTime() - startTime;
        return elapsed;
    }

    public long getElapsed() {

        // While stopped this returns 0, not the last elapsed value.
        if (isRunning()) {
            return updateElapsed();
        } else {
            return 0L;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void reset() {
        running = false;
        elapsed = 0;
        startTime = 0;
    }

}
