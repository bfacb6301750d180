/*
 * Uploads the Y plane of each frame as one GL_LUMINANCE texture and draws it as a rotated,
 * textured quad through GL10 client arrays. draw binds no texture of its own, so updateTextures
 * must run first and leave its texture bound. init does nothing.
 */
package com.callatro.module.ipc.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.callatro.lib.common.bean.cam.VideoData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fixed-function GL10 path that uploads the frame's Y buffer as a single luminance texture.
 */
@Deprecated
public class LumaTextureRenderer implements FrameRenderer {
    private Bitmap bitmap = null;
    private int textureId = 0;


    int[] textureIds = new int[1];

    long lastFrameTime = System.currentTimeMillis();

    @Override
    public void init() {

    }

    /**
     * The first call generates the texture and sets linear filtering; later calls only re-upload.
     * GL_LUMINANCE with unsigned bytes reads width * height bytes from the Y buffer.
     */
    @Override
    public void updateTextures(GL10 gl, VideoData frame, int width, int height) {

        // 纹理已创建时只更新数据，否则先创建纹理
        if (textureId != 0) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_LUMINANCE, width, height, 0, GL10.GL_LUMINANCE, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame.getYVideoData()));

        } else {
            gl.glGenTextures(1, textureIds, 0);
            textureId = textureIds[0];

            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_LUMINANCE, width, height, 0, GL10.GL_LUMINANCE, GL10.GL_UNSIGNED_BYTE, ByteBuffer
                    .wrap(frame.getYVideoData()));
        }

        // Bound again after both branches, so draw samples this texture.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);


    }

    public static FloatBuffer vertexBuffer;

    /**
     * Allocates a direct, native-order buffer at 4 bytes per float, as the GL10 pointer calls
     * need. Each call also replaces the static vertexBuffer, so that field holds the buffer built
     * last.
     */
    public static FloatBuffer toFloatBuffer(float[] array) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer.asFloatBuffer();
        vertexBuffer.put(array);
        vertexBuffer.position(0);
        return vertexBuffer;
    }


    @Override
    public void draw(GL10 gl, float ratio, Matrix M, RectF region) {
        gl.glEnable(GL10.GL_TEXTURE_2D);


        lastFrameTime = System.currentTimeMillis();

        /* coordinates of texture */
        FloatBuffer textureBuffer = toFloatBuffer(new float[]{
                0, 1,
                1, 1,
                0, 0,
                1, 0,
        });
        // Texture s runs down the quad's height and t across its width, with t=0 on the right.
        // After the 90-degree rotation below, t=0 (the first image row) lands at the top and s=0
        // at the left, so with an identity M the picture is upright.
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        //* coordinates for rendering */
        // left-top => left-bottom => right-top => right-bottom
        float[] coords = {
                -1, ratio,
                -1, -ratio,
                1, ratio,
                1, -ratio,
        };
        /* use matrix to transform original coordinates */
        M.mapPoints(coords);
        FloatBuffer vertexBuffer = toFloatBuffer(coords);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);

        // Rotating about z turns the ±1 by ±ratio quad into ±ratio by ±1, which matches the
        // projection set in LegacyVideoRenderer. That caller reloads the identity every frame, so
        // the rotation does not build up.
        gl.glRotatef(90, 0, 0, 1);

        /* draw */
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        // Texturing is on only for this one draw call.
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
}
