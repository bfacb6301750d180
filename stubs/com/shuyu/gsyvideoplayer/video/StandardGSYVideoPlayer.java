// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer), which is not served by Maven
// Central: a player view with a title bar (back button, title), a full-screen button and a loading indicator over a
// surface. startPlayLogic plays the url given to setUp with a MediaPlayer held in GSYVideoManager's shared slot; with
// touch enabled, a horizontal drag seeks, and a tap reports onClickBlank. It keeps the play state (getCurrentState, with
// GSY's values), reports progress each second to a progress listener, seeks to setSeekOnStart's place once prepared,
// and takes a frame of the played url for taskShotPic.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ProgressBar mLoadingProgressBar;
    protected String mUrl;
    protected String mTitle;
    protected boolean mIsTouchWiget;
    protected VideoAllCallBack mVideoAllCallBack;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private float downX;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected long mSeekOnStart;
    protected boolean mShowPauseCover = true;
    private GSYVideoProgressListener progressListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        titleBar.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        titleBar.addView(mTitleTextView);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(GONE);
        addView(mLoadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Sets the url to play and the title shown; cacheWithPlay is not used by this stand-in. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** Starts playing the set-up url from the start; a url that can't be opened reports onPlayError. */
    public void startPlayLogic() {
        final MediaPlayer player = new MediaPlayer();
        GSYVideoManager.instance().setMediaPlayer(player);
        mediaPlayer = player;
        mCurrentState = CURRENT_STATE_PREPAREING;
        mLoadingProgressBar.setVisibility(VISIBLE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mLoadingProgressBar.setVisibility(GONE);
                if (mSeekOnStart > 0) {
                    mp.seekTo((int) mSeekOnStart);
                    mSeekOnStart = 0;
                }
                mp.start();
                mCurrentState = CURRENT_STATE_PLAYING;
                handler.post(progressTask);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mUrl, mTitle, StandardGSYVideoPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
                reportProgress();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onAutoComplete(mUrl, mTitle, StandardGSYVideoPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayError();
                return true;
            }
        });
        try {
            player.setDataSource(mUrl);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            onPlayError();
        }
    }

    private void onPlayError() {
        mCurrentState = CURRENT_STATE_ERROR;
        mLoadingProgressBar.setVisibility(GONE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mCurrentState = CURRENT_STATE_PAUSE;
            }
        } catch (IllegalStateException e) {
            // released by GSYVideoManager.releaseAllVideos: nothing to pause
        }
    }

    public void onVideoResume() {
        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying() && mCurrentState == CURRENT_STATE_PAUSE) {
                mediaPlayer.start();
                mCurrentState = CURRENT_STATE_PLAYING;
                handler.post(progressTask);
            }
        } catch (IllegalStateException e) {
            // not prepared yet, or released: nothing to resume
        }
    }

    /** GSY's play state: CURRENT_STATE_NORMAL, _PREPAREING, _PLAYING, _PAUSE, _AUTO_COMPLETE or _ERROR. */
    public int getCurrentState() {
        return mCurrentState;
    }

    /** Preparing, playing or paused. */
    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE
                && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** Where the next startPlayLogic starts, in milliseconds. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** Whether a paused player keeps showing its last frame; the surface keeps it in this stand-in either way. */
    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    /** Told each second while playing, and at the end, of the percent played and the position and length in ms. */
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        progressListener = listener;
    }

    private void reportProgress() {
        if (progressListener == null || mediaPlayer == null) {
            return;
        }
        try {
            int duration = mediaPlayer.getDuration();
            int position = mediaPlayer.getCurrentPosition();
            int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
            progressListener.onProgress(percent, 0, position, duration);
        } catch (IllegalStateException e) {
            // released meanwhile: nothing to report
        }
    }

    /** Stops and frees the player of this view. */
    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            GSYVideoManager.releaseAllVideos();
            mediaPlayer = null;
        }
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    /** The frame of the played url at the present position, or null when none can be taken. */
    public void taskShotPic(GSYVideoShotListener listener, boolean high) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mUrl);
            long positionUs = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition() * 1000L;
            frame = retriever.getFrameAtTime(positionUs, high ? MediaMetadataRetriever.OPTION_CLOSEST
                    : MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // no url, or a file the retriever can't read
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
        listener.getBitmap(frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsTouchWiget || mediaPlayer == null) {
            if (event.getAction() == MotionEvent.ACTION_UP && mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
            }
            return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) < 10
                && mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
        } else if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            try {
                int duration = mediaPlayer.getDuration();
                int target = mediaPlayer.getCurrentPosition() + (int) ((event.getX() - downX) / getWidth() * duration);
                mediaPlayer.seekTo(Math.max(0, Math.min(duration, target)));
            } catch (IllegalStateException e) {
                // not prepared yet, or released: nothing to seek
            }
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (IllegalStateException e) {
                // released
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
