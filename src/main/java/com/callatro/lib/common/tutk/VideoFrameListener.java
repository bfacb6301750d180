/*
 * Adds onTimestamp, which VideoPlayClient2 calls whenever the seconds timestamp of a received
 * frame changes.
 */
package com.callatro.lib.common.tutk;

// 视频帧解码事件监听
public interface VideoFrameListener extends FrameEventListener {
    void onTimestamp(int timestamp);

}
