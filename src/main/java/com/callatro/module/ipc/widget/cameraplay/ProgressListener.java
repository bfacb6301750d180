package com.callatro.module.ipc.widget.cameraplay;

/**
 * Callbacks for dismissal, size change, timeout, progress in milliseconds and a selected duration.
 */
public interface ProgressListener {
    void onDismiss2();

    void onSizeChanged(int width, int height);

    void onTimeout();

    void onProgress(long currentPositionMs, long totalDurationMs);

    void onSelected(Integer durationMs);
}
