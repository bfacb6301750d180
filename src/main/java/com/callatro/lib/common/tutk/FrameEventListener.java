/*
 * Callbacks for a video session's decode and connection events. In VideoPlayClient2, onDisconnect
 * receives the first frame's timestamp in seconds, and onConnectFail receives the disconnect error
 * code.
 */
package com.callatro.lib.common.tutk;

import com.callatro.lib.common.bean.cam.VideoData;

import java.util.List;

// 帧解码事件监听
public interface FrameEventListener {

    void onVideoSize(int width, int height);

    void onAudioStats(long outPkgCount, long lostCount);

    // 回调最新的帧数据
    void onFrames(List<VideoData> videoData);

    void onDecodeError(int status);

    //解码单帧的回调
    void onFrameDecoded(int frameSize);

    void onDisconnect(int timestamp);

    void onSessionError(int avRt);

    void onConnectFail(int avRt);

    void onHardwareUnsupported();
}
