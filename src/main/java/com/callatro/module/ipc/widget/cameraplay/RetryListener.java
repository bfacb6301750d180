package com.callatro.module.ipc.widget.cameraplay;

/**
 * A hook with a single method for a retry request.
 */
public interface RetryListener {
    void onRetry();
}
