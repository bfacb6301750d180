package com.callatro.module.ipc.widget.cameraplay;

/**
 * Callback pair for opening a page by its class and closing.
 */
public interface NavigationListener {
    void openPage(Class<?> page);

    void onClose();
}
