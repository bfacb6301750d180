package com.callatro.module.ipc.widget.cameraplay;

/**
 * Commands to stop, step next or previous, and set state flags.
 */
public interface PlaybackController {
    void stopPlayback();

    void playNext();

    void playPrevious();

    void setPlaybackState(int state, boolean value);
}
