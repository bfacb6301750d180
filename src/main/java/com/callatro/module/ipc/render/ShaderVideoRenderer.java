/*
 * Drives YuvShaderRenderer from the surface callbacks. onSurfaceCreated builds its shader program
 * through init, and each onDrawFrame uploads the Y, U and V planes and draws them. No projection
 * is set, because the shader writes positions straight to clip space.
 */
package com.callatro.module.ipc.render;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES30;

import com.callatro.lib.common.bean.cam.VideoData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ShaderVideoRenderer extends BaseVideoRenderer {
    public ShaderVideoRenderer() {
        renderer = new YuvShaderRenderer();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {


        // Transparent black; YuvShaderRenderer.draw clears with this same colour on every frame.
        GLES30.glClearColor(0, 0, 0, 0);

        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_FOG_HINT, GL10.GL_NICEST);
        renderer.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, float ratio, int width, int height) {
        viewWidth=width;
        viewHeight=height;
    }

    @Override
    public void onDrawFrame(GL10 gl, VideoData yuv, int videoWidth, int videoHeight, float ratio, Matrix M, RectF frameRegion) {
        renderer.updateTextures(gl, yuv, videoWidth, videoHeight);
        // Ratio 1 makes the quad span -1..1 on both axes, the whole viewport, before M moves it;
        // the ratio argument is not passed on.
        renderer.draw(gl, 1f, M, frameRegion);
    }
}
