package com.callatro.lib.common.widget.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows the time left of a countdown as mm:ss, ticking once a second on the main thread, and tells
 * the listener when it reaches zero. A countdown can be paused and resumed; stop and reset end it
 * without telling the listener.
 */
public class CountdownView extends AppCompatTextView {
    private static final long TICK = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener listener;
    private long endTime;
    private long remainTime;
    private boolean running;

    public interface OnCountdownEndListener {
        void onCountdownEnd(CountdownView cv);
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            showTime(remainTime);
            if (remainTime == 0) {
                running = false;
                if (listener != null) {
                    listener.onCountdownEnd(CountdownView.this);
                }
            } else {
                handler.postDelayed(this, Math.min(TICK, remainTime));
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new countdown of the given milliseconds, replacing a running one.
     */
    public void start(long millis) {
        handler.removeCallbacks(ticker);
        running = false;
        remainTime = millis;
        resume();
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(ticker);
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            running = false;
        }
    }

    public void resume() {
        if (!running && remainTime > 0) {
            running = true;
            endTime = SystemClock.elapsedRealtime() + remainTime;
            ticker.run();
        }
    }

    /**
     * Ends the countdown and keeps the time shown.
     */
    public void stop() {
        handler.removeCallbacks(ticker);
        running = false;
    }

    /**
     * Ends the countdown and shows zero.
     */
    public void reset() {
        stop();
        remainTime = 0;
        showTime(0);
    }

    /**
     * Ends the countdown and forgets the listener.
     */
    public void release() {
        stop();
        listener = null;
    }

    private void showTime(long millis) {
        long seconds = (millis + TICK - 1) / TICK;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
        running = false;
    }
}
