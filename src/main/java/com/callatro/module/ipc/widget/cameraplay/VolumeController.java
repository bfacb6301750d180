package com.callatro.module.ipc.widget.cameraplay;

/**
 * Volume up and down, exact level, mute and speed settings.
 */
public interface VolumeController {
    void onVolumeUp();

    void setMuted(boolean enabled);

    void setSpeed(Integer speed);

    void onVolumeDown();

    void setVolume(int level);
}
