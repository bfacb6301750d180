package com.callatro.module.ipc.render;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.callatro.lib.common.bean.cam.VideoData;

import javax.microedition.khronos.opengles.GL10;

/**
 * 视频帧渲染器
 */
public interface FrameRenderer {
    /**
     * 初始化渲染器
     */
    void init();

    /**
     * 绘制Texture
     */
    void draw(GL10 gl, float ratio, Matrix matrix, RectF region);

    /**
     * 更新为将要绘制的Texture
     *
     * @param frame 待绘制的视频帧
     * @param width 视频的宽
     * @param height 视频的高
     */
    void updateTextures(GL10 gl, VideoData frame, int width, int height);
}
