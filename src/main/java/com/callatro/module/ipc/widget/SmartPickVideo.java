/*
 * Wraps the base player so that a list of clips plays in order. setVideoList fills videoList, and
 * startPlayLogic plays the entry at playPosition through playClip. clipCallBack, installed as the
 * base player's callback, moves to the next entry when one finishes. playClip either sets up the
 * cached file or asks OssManager for an address; urlSubscription holds that pending request so a
 * newer clip or release can cancel it.
 */
package com.callatro.module.ipc.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.oss.OssManager;
import com.callatro.lib.common.utils.FormatUtil;
import com.callatro.lib.common.utils.StringUtils;
import com.callatro.module.ipc.bean.CloudStorageFileModel;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The cloud-recording player: plays a camera's cloud clips one after another. A clip already in
 * the phone's cloud cache plays from there, any other from its signed OSS address. The buffer
 * callback hears onSuccess(videoPath) when a clip starts, onFailure(videoPath) when its address
 * can't be had, and onResult(PLAY_ERROR, videoPath) when it can't be played.
 */
public class SmartPickVideo extends StandardGSYVideoPlayer {

    /** Error code reported through onResult when a clip can't be played. */
    public static final int PLAY_ERROR = 1;

    /**
     * Own copy of the clips; playPosition indexes it and is only valid while below its size.
     */
    private final List<CloudStorageFileModel> videoList = new ArrayList<>();
    private int playPosition;
    private ResultCallback bufferCallback;
    private VideoAllCallBack outerCallBack;
    private Subscription urlSubscription;

    public SmartPickVideo(Context context) {
        this(context, null);
    }

    public SmartPickVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed through super so the base player reports to clipCallBack, while this class's
        // override only records the screen's callback.
        super.setVideoAllCallBack(clipCallBack);
    }

    public void setmVideoBufferCallback(ResultCallback bufferCallback) {
        this.bufferCallback = bufferCallback;
    }

    /** The screen's player events; the clip events of this view go to it as well. */
    @Override
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        // Does not reach the base player, so clipCallBack stays installed and forwards events to
        // this callback.
        outerCallBack = callBack;
    }

    /**
     * The clips to play, from the first; the list is copied. cacheWithPlay is not used: clips
     * are cached by the file list before they are played.
     */
    public void setVideoList(List<CloudStorageFileModel> list, boolean cacheWithPlay, String title) {
        // Only resets the list and position; nothing plays until startPlayLogic is called.
        videoList.clear();
        videoList.addAll(list);
        playPosition = 0;
        // The title goes into the base player's mTitle and is passed to every setUp.
        mTitle = title;
    }

    /** Plays the current clip of the list. */
    @Override
    public void startPlayLogic() {
        // With an empty list, or a position past its end, nothing happens.
        if (playPosition < videoList.size()) {
            playClip(videoList.get(playPosition));
        }
    }

    /** Pauses while playing, resumes while paused, and otherwise starts the list. */
    public void togglePlayPause() {
        // Pause and resume are also reported to the screen's callback as onClickStop and
        // onClickResume; any other state, such as never started, plays the current clip.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (outerCallBack != null) {
                outerCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (outerCallBack != null) {
                outerCallBack.onClickResume(mUrl, mTitle, this);
            }
        } else {
            startPlayLogic();
        }
    }

    @Override
    public void release() {
        // Cancels a pending address request first, so its answer cannot set up and start a clip on
        // a released player.
        if (urlSubscription != null && !urlSubscription.isUnsubscribed()) {
            urlSubscription.unsubscribe();
        }
        super.release();
    }

    /** Stops playing for good: the screen is going away and hears nothing more. */
    public void destroyPlayer() {
        // Callbacks are dropped before release, so nothing raised while releasing reaches the
        // screen.
        outerCallBack = null;
        bufferCallback = null;
        release();
    }

    private String currentVideoPath() {
        // Empty when the position is past the list, e.g. for an empty list.
        return playPosition < videoList.size() ? videoList.get(playPosition).getVideoPath() : "";
    }

    private void playClip(final CloudStorageFileModel clip) {
        // Only the newest request may start playback, so any request still pending for an earlier
        // clip is cancelled.
        if (urlSubscription != null && !urlSubscription.isUnsubscribed()) {
            urlSubscription.unsubscribe();
        }
        String uid = AppContext.getInstance().getCurrentCamera().getUid();
        // The cache is looked up by the safe file name of the clip's path, under the current
        // camera's uid; a null name skips the cache and goes to OSS.
        String fileName = StringUtils.getSafeFileName(clip.getVideoPath());
        String cached = fileName == null ? null : FormatUtil.FileLogger.getCachedFilePath(fileName, uid);
        if (cached != null) {
            // A cached clip plays from its local file with no network request.
            setUp(cached, false, mTitle);
            super.startPlayLogic();
            return;
        }
        urlSubscription = OssManager.getInstance()
                .getObjectRequestUrl(clip.getVideoPath(), clip.getBucketName(), clip.getEndPoint())
                .a(b.a.b.a_2.a())
                .a(url -> {
                    // The clip is compared by identity with the entry now at playPosition; an
                    // answer for a clip that is no longer current is dropped.
                    if (clip != (playPosition < videoList.size() ? videoList.get(playPosition) : null)) {
                        return;
                    }
                    setUp(url, false, mTitle);
                    super.startPlayLogic();
                }, throwable -> {
                    // A failed address lookup is reported with the clip's own path, and playback
                    // stays at this clip.
                    if (bufferCallback != null) {
                        bufferCallback.onFailure(clip.getVideoPath());
                    }
                });
    }

    private final VideoAllCallBack clipCallBack = new VideoAllCallBack() {
        @Override
        public void onStartPrepared(String url, Object... objects) {
            // Preparation start only goes to the screen; the buffer callback hears about a clip
            // once it is prepared.
            if (outerCallBack != null) {
                outerCallBack.onStartPrepared(url, objects);
            }
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            if (bufferCallback != null) {
                // The buffer callback gets the list entry's path, not the played address, which
                // may be a cache file or a signed URL.
                bufferCallback.onSuccess(currentVideoPath());
            }
            if (outerCallBack != null) {
                outerCallBack.onPrepared(url, objects);
            }
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onAutoComplete(url, objects);
            }
            // The next entry plays after the screen has heard of the completion; after the last
            // entry the player stops there.
            if (playPosition + 1 < videoList.size()) {
                playPosition++;
                startPlayLogic();
            }
        }

        @Override
        public void onPlayError(String url, Object... objects) {
            if (bufferCallback != null) {
                // A playback error does not skip ahead; the clip's path goes out with PLAY_ERROR.
                bufferCallback.onResult(PLAY_ERROR, currentVideoPath());
            }
            if (outerCallBack != null) {
                outerCallBack.onPlayError(url, objects);
            }
        }

        // The events from here on only pass through to the screen's callback when one is set.
        @Override
        public void onClickStartIcon(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickStartIcon(url, objects);
            }
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickStartError(url, objects);
            }
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickStop(url, objects);
            }
        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickStopFullscreen(url, objects);
            }
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickResume(url, objects);
            }
        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickResumeFullscreen(url, objects);
            }
        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickSeekbar(url, objects);
            }
        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickSeekbarFullscreen(url, objects);
            }
        }

        @Override
        public void onClickStartThumb(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickStartThumb(url, objects);
            }
        }

        @Override
        public void onClickBlank(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickBlank(url, objects);
            }
        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onClickBlankFullscreen(url, objects);
            }
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onEnterFullscreen(url, objects);
            }
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onQuitFullscreen(url, objects);
            }
        }

        @Override
        public void onEnterSmallWidget(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onEnterSmallWidget(url, objects);
            }
        }

        @Override
        public void onQuitSmallWidget(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onQuitSmallWidget(url, objects);
            }
        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onTouchScreenSeekVolume(url, objects);
            }
        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onTouchScreenSeekPosition(url, objects);
            }
        }

        @Override
        public void onTouchScreenSeekLight(String url, Object... objects) {
            if (outerCallBack != null) {
                outerCallBack.onTouchScreenSeekLight(url, objects);
            }
        }
    };
}
