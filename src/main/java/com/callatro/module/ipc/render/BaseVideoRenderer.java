/*
 * Base for the video surface callbacks. Each subclass puts a FrameRenderer in renderer from its
 * constructor. onDrawFrame hands that renderer the frame, its size, an aspect ratio, a transform
 * matrix and an optional region.
 */
package com.callatro.module.ipc.render;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.callatro.lib.common.bean.cam.VideoData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseVideoRenderer {
    FrameRenderer renderer;

    /**
     * OpenGL 渲染器的初始化配置
     */
    public abstract void onSurfaceCreated(GL10 gl, EGLConfig config);

    /**
     * 处理屏幕大小变更事件
     */
    public abstract void onSurfaceChanged(GL10 gl, float ratio, int width, int height);

    /**
     * Surface size stored by the subclasses' onSurfaceChanged; both stay 0 until that first call.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    public abstract void onDrawFrame(GL10 gl, VideoData yuvData, int videoWidth, int videoHeight, float ratio, Matrix M, RectF frameRegion);
}
