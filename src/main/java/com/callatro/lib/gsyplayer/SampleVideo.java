package com.callatro.lib.gsyplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player view of the full-screen play screens: the standard player, with a loading indicator
 * the screen shows while it fetches the file and hides when it starts or gives up.
 */
public class SampleVideo extends StandardGSYVideoPlayer {

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        mLoadingProgressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mLoadingProgressBar.setVisibility(GONE);
    }
}
