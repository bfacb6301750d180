/*
 * Reuses the camera play screen, calling applyOrientation(2) after the parent's views are set up.
 */
package com.callatro.module.ipc.ui.activity.camera;

public class CameraPlayHorizontalActivity extends CameraPlayActivity {

    @Override
    protected void initViews() {
        super.initViews();
        applyOrientation(2);
    }
}
