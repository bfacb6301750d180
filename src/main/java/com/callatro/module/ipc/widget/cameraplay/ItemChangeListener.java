package com.callatro.module.ipc.widget.cameraplay;

/**
 * Callback pair reporting a list position as selected or removed.
 */
public interface ItemChangeListener {
    void onItemSelected(int position);

    void onItemRemoved(int position);
}
