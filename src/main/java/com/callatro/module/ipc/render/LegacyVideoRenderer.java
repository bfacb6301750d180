/*
 * Draws frames through the fixed-function GL10 pipeline with a LumaTextureRenderer, so only the Y
 * plane is shown, in grey. onSurfaceCreated turns on the vertex and texture-coordinate arrays that
 * the renderer's draw fills. onSurfaceChanged sets an orthographic projection. onDrawFrame resets
 * the modelview camera on every frame before it uploads and draws.
 */
package com.callatro.module.ipc.render;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLU;

import com.callatro.lib.common.bean.cam.VideoData;
import com.tutk.IOTC.Packet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Deprecated
public class LegacyVideoRenderer extends BaseVideoRenderer {

    public LegacyVideoRenderer() {
        renderer = new LumaTextureRenderer();
    }

    /**
     * OpenGL 渲染器的初始化配置
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0, 0, 0, 1);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_FOG_HINT, GL10.GL_NICEST);
    }

    /**
     * 处理屏幕大小变更事件
     */
    @Override
    public void onSurfaceChanged(GL10 gl, float ratio, int width, int height) {
        gl.glMatrixMode(GL10.GL_PROJECTION); //投影变换矩阵
        gl.glLoadIdentity();
        // The view spans ±ratio wide and ±1 high. The eye sits at z=5 looking at the origin, so
        // the z=0 quad is 5 units away, between the near plane at 3 and the far plane at 7.
        gl.glOrthof(-ratio, ratio, -1f, 1f, 3f, 7f);
        viewWidth = width;
        viewHeight = height;
    }


    @Override
    public void onDrawFrame(GL10 gl, VideoData videoData, int videoWidth, int videoHeight, float ratio, Matrix M, RectF frameRegion) {
        // tn is read from the start of the Y buffer. A null frame gives 0, so getYVideoData is
        // never called on null.
        long tn = videoData != null ? Packet.byteArrayToLong_Little(videoData.getYVideoData(), 0) : 0;
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        //为模型视图变换把矩阵基准设定到单位矩阵中
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glTranslatef(0f, 0f, 0f);
        GLU.gluLookAt(gl, 0f, 0, 5f, 0f, 0f, 0f, 0f, 1f, 0f);

        // When tn is 0 nothing is drawn and the screen stays cleared to black.
        if (videoData != null && tn != 0) {
            renderer.updateTextures(gl, videoData, videoWidth, videoHeight);

            // The region is passed as null because LumaTextureRenderer.draw does not use it.
            renderer.draw(gl, ratio, M, null);
        }

    }
}
