/*
 * Converts planar YUV frames to RGB on the GPU with GLES 3.0: each of the Y, U and V planes goes
 * into its own GL_LUMINANCE texture, and a fragment shader combines them. init builds and
 * activates the program and looks up its handles. updateTextures creates the three textures on the
 * first frame and re-uploads them after that. draw maps the quad corners through the caller's
 * matrix and issues one triangle-strip draw. The calls must come in that order, on a thread where
 * the GL context is current.
 */
package com.callatro.module.ipc.render;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES30;

import com.callatro.lib.common.bean.cam.VideoData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class YuvShaderRenderer implements FrameRenderer {
    private FloatBuffer vertexBuffer;
    /**
     * Five floats per vertex: x, y, z, then s, t. The top corners have t=0, so the first uploaded
     * row shows at the top. draw overwrites only x and y.
     */
    private float[] vertexCoords = new float[]{
            1f, -1f, 0, 1f, 1f,// bottom right
            -1f, -1f, 0, 0f, 1f,// bottom left
            1f, 1f, 0, 1f, 0f,// top right
            -1f, 1f, 0, 0f, 0f// top left
    };
    private int programId = 0;

    // Uniform locations.
    private int yUniform;
    private int uUniform;
    private int vUniform;

    // Shader attribute locations.
    private int positionHandle;
    private int texCoordHandle;

    // Texture ids for each plane we are rendering. We have 3 planes: Y, U, V.
    int[] yTextures = new int[1];
    int[] uTextures = new int[1];
    int[] vTextures = new int[1];

    /**
     * Each is 0 until the first frame. updateTextures tests only yTexture to choose between
     * creating and re-uploading, and draw returns early while yTexture is 0.
     */
    private int yTexture = 0;
    private int uTexture = 0;
    private int vTexture = 0;

    @Override
    public void init() {
        programId = createProgram();

        // The attribute handles are not checked, only the three sampler uniforms are.
        // glGetUniformLocation returns -1 for a name that is absent from, or unused in, the linked
        // program.
        positionHandle = GLES30.glGetAttribLocation(programId, "vPosition");
        texCoordHandle = GLES30.glGetAttribLocation(programId, "a_texCoord");
        yUniform = GLES30.glGetUniformLocation(programId, "tex_y");
        if (yUniform == -1) {
            throw new RuntimeException("Could not get uniform location for tex_y");
        }

        uUniform = GLES30.glGetUniformLocation(programId, "tex_u");
        if (uUniform == -1) {
            throw new RuntimeException("Could not get uniform location for tex_y");
        }

        vUniform = GLES30.glGetUniformLocation(programId, "tex_v");
        if (vUniform == -1) {
            throw new RuntimeException("Could not get uniform location for tex_y");
        }

        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);
    }

    @Override
    public void updateTextures(GL10 gl, VideoData frame, int videoWidth, int videoHeight) {

        if (yTexture != 0) {
            // Chroma planes are half width and half height. For 1280x720, Y is 921,600 bytes and U
            // and V are each 640x360, or 230,400 bytes. Integer division drops an odd pixel, so
            // width 641 gives 320.
            uploadPlane(yTexture, frame.getYVideoData(), videoWidth, videoHeight);

            uploadPlane(uTexture, frame.getUVideoData(), videoWidth / 2, videoHeight / 2);

            uploadPlane(vTexture, frame.getVVideoData(), videoWidth / 2, videoHeight / 2);
        } else {
            // glTexImage2D redefines the storage on every upload, so the size set on this first
            // frame does not bind later frames to it.
            createPlaneTexture(yTextures, frame.getYVideoData(), videoWidth, videoHeight);
            yTexture = yTextures[0];


            createPlaneTexture(uTextures, frame.getUVideoData(), videoWidth / 2, videoHeight / 2);
            uTexture = uTextures[0];

            createPlaneTexture(vTextures, frame.getVVideoData(), videoWidth / 2, videoHeight / 2);
            vTexture = vTextures[0];
        }


    }

    /**
     * An empty plane is skipped, which leaves the previous frame's data in that texture. stride is
     * the texture width, so rows must be packed at exactly that width.
     */
    private void uploadPlane(int texture, byte[] buffer, int stride, int height) {
        if (buffer.length <= 0) {
            return;
        }

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_LUMINANCE, stride, height, 0,
                GLES30.GL_LUMINANCE, GLES30.GL_UNSIGNED_BYTE, ByteBuffer.wrap(buffer));
    }

    private void createPlaneTexture(int[] texture, byte[] buffer, int stride, int height) {
        GLES30.glGenTextures(1, texture, 0);

        // Nearest filter for minification, linear filter for magnification.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture[0]);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_NEAREST);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);

        ByteBuffer buf = ByteBuffer.wrap(buffer);
        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_LUMINANCE, stride, height, 0, GLES30.GL_LUMINANCE, GLES30.GL_UNSIGNED_BYTE,
                buf);
    }

    @Override
    public void draw(GL10 gl, float ratio, Matrix M, RectF frameRegion) {
        // With no Y texture, no frame has been uploaded yet, so the method neither clears nor
        // draws.
        if (yTexture == 0) {
            return;
        }

        GLES30.glClearColor(0, 0, 0, 0);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

        // The corners are in the same order as vertexCoords. ShaderVideoRenderer passes ratio 1,
        // so before M these are the clip-space corners at ±1.
        float[] coords = {
                1, -ratio,
                -1, -ratio,
                1, +ratio,
                -1, +ratio,
        };
        /* use matrix to transform original coordinates */
        M.mapPoints(coords);



        // Mapped pair i goes to floats 5i and 5i+1. For example, the top-right corner, vertex 2,
        // takes coords[4] and coords[5] into entries 10 and 11.
        vertexCoords[0]= coords[0];
        vertexCoords[1]= coords[1];
        vertexCoords[5]= coords[2];
        vertexCoords[6]= coords[3];
        vertexCoords[10]= coords[4];
        vertexCoords[11]= coords[5];
        vertexCoords[15]= coords[6];
        vertexCoords[16]= coords[7];

        vertexBuffer.position(0);
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);

        // Pass in the position information
        GLES30.glVertexAttribPointer(positionHandle, 3, GLES30.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES30.glEnableVertexAttribArray(positionHandle);

        // The buffer position counts floats, so 3 is a 12-byte offset. The texture pointer
        // therefore starts at s of the first vertex, with the same 20-byte stride.
        vertexBuffer.position(3);
        GLES30.glVertexAttribPointer(texCoordHandle, 2, GLES30.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES30.glEnableVertexAttribArray(texCoordHandle);

        // Units 0, 1 and 2 hold Y, U and V, and each glUniform1i points a sampler at its unit.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, yTexture);
        GLES30.glUniform1i(yUniform, 0);  // 设置为0号纹理


        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, uTexture);
        GLES30.glUniform1i(uUniform, 1);  /* 设置为1号纹理 */

        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, vTexture);
        GLES30.glUniform1i(vUniform, 2);  /* 设置为2号纹理 */

        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        GLES30.glFinish();

        GLES30.glDisableVertexAttribArray(positionHandle);
        GLES30.glDisableVertexAttribArray(texCoordHandle);
    }


    private int createProgram() {
        // The vertex shader copies positions straight to gl_Position, so the vertex coordinates
        // are clip-space coordinates; it passes the texture coordinate on as tc.
        int vShader = compileShader(GLES30.GL_VERTEX_SHADER, "attribute vec4 vPosition;\n"
                + "attribute vec2 a_texCoord;\n" + "varying vec2 tc;\n" + "void main() {\n"
                + "gl_Position = vPosition;\n" + "tc = a_texCoord;\n" + "}\n");


        // The fragment shader applies BT.601 limited-range YUV-to-RGB: luma less 16/255, times
        // 1.164, with chroma centred by subtracting 128/255. Y=235 gives (219/255)×1.164 ≈ 1.0 and
        // Y=16 gives 0. With U=V=128, all three channels equal that value, which is a grey. c
        // starts with the scaled luma in every channel, the chroma terms are added per channel,
        // and alpha is set to 1.
        int fShader =
                compileShader(GLES30.GL_FRAGMENT_SHADER,
                        "precision mediump float;\n" +
                                "uniform sampler2D tex_y;\n" +
                                "uniform sampler2D tex_u;\n" +
                                "uniform sampler2D tex_v;\n" +
                                "varying vec2 tc;\n" +
                                "void main() {\n" +
                                "vec4 c = vec4((texture2D(tex_y, tc).r - 16./255.) * 1.164);\n" +
                                "vec4 U = vec4(texture2D(tex_u, tc).r - 128./255.);\n" +
                                "vec4 V = vec4(texture2D(tex_v, tc).r - 128./255.);\n" +
                                "c += V * vec4(1.596, -0.813, 0, 0);\n" +
                                "c += U * vec4(0, -0.392, 2.017, 0);\n" +
                                "c.a = 1.0;\n" +
                                "gl_FragColor = c;\n" +
                                "}\n");


        int program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, vShader);
        GLES30.glAttachShader(program, fShader);
        GLES30.glLinkProgram(program);
        int[] linkStatus = new int[1];
        // A failed link deletes the program and sets it to 0, which the check below turns into an
        // exception. A 0 returned by glCreateProgram ends the same way.
        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES30.glDeleteProgram(program);
            program = 0;
        }

        if (program == 0) {
            throw new RuntimeException("Error creating program.");
        }
        // The program is made current only here. draw never calls glUseProgram, so it relies on
        // this program staying current.
        GLES30.glUseProgram(program);
        return program;
    }


    /**
     * Returns a compiled shader name or throws; a failed compile deletes the shader before the
     * exception.
     */
    private int compileShader(int type, String shaderCode) {
        int shader = GLES30.glCreateShader(type);
        GLES30.glShaderSource(shader, shaderCode);
        GLES30.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES30.glDeleteShader(shader);
            shader = 0;
        }

        if (shader == 0) {
            throw new RuntimeException("Error creating  shader.");
        }
        return shader;
    }


}
