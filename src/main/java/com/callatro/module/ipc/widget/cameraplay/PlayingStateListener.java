package com.callatro.module.ipc.widget.cameraplay;

/**
 * Single callback reporting whether playing is now true or false.
 */
public interface PlayingStateListener {
    void onPlayingChanged(boolean playing);
}
