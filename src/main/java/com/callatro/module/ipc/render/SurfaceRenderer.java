/*
 * Draws decoded video frames on a GLSurfaceView inside a centred 16:9 or 9:16 viewport, under a
 * zoom and pan transform. setVideoData hands frames in under a lock. onDrawFrame passes each
 * frame, together with the zoom Matrix and a normalized display rect, to a delegate renderer
 * chosen in onSurfaceCreated from glVersionType. onSurfaceChanged sets the viewport directly,
 * while setFrameSize defers that to the next draw through a dirty flag. zoom, translate, setScale
 * and setTranslation edit the Matrix and then clamp its translation, so a scaled picture cannot be
 * dragged past its edges.
 */
package com.callatro.module.ipc.render;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.callatro.lib.common.bean.cam.VideoData;
import com.f.a.f;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceRenderer implements GLSurfaceView.Renderer {
    private float aspectRatio;
    private VideoData videoData;
    private BaseVideoRenderer renderer;

    /**
     * Frame size that drives setViewport; it is set by setFrameSize, or taken from the first
     * surface size while still zero.
     */
    private int savedWidth;
    private int savedHeight;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Base zoom limits; zoom lets the scale go about 10% beyond them, from 0.9 up to about 5.56.
     */
    private float minScale = 1.0f;
    private float maxScale = 5.0f;
    /**
     * Scratch copy of the matrix shared by every method here; its contents are only meaningful
     * right after a getValues call.
     */
    protected final float[] matrixValues = new float[9];
    /**
     * Must be 1, 2 or 3 before onSurfaceCreated runs, which otherwise throws. A value of 1 also
     * selects the first height curve in getClampedTranslation.
     */
    private int glVersionType = -1;
    private int surfaceViewWidth = 0;
    private int surfaceViewHeight = 0;
    /**
     * Fair lock pairing setVideoData with onDrawFrame, so a frame is never drawn with another
     * frame's width or height.
     */
    private Lock renderLock = new ReentrantLock(true);

    /**
     * Set by setFrameSize from any thread; onDrawFrame runs on the GL thread, clears the flag and
     * recomputes the viewport there.
     */
    private volatile boolean viewportDirty = false;

    protected Matrix matrix;

    /**
     * Quad bounds in normalized coordinates with y pointing up; updateDisplayRect recomputes them
     * and they are handed to the delegate on every frame.
     */
    protected RectF displayRect;


    public SurfaceRenderer() {
        super();
        f.a((Object) "SurfaceRender");
        matrix = new Matrix();
        displayRect = new RectF();
    }

    public void setGlVersionType(int versionType) {
        this.glVersionType = versionType;
    }

    /**
     * Set the latest decoded frame for rendering.
     */
    public void setVideoData(VideoData data, int frameWidth, int frameHeigth) {
        try {
            renderLock.lock();
            this.videoData = data;
            this.videoWidth = frameWidth;
            this.videoHeight = frameHeigth;
        } finally {
            renderLock.unlock();
        }

        // Runs outside the lock and uses the new frame size to refit the display rect.
        updateDisplayRect();
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        f.a((Object) ("SurfaceRender--onSurfaceCreated glVersionType=" + glVersionType));
        if (glVersionType == 1) {
            renderer = new LegacyVideoRenderer();
        } else if (glVersionType == 2) {
            renderer = new ShaderVideoRenderer();
        } else if (glVersionType == 3) {
            renderer = new ShaderVideoRenderer();
        } else {
            throw new RuntimeException("Please set Opengl Version");
        }
        // The delegate is created only here, so onSurfaceChanged and onDrawFrame depend on this
        // having run first.
        renderer.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        f.a((Object) "SurfaceRender--onSurfaceChanged ");
        surfaceViewWidth = width;
        surfaceViewHeight = height;
        surfaceWidth = width;
        surfaceHeight = height;


        // Without an explicit frame size, the surface's first size is used, and the viewport keeps
        // that ratio until setFrameSize is called.
        if (savedWidth == 0 || savedHeight == 0) {
            savedWidth = width;
            savedHeight = height;
        }
        setViewport(gl, savedWidth, savedHeight);

        aspectRatio = (float) width / (float) height;
        renderer.onSurfaceChanged(gl, aspectRatio, width, height);

        updateDisplayRect();
    }

    public void setViewport(GL10 gl, int frameWidth, int frameHeight) {
        // Complexly to calc Viewport by ratio of video-frame and viewport

        double radio = 0;
        int radioMaxValue = 0;
        int radioMinValue = 0;
        int x = 0;
        int y = 0;
        int playFrameWidth = 0;
        int playFrameHeigth = 0;

        // radio is only logged; the viewport uses the fixed 16:9 or 9:16 shape picked on the next
        // two lines.
        radio = Math.max(frameWidth, frameHeight) * 1.0 / Math.min(frameWidth, frameHeight) * 1.0;

        f.a((Object) ("SurfaceRender--setGLViewPort mSurfaceViewWidth=" + surfaceViewWidth +
                ",mSurfaceViewHeight=" + surfaceViewHeight +
                ",radio=" + radio + ",radioMaxValue=16" + ",radioMinValue=9"));
        radioMaxValue = frameWidth > frameHeight ? 16 : 9;
        radioMinValue = frameWidth > frameHeight ? 9 : 16;

        // Landscape surface: the width follows from the height and is centred horizontally.
        // Example: 1920x1080 with a portrait frame gives width round(1080*9/16) = 608 and x = 656,
        // then height min(1080, 1081) = 1080 and y = 0.
        if (surfaceViewHeight < surfaceViewWidth) {
            playFrameWidth = computeViewWidth(radioMaxValue, radioMinValue, surfaceViewHeight);
            f.a((Object) ("SurfaceRender--setGLViewPort mwidth=" + playFrameWidth + ",mSurfaceViewWidth=" + surfaceViewWidth));
            if (playFrameWidth > surfaceViewWidth) {
                throw new RenderException("ViewPort Width Invaild");
            }
            x = (surfaceViewWidth - playFrameWidth) / 2;
            playFrameHeigth = Math.min(surfaceViewHeight,
                    (int) Math.floor(playFrameWidth * radioMinValue * 1.0 / radioMaxValue * 1.0 + 0.5));
            y = (surfaceViewHeight - playFrameHeigth) / 2;
        } else {
            playFrameHeigth = computeViewHeight(radioMaxValue, radioMinValue, surfaceViewWidth);
            if (playFrameHeigth > surfaceViewHeight) {
                throw new RenderException("ViewPort Heigth Invaild");
            }
            y = (surfaceViewHeight - playFrameHeigth) / 2;
            x = 0;
            playFrameWidth = surfaceViewWidth;
        }
        f.a((Object) ("SurfaceRender--setGLViewPort x=" + x + ",y=" + y +
                ",playFrameWidth=" + playFrameWidth + ",playFrameHeigth=" + playFrameHeigth));
        gl.glViewport(x, y, playFrameWidth, playFrameHeigth);
    }

    /**
     * Shrinks the source height by 4 px on each recursive call until the result fits
     * surfaceViewWidth, so a large mismatch costs many calls; computeViewHeight does the same for
     * height.
     */
    private int computeViewWidth(int radioMaxValue, int radioMinValue, int surfaceViewHeight) {
        int width = (int) Math.floor(surfaceViewHeight * radioMaxValue * 1.0 / radioMinValue * 1.0 + 0.5);
        if (width > surfaceViewWidth) {
            return computeViewWidth(radioMaxValue, radioMinValue, surfaceViewHeight - 4);
        }
        return width;
    }

    private int computeViewHeight(int radioMaxValue, int radioMinValue, int surfaceViewWidth) {
        int height = (int) Math.floor(surfaceViewWidth * radioMinValue * 1.0 / radioMaxValue * 1.0 + 0.5);
        if (height > surfaceViewHeight) {
            return computeViewHeight(radioMaxValue, radioMinValue, surfaceViewWidth - 4);
        }
        return height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Viewport changes requested through setFrameSize are applied here, because glViewport has
        // to run on the GL thread.
        if (viewportDirty) {
            viewportDirty = false;
            setViewport(gl, savedWidth, savedHeight);
        }
        // Nothing is drawn until the first setVideoData call.
        if (videoData == null) {
            return;
        }
        try {
            renderLock.lock();
            renderer.onDrawFrame(gl, videoData, videoWidth, videoHeight, aspectRatio, matrix, displayRect);
        } finally {
            renderLock.unlock();
        }
    }

    /**
     * Should be called whenever the decoder frame size or view surface size changes.
     * This recalculates the display rect.
     */
    private void updateDisplayRect() {
        // Skipped until both a frame size and a surface size are known.
        if (videoHeight == 0 || videoWidth == 0 || surfaceHeight == 0 || surfaceWidth == 0) {
            return;
        }
        float frameRatio = (float) videoWidth / (float) videoHeight;
        float surfaceRatio = (float) surfaceWidth / (float) surfaceHeight;
        float ratio = 1;
        float verRatio = 1;
        // The side where the frame is relatively larger fills up to 1, but never more than frame
        // pixels over surface pixels, so small frames are not stretched; the other side keeps the
        // frame's shape. Example: 1280x720 on 1000x1000 gives ratio 1 and verRatio 1/1.778 =
        // 0.5625.
        if (frameRatio > surfaceRatio) {
            ratio = Math.min(1, (float) videoWidth / (float) surfaceWidth);
            verRatio = ratio * surfaceRatio / frameRatio;
        } else {
            verRatio = Math.min(1, (float) videoHeight / (float) surfaceHeight);
            ratio = verRatio * frameRatio / surfaceRatio;
        }

        if (displayRect == null) {
            displayRect = new RectF();
        }


        float horRatio = ratio;
        this.displayRect.set(-horRatio, verRatio, horRatio, -verRatio);
    }

    /**
     * Scales the view around a focus.
     */
    public void zoom(float factor, float pivotX, float pivotY) {
        // Scales around the pivot, then sets the X and Y scale to one clamped value and re-clamps
        // the translation for the new size.
        matrix.postScale(factor, factor, pivotX, pivotY);

        matrix.getValues(matrixValues);
        // Clamp the scale between the minimum and maximum limits:
        float scale = Math.max(minScale * 1.0f / 1.1111112f, Math.min(matrixValues[Matrix.MSCALE_X], maxScale * 1.1111112f));
        matrixValues[Matrix.MSCALE_X] = scale;
        matrixValues[Matrix.MSCALE_Y] = scale;
        matrix.setValues(matrixValues);
        constrainTranslation();
    }

    /**
     * Translates the view by the given amount.
     */
    public void translate(float distanceX, float distanceY) {
        // Adds the deltas to the current translation. constrainValues receives the sums as
        // arguments before getScale refills matrixValues with the old matrix. It then writes back
        // only the clamped translation, so the scale stays as it was.
        matrix.getValues(matrixValues);

        float px = matrixValues[Matrix.MTRANS_X];
        float py = matrixValues[Matrix.MTRANS_Y];

        float distX = distanceX;
        float distY = distanceY;

        float currentX = px;
        float currentY = py;

        float transX = currentX + distX;
        float transY = currentY + distY;

        matrixValues[Matrix.MTRANS_X] = transX;
        matrixValues[Matrix.MTRANS_Y] = transY;

        f.a((Object) ("SurfaceRender--postTranslateByAmount amountX=" + distanceX + ",amountY=" + distanceY
                + ",transX=" + transX + ",transY=" + transY));

        constrainValues(matrixValues);
    }

    /**
     * Returns the current absolute translation values.
     */
    public PointF getTranslation() {
        PointF translation = new PointF();
        matrix.getValues(matrixValues);
        translation.x = matrixValues[Matrix.MTRANS_X];
        translation.y = matrixValues[Matrix.MTRANS_Y];
        return translation;
    }

    /**
     * @return The current absolute scale for this matrix.
     */
    public float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Returns constrained relative translation.
     *
     * @param dx - Relative delta to translation.
     * @param dy - Relative delta to translation.
     */
    public PointF getConstrainedTranslation(float dx, float dy) {
        float scale = getScale();
        return getClampedTranslation(dx, dy, scale);
    }

    /**
     * Treats the view as 1 unit. Width scales with scale, and height with scale times a quartic
     * chosen by glVersionType; both are at least 1, and each delta is clamped to ±(scaled - 1). At
     * scale 1 both limits are 0, so no pan is allowed. At scale 2 with version 2 the factor is
     * 1.0034, giving x within ±1 and y within about ±1.007.
     */
    public PointF getClampedTranslation(float dx, float dy, float scale) {
        PointF translation = new PointF();
        matrix.getValues(matrixValues);
        float viewWidth = 1;
        float viewHeight = 1;
        float scaledWidth = Math.max(scale * 1, 1);
        //set width by scale
        double yscale = 0;
        if (glVersionType == 1) {
            //set height by scale
            yscale = -0.0059 * Math.pow(scale, 4) +
                    0.0942 * Math.pow(scale, 3) +
                    -0.5596 * Math.pow(scale, 2) + 1.5108 * scale -
                    0.0504;
        } else {
            //set height by scale
            yscale = -0.001 * Math.pow(scale, 4) +
                    0.0130 * Math.pow(scale, 3) +
                    -0.0574 * Math.pow(scale, 2) + 0.1028 * scale +
                    0.9394;
        }

        float scaledHeight = Math.max((float) yscale * scale, 1);


        if (dx < 0) {
            translation.x = Math.max(dx, viewWidth - scaledWidth);
        } else {
            translation.x = Math.min(dx, scaledWidth - viewWidth);
        }
        if (dy < 0) {
            translation.y = Math.max(dy, viewHeight - scaledHeight);
        } else {
            translation.y = Math.min(dy, scaledHeight - viewHeight);
        }

        f.a((Object) ("SurfaceRender--getConstrainedTranslation scale=" + scale + ",translation.x=" + translation.x +
                ",translation.y=" + translation.y + ",yFactor=" + yscale));
        return translation;
    }

    /**
     * Sets the absolute translation.
     */
    public void setTranslation(float dx, float dy) {
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MTRANS_X] = dx;
        matrixValues[Matrix.MTRANS_Y] = dy;
        matrix.setValues(matrixValues);
        constrainTranslation();
    }

    /**
     * Sets the absolute scale.
     */
    public void setScale(float scale) {
        // Unlike zoom, this stores the scale without the min/max clamp.
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MSCALE_X] = scale;
        matrixValues[Matrix.MSCALE_Y] = scale;
        matrix.setValues(matrixValues);
        constrainTranslation();
    }

    private void constrainValues(float[] values) {
        // Constrain translation.
        PointF translation = getConstrainedTranslation(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        values[Matrix.MTRANS_X] = translation.x;
        values[Matrix.MTRANS_Y] = translation.y;
        matrix.setValues(values);
    }

    /**
     * Clamps the matrix's current translation against its current scale and writes the result
     * back.
     */
    private void constrainTranslation() {
        matrix.getValues(matrixValues);
        PointF translation = getConstrainedTranslation(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
        matrixValues[Matrix.MTRANS_X] = translation.x;
        matrixValues[Matrix.MTRANS_Y] = translation.y;
        matrix.setValues(matrixValues);
    }


    /**
     * Zero until onSurfaceChanged has run.
     */
    public int getSurfaceWidth() {
        return this.surfaceWidth;
    }

    public int getSurfaceHeight() {
        return this.surfaceHeight;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    /**
     * Only records the size and sets the flag; the viewport changes on the next drawn frame.
     */
    public void setFrameSize(int width, int height) {
        savedWidth = width;
        savedHeight = height;
        viewportDirty = true;
    }
}
