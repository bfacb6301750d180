package com.callatro.module.ipc.widget.cameraplay;

/**
 * Receives stop, next, previous and state-change events with a playing flag.
 */
public interface PlaybackListener {
    void onStop2();

    void onNext();

    void onPrevious();

    void onStateChanged(int state, boolean isPlaying);
}
