/*
 * Locks the camera play screen to portrait, landscape or reverse landscape from raw sensor angles.
 * onOrientationChanged sorts each angle into a zone. It requests a new orientation only when the
 * recorded flags differ from that zone. While isRotating is set, a matching zone only updates the
 * flags and clears it. Nothing happens while system auto-rotate is off or the attached
 * CameraPlayView reports speakerActive.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.callatro.module.ipc.widget.cameraplay.CameraPlayView;
import com.f.a.f;

/**
 * <p>摄像头方向监听</p>
 */
public class CameraOrientationListener extends OrientationEventListener {
    public boolean isLandscape = false;
    public boolean isReverseLandscape = false;
    public boolean isRotating = false;
    /**
     * Gates the isRotating path: allowPortraitChange blocks a portrait zone while isLandscape is
     * set, allowLandscapeChange blocks the landscape zones while it is not, and each is re-enabled
     * when the other direction completes.
     */
    public boolean allowPortraitChange = true;
    public boolean allowLandscapeChange = true;
    /**
     * setPlayView must be called before events arrive, because every callback reads
     * playView.speakerActive.
     */
    CameraPlayView playView;
    Activity activity;

    public CameraOrientationListener(Activity context) {
        super(context);
        activity = context;
    }

    public void setPlayView(CameraPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        boolean autoRotateOn = (Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        //检查系统是否开启旋转屏幕
        if (!autoRotateOn || playView.speakerActive) return;
        // Zones: 0–44, 316–359 and 136–224 mean portrait, 226–314 landscape, 46–134 reverse
        // landscape; the borders 45, 135, 225, 315 and ORIENTATION_UNKNOWN (-1, device flat) match
        // nothing. Example: 200 falls in portrait, so an upside-down device keeps the portrait
        // lock.
        if ((orientation >= 0 && orientation < 45) || orientation > 315 || (orientation > 135 && orientation < 225)) { //设置竖屏
            if (isRotating) {
                if (isLandscape && !allowPortraitChange)
                    return;
                allowLandscapeChange = true;
                isRotating = false;
                isLandscape = false;
            } else if (isLandscape || isReverseLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
                isLandscape = false;
                isReverseLandscape = false;
                isRotating = false;
                f.a((Object) "CameraPlayActivity onOrientationChanged PORTRAIT");
            }

        } else if (orientation > 225 && orientation < 315) { //设置横屏
            if (isRotating) {
                if (!isLandscape && !allowLandscapeChange)
                    return;
                allowPortraitChange = true;
                isRotating = false;
                isLandscape = true;
            } else if (!isLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//锁定横屏
                isLandscape = true;
                isReverseLandscape = false;
                isRotating = false;
                f.a((Object) "CameraPlayActivity onOrientationChanged LANDSCAPE");
            }
        } else if (orientation > 45 && orientation < 135) {
            if (isRotating) {
                if (!isLandscape && !allowLandscapeChange)
                    return;
                allowPortraitChange = true;
                isRotating = false;
                isLandscape = false;
            } else if (!isReverseLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//锁定反向横屏
                isReverseLandscape = true;
                isLandscape = false;
                isRotating = false;
                f.a((Object) "CameraPlayActivity onOrientationChanged REVERSE_LANDSCAPE");
            }

        }
    }
}
