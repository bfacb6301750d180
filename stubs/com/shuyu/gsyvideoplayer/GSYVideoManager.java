// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager), which is not served by Maven Central: the
// one shared playback slot of the player views. It keeps the mute setting and the media player playing now, which
// releaseAllVideos stops and releases.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private boolean needMute;
    private MediaPlayer mediaPlayer;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** Mutes or unmutes the shared player, now and for what it plays next. */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (mediaPlayer != null) {
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** The player a player view plays through; the one it replaces is released. */
    public void setMediaPlayer(MediaPlayer player) {
        if (mediaPlayer != null && mediaPlayer != player) {
            mediaPlayer.release();
        }
        mediaPlayer = player;
        setNeedMute(needMute);
    }

    /** Stops and releases whatever is playing. */
    public static void releaseAllVideos() {
        INSTANCE.setMediaPlayer(null);
    }
}
