/*
 * Plays a video from the "url" and "fileName" extras in a fullscreen, titleless window. initData
 * reads the extras and calls setupPlayer only when an intent is present. Pause and resume follow
 * the activity lifecycle. The activity registers with AppManager on create and is removed when it
 * finishes.
 */
package com.callatro.lib.gsyplayer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class SimplePlayActivity extends BaseActivity {
    /**
     * Both come from getStringExtra and are null if absent; fileName is only the player's title.
     */
    private String url;
    private String fileName;
    /**
     * Created in setupPlayer; onBackPressed reads it without a null check.
     */
    private OrientationUtils orientationUtils;
    @BindView(R2.id.video_player)
    SampleVideo videoPlayer;

    @Override
    protected int getLayoutId2() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_simple_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            fileName = intent.getStringExtra("fileName");
            setupPlayer();
        }
    }

    /**
     * The source is set first and startPlayLogic runs last, after the fullscreen and back
     * listeners are wired.
     */
    private void setupPlayer() {
        videoPlayer.setUp(url, true, fileName);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // releaseAllVideos releases every GSY player. finishActivity runs only when the activity
        // is truly finishing.
        GSYVideoManager.releaseAllVideos();
        if (isFinishing()) {
            AppManager.getInstance().finishActivity(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }

        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

}
