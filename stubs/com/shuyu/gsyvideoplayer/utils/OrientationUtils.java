// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationUtils), which is not served by Maven
// Central: it turns the player's activity between portrait and landscape, on the full-screen button and, while
// enabled, with the device's rotation.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener orientationListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, View player) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if ((rotation <= 30 || rotation >= 330) && screenType != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation >= 240 && rotation <= 300 && screenType != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation >= 60 && rotation <= 120
                        && screenType != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
        orientationListener.enable();
    }

    private void setOrientation(int orientation) {
        screenType = orientation;
        activity.setRequestedOrientation(orientation);
    }

    /** Switches to landscape from portrait, and back to portrait from either landscape. */
    public void resolveByClick() {
        setOrientation(screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Back to portrait when in landscape. */
    public void backToProtVideo() {
        if (screenType != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Whether the device's rotation turns the screen. */
    public void setEnable(boolean enable) {
        if (enable) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    public void releaseListener() {
        orientationListener.disable();
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }
}
