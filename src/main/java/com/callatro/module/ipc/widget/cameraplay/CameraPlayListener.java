/*
 * Contract for being told of a camera change, plus a release hook.
 */
package com.callatro.module.ipc.widget.cameraplay;

import com.callatro.lib.common.bean.cam.Camera;

public interface CameraPlayListener {
    void onCameraChanged(Camera camera);

    void release2();
}
