package com.callatro.lib.common.cameralist;

import android.support.annotation.StringRes;

/**
 * Indices given to refreshCameraAt and notifyCameraChanged are positions in AppContext's camera
 * list. setCameraPosition receives a raw set-status code, not a position.
 */
public interface CameraListView {
    /**
     * 显示消息
     *
     * @param messageRes
     */
    void showMessage(@StringRes int messageRes);

    /**
     * 显示错误信息
     *
     * @param messageRes
     */
    void showError(@StringRes int messageRes);

    /**
     * 隐藏进度条
     */
    void hideLoading();

    /**
     * 刷新指定位置的摄像机
     *
     * @param index Position of the camera in a list
     */
    void refreshCameraAt(final int index);

    /**
     * 关闭对话框
     */
    void dismissDialog();

    /**
     * 处理设置结果状态
     *
     * @param messageRes 设置结果状态码
     */
    void setCameraPosition(final int messageRes);

    /**
     * 通知摄像机改变
     *
     * @param index The position of the changed camera in a list
     */
    void notifyCameraChanged(final int index);
}
