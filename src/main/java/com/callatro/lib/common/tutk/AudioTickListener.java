/*
 * Callback that AudioPlayClient2 invokes once per pass of its audio receive loop.
 */
package com.callatro.lib.common.tutk;

// 音频解码轮询监听
public interface AudioTickListener {
    void onTick();
}
