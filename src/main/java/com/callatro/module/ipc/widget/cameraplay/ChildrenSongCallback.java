/*
 * Callbacks the song popup uses to report loading, errors, selection and play requests.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface ChildrenSongCallback {
    void onPlayRequested();

    void showError(String message);

    void onLoadStart();

    void onLoadEnd();

    void onSongSelected(String songPath);

    void onLoadRequested();
}
