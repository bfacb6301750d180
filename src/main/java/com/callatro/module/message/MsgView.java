/*
 * Callbacks through which MsgInteractImpl reports loaded pages, failures, an absent camera or a
 * non-master user, and delete outcomes; MsgPresenter implements them.
 */
package com.callatro.module.message;

import com.callatro.lib.common.bean.cam.ICameraAlarm;

import java.util.List;

public interface MsgView {

    //获取告警列表
    void onListLoaded(List<ICameraAlarm> dataList);

    //加载完成
    void onFinish(String status);

    //加载失败
    void onLoadFailed(String result);

    //无可用摄像头
    void onCameraNull();

    //删除成功
    void onDeleteSuccess();

    //删除失败
    void onDeleteFailed();

    //删除对话框取消
    void onDeleteDismissed();

    //删除异常
    void onDeleteException();
}
