package com.callatro.module.ipc.widget.cameraplay;

public interface FinishListener {
    /**
     * Single no-argument callback, invoked as onFinish, with no result.
     */
    void onFinish();
}
