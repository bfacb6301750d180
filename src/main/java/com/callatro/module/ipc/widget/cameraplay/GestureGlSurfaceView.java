/*
 * Touch handling for a GL video view, where pinch and double tap zoom the picture and one-finger
 * drags either pan it or, at minimum scale with PTZ enabled, send pan-tilt commands to the current
 * camera. Every event goes to the ScaleGestureDetector first and reaches the GestureDetector only
 * while no pinch is running. Lifting or cancelling the touch animates an out-of-range scale back
 * into range, or else stops an active PTZ move. The handlers share surfaceRenderer, centerPoint,
 * isPtzScrolling and ptzDirection. setSurfaceRender must run before any touch, since most handlers
 * dereference the renderer.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import b.e_2;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.render.EaseOutCubic;
import com.callatro.module.ipc.render.SurfaceRenderer;
import com.f.a.f;
import com.tutk.IOTC.AVIOCTRLDEFs;

public class GestureGlSurfaceView extends GLSurfaceView {

    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    SurfaceRenderer surfaceRenderer;
    GestureListener gestureListener;
    /**
     * Largest per-event scroll distance, in pixels, that may start a PTZ move; a single bigger
     * jump is ignored.
     */
    private double ptzScrollThreshold = 10;
    /**
     * When false, scroll and fling at minimum scale do nothing and endPtzGesture returns at once.
     */
    boolean handlePtzTouchEvent = false;
    /**
     * Set in setSurfaceRender; picks the axis order that scrollImage passes to translate.
     */
    boolean isHighGlVersion;
    EaseOutCubic interpolator = new EaseOutCubic();
    boolean handleTouchEvent = true;
    /**
     * Last in-range renderer translation; performTouchUp zooms back to it when the scale
     * overshoots the maximum.
     */
    PointF centerPoint;
    GestureGlSurfaceView view;
    /**
     * Set by the first PTZ scroll event that picks a direction and cleared only in endPtzGesture;
     * while set, scroll and fling events just return true.
     */
    boolean isPtzScrolling = false;
    private static int defaultPtzDirection = -1;
    /**
     * -1 means no direction has been sent; 0 to 3 select the left, right, up and down arrows in
     * showDirectArrow.
     */
    int ptzDirection = defaultPtzDirection;

    ScaleListener scaleListener;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return handleScale(detector);
        }

    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return handleDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return handleScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return handleFling(e1, e2, velocityX, velocityY);
        }
    }

    public GestureGlSurfaceView(Context context) {
        this(context, null);
    }

    public GestureGlSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scaleListener = new ScaleListener();
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
        centerPoint = new PointF();
        view = this;
    }

    public void setSurfaceRender(SurfaceRenderer renderer) {
        surfaceRenderer = renderer;

        // Worked example of the encoding: 131072 is 2 << 16, i.e. ES 2.0, and 196608 to 196610 are
        // 3.0 to 3.2.
        int glVersion = DeviceUtil.getGlEsVersion();
        f.a("GestureGlSurfaceView--setSurfaceRender glVersion = " + glVersion);

        // OpenGL ES versions encoded as (major << 16) | minor
        switch (glVersion) {
            case 65536:
                isHighGlVersion = false;
                renderer.setGlVersionType(1);
                break;
            case 131072:
                isHighGlVersion = true;
                setEGLContextClientVersion(2);
                renderer.setGlVersionType(2);
                break;
            case 196608:
            case 196609:
            case 196610:
                isHighGlVersion = true;
                // An ES 3 context is requested only on API level 19 or later; older systems fall
                // back to ES 2.
                if (Build.VERSION.SDK_INT >= 19) {
                    setEGLContextClientVersion(3);
                    renderer.setGlVersionType(3);
                } else {
                    setEGLContextClientVersion(2);
                    renderer.setGlVersionType(2);
                }
                break;
            // Any other value leaves isHighGlVersion false and sets neither the EGL client version
            // nor the renderer's version type.
            default:
                break;
        }

        // GLSurfaceView needs setEGLContextClientVersion before setRenderer and accepts
        // setRenderer only once, so this method can run only once per view.
        setRenderer(renderer);
        // Frames are drawn only on demand, so every scale or translation change below is followed
        // by requestRender.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setHandlePtzTouchEvent(boolean handle) {
        handlePtzTouchEvent = handle;
    }

    public void pan(int height, int width) {
        if (surfaceRenderer != null) {
            surfaceRenderer.setFrameSize(height, width);
        }
    }

    public boolean handleScale(ScaleGestureDetector thisScaleDetector) {

        float dScale = thisScaleDetector.getScaleFactor();
        // Converts the pinch focus from pixels to normalized coordinates in -1..1, with y flipped;
        // for a 1000x800 surface, focus (750, 200) gives (0.5, 0.5).
        float centerX = 2 * thisScaleDetector.getFocusX() / surfaceRenderer.getSurfaceWidth() - 1;
        float centerY = 1 - 2 * thisScaleDetector.getFocusY() / surfaceRenderer.getSurfaceHeight();

        float rendererCurrentScale = surfaceRenderer.getScale();
        float maxZoomScale = surfaceRenderer.getMaxScale();
        // Pinching may overshoot the maximum by up to about 10/9 of it; performTouchUp then
        // animates back to the maximum.
        if (rendererCurrentScale < maxZoomScale * 1.1111112f) {

            f.a("GestureGlSurfaceView--onScale scale=" + dScale + ",centerX=" + centerX + ",centerY=" + centerY);

            surfaceRenderer.zoom(dScale, centerX, centerY);

            // Uses the scale read before zooming, so centerPoint stops following once the scale
            // has passed the maximum and keeps the last in-range center.
            if (rendererCurrentScale <= surfaceRenderer.getMaxScale()) {
                centerPoint = surfaceRenderer.getTranslation();
            }

            requestRender();
        }

        // Returning true makes the detector restart its factor, so each getScaleFactor is relative
        // to the previous event.
        return true;
    }

    public void setHandleTouchEvent(boolean handle) {
        handleTouchEvent = handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!handleTouchEvent) {
            return super.onTouchEvent(event);
        }

        // The scale detector sees every event; scroll, fling and double tap are only detected
        // while no pinch is in progress.
        boolean result = scaleDetector.onTouchEvent(event);
        boolean progress = scaleDetector.isInProgress();

        f.a("GestureGlSurfaceView--onTouchEvent scaleDetectorResult=" + result + ",progress=" + progress);

        if (!progress) {
            result = gestureDetector.onTouchEvent(event);
            f.a("GestureGlSurfaceView--onTouchEvent mGestureDetector=" + result);
        }

        int action = event.getAction();
        int action2 = action & MotionEvent.ACTION_MASK;
        // ACTION_POINTER_UP is not matched, so touch-up handling runs only when the last finger
        // leaves or the gesture is cancelled.
        if (action2 == MotionEvent.ACTION_UP || action2 == MotionEvent.ACTION_CANCEL) {
            performTouchUp();
        }

        // Always consumes the event so the view keeps getting the rest of the stream; the detector
        // results are only logged.
        return true;
    }

    private void performTouchUp() {

        float rendererAbsoluteScale = surfaceRenderer.getScale();
        float minZoomScale = surfaceRenderer.getMinScale();
        float maxZoomScale = surfaceRenderer.getMaxScale();
        f.a("GestureGlSurfaceView--performOntouchUp rendererAbsoluteScale=" + rendererAbsoluteScale + ",minZoomScale=" + minZoomScale + ",maxZoomScale=" + maxZoomScale);

        // Below minimum it returns to the minimum centered at the origin, above maximum to the
        // maximum at centerPoint, each over 50 ms; a PTZ move can only end in the in-range branch.
        if (rendererAbsoluteScale < minZoomScale) {
            zoomTo(surfaceRenderer.getMinScale(), 0.0f, 0.0f, 50);
        } else if (rendererAbsoluteScale > maxZoomScale) {
            zoomTo(surfaceRenderer.getMaxScale(), centerPoint.x, centerPoint.y, 50);
        } else {
            endPtzGesture();
        }
    }

    public boolean handleDoubleTap(MotionEvent e) {
        f.a("GestureGlSurfaceView--onDoubleTap");
        float x = e.getX();
        float y = e.getY();

        float currentScale = surfaceRenderer.getScale();
        PointF currentCenter = surfaceRenderer.getTranslation();

        float minZoomScale = surfaceRenderer.getMinScale();
        float maxZoomScale = surfaceRenderer.getMaxScale();
        float halfZoomScale = maxZoomScale / 2;
        float targetScale;
        // Cycles the zoom: with min 1 and max 4, scale 1 goes to 2, 2 goes to 4, and 4 returns to
        // 1.
        if (currentScale < halfZoomScale) {
            targetScale = halfZoomScale;
        } else if (currentScale < maxZoomScale) {
            targetScale = maxZoomScale;
        } else {
            targetScale = minZoomScale;
        }
        float dScale = targetScale / currentScale;
        // The tap offset uses the opposite x and y signs from handleScale; with width 1000 and x
        // 250 it is 0.5.
        float deltaCenterX = 1 - (2 * x / surfaceRenderer.getSurfaceWidth());
        float deltaCenterY = 2 * y / surfaceRenderer.getSurfaceHeight() - 1;

        float deltaCurrentOriginalCenterX = deltaCenterX + currentCenter.x;
        float deltaCurrentOriginalCenterY = deltaCenterY + currentCenter.y;

        // The offset plus the current translation is scaled by the zoom ratio; tapping x 250 at
        // scale 1 with zero translation, zooming to 2, gives 1.0 before clamping.
        float newCenterX = deltaCurrentOriginalCenterX * dScale;
        float newCenterY = deltaCurrentOriginalCenterY * dScale;

        PointF clampedTranslate = surfaceRenderer.getClampedTranslation(newCenterX, newCenterY, targetScale);
        zoomTo(targetScale, clampedTranslate.x, clampedTranslate.y, 300);

        // centerPoint takes the target at once, before the 300 ms animation finishes.
        centerPoint = clampedTranslate;

        return false;
    }

    public boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector can deliver a null first event, and multi-finger or pinch movement is
        // left to the scale detector.
        if (e1 == null || e2 == null) {
            return false;
        }
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
            return false;
        }
        // Ignore this event if we're doing a scale
        if (scaleDetector.isInProgress()) {
            return false;
        }

        if (surfaceRenderer == null) {
            return false;
        }

        float rendererCurrentScale = surfaceRenderer.getScale();

        float ratio = 2f;
        float ratio2 = 3f;
        // Horizontal needs |dx| > 2|dy| and vertical |dy| > 3|dx|, so (10, 4) is horizontal and
        // (2, 4) is neither. A zero distanceY makes the ratio infinite and counts as horizontal;
        // both zero give NaN and count as neither.
        boolean isLeftRight = Math.abs(distanceX) / Math.abs(distanceY) > ratio;
        boolean isUpDown = Math.abs(distanceY) / Math.abs(distanceX) > ratio2;

        f.a("GestureGlSurfaceView--onScroll distanceX=" + distanceX + ",distanceY=" + distanceY + ",isLeftRight=" + isLeftRight + ",isUpDown=" + isUpDown);

        float minZoomScale = surfaceRenderer.getMinScale();
        // Exact float comparison: only a scale exactly at the minimum routes to PTZ, and at the
        // minimum without PTZ handling the scroll returns false.
        if (rendererCurrentScale == minZoomScale) {
            if (handlePtzTouchEvent) {
                return performPtzScroll(distanceX, distanceY, isLeftRight, isUpDown);
            }
        } else {
            return scrollImage(distanceX, distanceY, isLeftRight, isUpDown);
        }
        return false;
    }

    private boolean scrollImage(float distanceX, float distanceY, boolean isLeftRight, boolean isUpDown) {

        float surfaceWidth = surfaceRenderer.getSurfaceWidth();
        float surfaceHeight = surfaceRenderer.getSurfaceHeight();

        // Pixels become normalized units in which the full surface spans 2, so 100 px on a 1000 px
        // width is 0.2.
        float dx = 2 * distanceX / surfaceWidth;
        float dy = 2 * distanceY / surfaceHeight;

        f.a("GestureGlSurfaceView--scrollRenderImage dx=" + dx + ",width=" + surfaceWidth + ",dy=" + dy + ",height=" + surfaceHeight);

        // Only one axis moves per event; anything not classed as horizontal, diagonal drags
        // included, moves vertically.
        if (isLeftRight) {
            dy = 0;
        } else {
            dx = 0;
        }

        // ES 2 and later renderers take (-dx, dy); the ES 1 renderer takes the axes swapped and
        // unnegated.
        if (isHighGlVersion) {
            surfaceRenderer.translate(-dx, dy);
        } else {
            surfaceRenderer.translate(dy, dx);
        }

        centerPoint = surfaceRenderer.getTranslation();

        requestRender();
        return true;
    }

    private boolean performPtzScroll(float distanceX, float distanceY, boolean isLeftRight, boolean isUpDown) {

        f.a("GestureGlSurfaceView--performPtzScroll distanceX=" + distanceX + ",distanceY=" + distanceY + ",isLeftRight=" + isLeftRight + ",isUpDown=" + isUpDown + ",isPtzScorll=" + isPtzScrolling);

        if (isPtzScrolling) {
            return true;
        }

        if (isLeftRight) {
            // GestureDetector distances are previous minus current position, so positive distanceX
            // means the finger moved left and positive distanceY means it moved up. Zero falls to
            // the right or down branch.
            if (Math.abs(distanceX) < ptzScrollThreshold) {
                if (distanceX > 0) {
                    // The direction checks stop a repeat command for an unchanged direction; each
                    // move is sent at speed 1.
                    if (ptzDirection != 0) {
                        moveDirectionWithSpeed(6, 1);
                        ptzDirection = 0;
                    }
                } else {
                    if (ptzDirection != 1) {
                        moveDirectionWithSpeed(3, 1);
                        ptzDirection = 1;
                    }
                }
                isPtzScrolling = true;
            }
        } else if (isUpDown) {
            if (Math.abs(distanceY) < ptzScrollThreshold) {
                if (distanceY > 0) {
                    if (ptzDirection != 2) {
                        moveDirectionWithSpeed(1, 1);
                        ptzDirection = 2;
                    }
                } else {
                    if (ptzDirection != 3) {
                        moveDirectionWithSpeed(2, 1);
                        ptzDirection = 3;
                    }
                }
                isPtzScrolling = true;
            }
        }

        if (isPtzScrolling) {
            showDirectArrow(ptzDirection);
        }
        // Returns false while no direction has been picked, for example when the first event is
        // beyond the threshold.
        return isPtzScrolling;
    }

    public boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }

        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
            return false;
        }

        // Ignore this event if we're doing a scale
        if (scaleDetector.isInProgress()) {
            return false;
        }

        f.a("GestureGlSurfaceView--onFling distanceX=" + (e2.getX() - e1.getX()) + ",distanceY=" + (e2.getY() - e1.getY()) + ",velocityX=" + velocityX + ",velocityY=" + velocityY);

        float rendererCurrentScale = surfaceRenderer.getScale();
        float minZoomScale = surfaceRenderer.getMinScale();
        // Flings on a zoomed picture, or without PTZ handling, are not consumed.
        if (rendererCurrentScale == minZoomScale) {
            if (handlePtzTouchEvent) {
                return performPtzFling(e1, e2, velocityX, velocityY);
            }
        } else {
            return false;
        }

        return false;
    }

    private boolean performPtzFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        f.a("GestureGlSurfaceView--performPtzFling isPtzScorll=" + isPtzScrolling);
        // A PTZ move already started by scrolling takes precedence over the fling.
        if (isPtzScrolling) {
            return true;
        }
        float x1 = e1.getX();
        float x2 = e2.getX();
        float subX = x1 - x2;
        float y1 = e1.getY();
        float y2 = e2.getY();
        float subY = y1 - y2;
        f.a("GestureGlSurfaceView--onFling subX=" + subX + ",x1=" + x1 + ",x2=" + x2 + ",subY=" + subY + ",y1=" + y1 + ",y2=" + y2);
        float y = 150;
        float vX = 50;
        float x = 150;
        float vY = 50;
        // Left, right and up need more than 150 px of travel and 50 px/s of speed on that axis.
        // Every other fling, including short or slow ones, sends the down command.
        if (subX > y && Math.abs(velocityX) > vX) {//向左
            moveDirection(6);
        } else if (e2.getX() - e1.getX() > x && Math.abs(velocityX) > vX) {//向右
            moveDirection(3);
        } else if (subY > y && Math.abs(velocityY) > vY) {//向上
            moveDirection(1);
        } else {//向下
            moveDirection(2);
        }
        // isPtzScrolling stays unchanged here, so touch-up does not send the stop that
        // endPtzGesture issues for scroll-started moves.
        return false;
    }

    public void zoomTo(final float scale, final float centerX, final float centerY, final long duration) {
        f.a("GestureGlSurfaceView--zoomTo scale=" + scale + ",centerX=" + centerX + ",centerY=" + centerY + ",duration=" + duration);
        // Start scale and translation are captured once, and each frame sets absolute values of
        // start plus eased delta, so late frames add no drift.
        final float startScale = surfaceRenderer.getScale();
        PointF originalCenter = surfaceRenderer.getTranslation();
        final float originalCenterX = originalCenter.x;
        final float originalCenterY = originalCenter.y;

        final long startTime = System.currentTimeMillis();

        Runnable zoomRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Capping at duration puts the last frame at the end of the curve and ends the 10
                // ms repost loop.
                double elapsed = (double) Math.min(duration, currentTime - startTime);

                float dScale = (float) interpolator.easeOutCubic(elapsed, 0f, scale - startScale, duration);
                float dx = (float) interpolator.easeOutCubic(elapsed, 0f, centerX - originalCenterX, duration);
                float dy = (float) interpolator.easeOutCubic(elapsed, 0f, centerY - originalCenterY, duration);
                f.a("GestureGlSurfaceView--zoomTo originalCenterX=" + originalCenterX + ",dx=" + dx);
                f.a("GestureGlSurfaceView--zoomTo originalCenterY=" + originalCenterY + ",dy=" + dy);
                float abScale = startScale + dScale;
                float abX = originalCenterX + dx;
                float abY = originalCenterY + dy;
                f.a("GestureGlSurfaceView--zoomTo absoluteScale=" + abScale + ",abX=" + abX + ",abY=" + abY);

                view.surfaceRenderer.setScale(abScale);
                view.surfaceRenderer.setTranslation(abX, abY);
                view.requestRender();

                if (elapsed < duration) {
                    view.postDelayed(this, 10);
                }
            }
        };

        // Each call posts its own runnable on the view's queue; an earlier animation keeps running
        // until its own duration is spent.
        post(zoomRunnable);
    }

    private void endPtzGesture() {
        f.a("GestureGlSurfaceView--endPtzGesture");
        if (!handlePtzTouchEvent) {
            return;
        }

        // Only a scroll-started move is stopped: state is reset, the arrow is hidden, and a
        // command with direction 0 and speed 0 is sent.
        if (isPtzScrolling) {
            isPtzScrolling = false;
            ptzDirection = defaultPtzDirection;
            hideDirectArrowDelayed();
            sendPtzCommand(0, 0);
        }
    }


    private void moveDirection(int direction) {
        f.a("GestureGlSurfaceView--moveDirection");
        CameraDetail cameraDetail = AppContext.getInstance().getCameraDetail();
        if (cameraDetail != null) {
            // Commands are sent only when a camera detail exists and reports getPtz() equal to 1;
            // speed 0 picks the speedless message form.
            if (cameraDetail.getPtz() == 1) {
                sendPtzCommand(direction, 0);
            }
        }
    }

    private void moveDirectionWithSpeed(int direction, int speed) {
        f.a("GestureGlSurfaceView--moveDirection");
        CameraDetail cameraDetail = AppContext.getInstance().getCameraDetail();
        if (cameraDetail != null) {
            if (cameraDetail.getPtz() == 1) {
                sendPtzCommand(direction, speed);
            }
        }
    }

    private void sendPtzCommand(int direction, int speed) {
        byte[] proCtrlData;
        // A speed of 0 builds the speedless message; any other speed builds the form that carries
        // it. Callers pass directions 0 to 6 and speeds 0 or 1, which fit in a byte.
        if (speed == 0) {
            proCtrlData = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) direction);
        } else {
            proCtrlData = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent2((byte) direction, (byte) speed);
        }

        AppContext.getInstance().getCurrentCamera().sendIOCtrl(4097, proCtrlData);
    }

    /**
     * Must be set through setDirectArrowView before PTZ gestures, since showing and hiding the
     * arrow dereference it.
     */
    ImageView directArrowView;

    public void setDirectArrowView(ImageView imageView) {
        directArrowView = imageView;
    }

    public void hideDirectArrowDelayed() {
        // The callback hides the arrow and ignores the emitted value.
        e_2.a(1).a(b.a.b.a_2.a()).b(new b.c.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                directArrowView.setVisibility(View.GONE);
            }
        });
    }

    public void refreshDirectArrow() {
        // The arrow is hidden only when PTZ handling is on.
        if (handlePtzTouchEvent) {
            hideDirectArrowDelayed();
        }
    }

    public void showDirectArrow(int direction) {
        f.a("GestureGlSurfaceView--showDirectArrow");
        switch (direction) {
            case 0:
                directArrowView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.leftdirect));
                break;
            case 1:
                directArrowView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rightdirect));
                break;
            case 2:
                directArrowView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.updirect));
                break;
            case 3:
                directArrowView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.downdirect));
                break;
            // Other values, such as -1, keep the current image but still make the arrow visible.
            default:
                break;

        }
        directArrowView.setVisibility(View.VISIBLE);
    }
}
