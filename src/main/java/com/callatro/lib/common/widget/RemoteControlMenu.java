/*
 * Draws a round direction pad made of a centre circle and four quarter-ring sectors, and turns
 * touches on them into click and long-press callbacks on a MenuListener. onSizeChanged rebuilds
 * the five outline paths and their hit-test regions around the origin. onDraw shifts the canvas to
 * the middle and, on the first draw after each resize, stores the inverse canvas matrix so
 * onTouchEvent can map touches into the same origin-centred space before hitTest. hitTest returns
 * the index fields, onTouchEvent keeps them in pressedIndex and currentIndex, and onDraw fills the
 * segment named by currentIndex.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import b.Observable;
import rx.Subscription;
import b.c.Action1;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;

import java.util.concurrent.TimeUnit;

public class RemoteControlMenu extends BaseView {
    private int menuRadius;

    /**
     * Set by the long-press callback and cleared on up or cancel; while true, the release reports
     * onLongPressEnd instead of a click.
     */
    private boolean longPressed = false;
    /**
     * It stays identity until the first draw, so touches before that are hit-tested in raw view
     * coordinates.
     */
    Matrix touchMatrix = null;
    /**
     * These values must match what hitTest returns: 0 centre, 1 top, 2 right, 3 bottom, 4 left.
     */
    int centerIndex = 0;
    int topIndex = 1;
    int rightIndex = 2;
    int bottomIndex = 3;
    int leftIndex = 4;
    /**
     * pressedIndex is the segment under the finger at ACTION_DOWN and currentIndex the one under
     * it now; -1 means none.
     */
    int pressedIndex = -1;
    int currentIndex = -1;
    MenuListener listener = null;
    int normalColor = 0xff999999;
    int highlightTextColor = Color.WHITE;

    Path topPath = new Path();
    Path bottomPath = new Path();
    Path leftPath = new Path();
    Path rightPath = new Path();
    Path centerPath = new Path();

    Region topRegion = new Region();
    Region bottomRegion = new Region();
    Region leftRegion = new Region();
    Region rightRegion = new Region();
    Region centerRegion = new Region();
    private Subscription touchSubscription;

    public interface MenuListener {
        void onCenterClick();

        void onTopClick();

        void onRightClick();

        void onBottomClick();

        void onLeftClick();

        /**
         * The codes sent by this view are 1 for top, 3 for right, 2 for bottom and 6 for left.
         */
        void onLongPress(int action);

        void onLongPressEnd();
    }

    public RemoteControlMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(normalColor);
        paint.setAntiAlias(true);

        touchMatrix = new Matrix();
    }

    public RemoteControlMenu(Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Resetting to identity makes the next onDraw recapture the inverse matrix for the new
        // size; rewind empties each path so shapes are not added twice.
        touchMatrix.reset();
        centerPath.rewind();
        leftPath.rewind();
        topPath.rewind();
        rightPath.rewind();
        bottomPath.rewind();

        // This is the clip for setPath, and every path lies well inside it since the outer radius
        // is 0.4 of the smaller side.
        Region clip = new Region(-w, -h, w, h);

        // The smaller side is scaled by 0.8 and truncated to int: a 500 by 400 view gives 320, so
        // rectF has radius 160 and rectShadow and the centre circle radius 80.
        menuRadius = w > h ? h : w;
        menuRadius *= 0.8;

        RectF rectF = new RectF(-menuRadius / 2, -menuRadius / 2, menuRadius / 2, menuRadius / 2);
        RectF rectShadow = new RectF(-menuRadius / 4, -menuRadius / 4, menuRadius / 4, menuRadius / 4);

        float radiusShadow = menuRadius * 0.25f;
        centerPath.addCircle(0, 0, radiusShadow, Path.Direction.CW);
        centerRegion.setPath(centerPath, clip);

        // Each sector runs a 90° clockwise outer arc, arcTo joins a line to the inner arc and
        // sweeps back by -90°, and close completes it. Angles go clockwise from the positive x
        // axis because y grows downward, so -45 to 45 is the right sector.
        rightPath.addArc(rectF, -45, 90);
        rightPath.arcTo(rectShadow, 45, -90);
        rightPath.close();
        rightRegion.setPath(rightPath, clip);

        bottomPath.addArc(rectF, 45, 90);
        bottomPath.arcTo(rectShadow, 135, -90);
        bottomPath.close();
        bottomRegion.setPath(bottomPath, clip);

        leftPath.addArc(rectF, 135, 90);
        leftPath.arcTo(rectShadow, 225, -90);
        leftPath.close();
        leftRegion.setPath(leftPath, clip);

        topPath.addArc(rectF, 225, 90);
        topPath.arcTo(rectShadow, 315, -90);
        topPath.close();
        topRegion.setPath(topPath, clip);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the canvas shifted by (250, 200), a touch at (250, 200) maps to (0, 0) and hits the
        // centre.
        float[] eventXy = new float[] {event.getX(), event.getY()};
        touchMatrix.mapPoints(eventXy);
        int x = (int) eventXy[0];
        int y = (int) eventXy[1];

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                pressedIndex = hitTest(x, y);
                currentIndex = pressedIndex;
                // Observable.a is given 500 ms and the Subscription is kept so ACTION_UP can
                // unsubscribe it. Its callback acts on whatever segment currentIndex names when it
                // runs, not necessarily the one first pressed.
                touchSubscription = Observable.a(500L, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                handleLongPress((Long) o);
                            }

                            public void handleLongPress(Long aLong) {
                                if (currentIndex != -1 && listener != null) {
                                    // This flag is set for any segment, the centre included, but
                                    // only the four outer ones send onLongPress; a held centre
                                    // ends with onLongPressEnd and no click.
                                    longPressed = true;
                                    if (currentIndex == topIndex) {
                                        listener.onLongPress(1);
                                    } else if (currentIndex == rightIndex){
                                        listener.onLongPress(3);
                                    } else if (currentIndex == bottomIndex){
                                        listener.onLongPress(2);
                                    } else if (currentIndex == leftIndex) {
                                        listener.onLongPress(6);
                                    }
                                }
                            }
                        });
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (touchSubscription != null && !touchSubscription.isUnsubscribed()) {
                    touchSubscription.unsubscribe();
                }
                // After a long press the release sends only onLongPressEnd, clears both indices
                // and skips the click check.
                if (longPressed) {
                    listener.onLongPressEnd();
                    longPressed = false;
                    currentIndex = -1;
                    pressedIndex = -1;
                    break;
                }
                // A click fires only when the release lands in the same segment as the press;
                // pressing top and releasing on right sends nothing.
                currentIndex = hitTest(x, y);
                if (currentIndex == pressedIndex && currentIndex != -1 && listener != null) {
                    if (currentIndex == centerIndex) {
                        listener.onCenterClick();
                    } else if (currentIndex == topIndex) {
                        listener.onTopClick();
                    } else if (currentIndex == rightIndex) {
                        listener.onRightClick();
                    } else if (currentIndex == bottomIndex) {
                        listener.onBottomClick();
                    } else if (currentIndex == leftIndex) {
                        listener.onLeftClick();
                    }
                }
                currentIndex = -1;
                pressedIndex = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                currentIndex = hitTest(x, y);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (longPressed) {
                    listener.onLongPressEnd();
                    longPressed = false;
                }
                currentIndex = -1;
                pressedIndex = -1;
                break;
            }
        }

        // Every event redraws so the highlight follows currentIndex; returning true keeps this
        // view receiving the rest of the gesture.
        invalidate();
        return true;
    }

    /**
     * The centre is checked first, so a point on the edge it shares with a sector's inner arc
     * counts as the centre.
     */
    int hitTest(int x, int y) {
        if (centerRegion.contains(x, y)) {
            return 0;
        } else if (topRegion.contains(x, y)) {
            return 1;
        } else if (rightRegion.contains(x, y)) {
            return 2;
        } else if (bottomRegion.contains(x, y)) {
            return 3;
        } else if (leftRegion.contains(x, y)) {
            return 4;
        } else {
            return -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paths and regions are built around (0, 0), so the canvas is moved to the view's middle
        // before anything is drawn.
        canvas.translate(width / 2, height / 2);
        if (touchMatrix.isIdentity()) {
            canvas.getMatrix().invert(touchMatrix);
        }

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(centerPath, paint);
        canvas.drawPath(topPath, paint);
        canvas.drawPath(rightPath, paint);
        canvas.drawPath(bottomPath, paint);
        canvas.drawPath(leftPath, paint);

        // draw name
        final Paint textPaint = new Paint();
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        textPaint.setColor(normalColor);
        textPaint.setTextSize(36);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.MONOSPACE);

        Rect textRect = new Rect();
        // 中心圆圈中的字体为stop
        String stop = AppContext.getAppContext().getString(R.string.stop);
        textPaint.getTextBounds(stop, 0, stop.length(), textRect);
        Rect leftRegionBounds = leftRegion.getBounds();
        drawLeftArrow(canvas, textPaint, leftRegionBounds);

        Rect topRegionBounds = topRegion.getBounds();
        drawUpArrow(canvas, textPaint, topRegionBounds);

        Rect rightRegionBounds = rightRegion.getBounds();
        drawRightArrow(canvas, textPaint, rightRegionBounds);

        Rect bottomRegionBounds = bottomRegion.getBounds();
        drawDownArrow(canvas, textPaint, bottomRegionBounds);

        Rect centerBounds = centerRegion.getBounds();
        drawCenterText(canvas, textPaint, textRect, stop, centerBounds);

        // The second pass fills the active segment and redraws its glyph in highlightTextColor
        // over the fill; the paint colour is restored afterwards.
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(highlightTextColor);
        if (currentIndex == centerIndex) {
            canvas.drawPath(centerPath, paint);
            drawCenterText(canvas, textPaint, textRect, stop, centerBounds);
        } else if (currentIndex == topIndex) {
            canvas.drawPath(topPath, paint);
            drawUpArrow(canvas, textPaint, topRegionBounds);
        } else if (currentIndex == rightIndex) {
            canvas.drawPath(rightPath, paint);
            drawRightArrow(canvas, textPaint, rightRegionBounds);
        } else if (currentIndex == bottomIndex) {
            canvas.drawPath(bottomPath, paint);
            drawDownArrow(canvas, textPaint, bottomRegionBounds);
        } else if (currentIndex == leftIndex) {
            canvas.drawPath(leftPath, paint);
            drawLeftArrow(canvas, textPaint, leftRegionBounds);
        }
        paint.setColor(normalColor);
    }

    /**
     * 绘制中心圆圈中的文字stop
     */
    private void drawCenterText(Canvas canvas, Paint textPaint, Rect textRect, String stop, Rect centerBounds) {
        // The text's left edge sits half its measured width left of the region centre and its
        // baseline half its height below, which roughly centres it.
        canvas.drawText(stop,
                centerBounds.centerX() - textRect.width() / 2,
                centerBounds.centerY() + textRect.height() / 2, textPaint);
    }

    /**
     * 绘制右箭头
     */
    private void drawRightArrow(Canvas canvas, Paint textPaint, Rect rightRegionBounds) {
        // 右箭头
        canvas.drawLine(rightRegionBounds.centerX() * 5 / 4 + menuRadius / 40,
                rightRegionBounds.centerY(),
                rightRegionBounds.centerX() * 5 / 4 - menuRadius / 40,
                rightRegionBounds.centerY() - menuRadius / 30,
                textPaint);
        // Both strokes share the tip at centre x × 5/4 + menuRadius/40, and scaling by 5/4 pushes
        // the arrow outward. With menuRadius 320 the offsets are 8 and 10, so a centre x of 108
        // puts the tip at 143 and the tails at 127, 10 above and below.
        canvas.drawLine(rightRegionBounds.centerX() * 5 / 4 + menuRadius / 40,
                rightRegionBounds.centerY(),
                rightRegionBounds.centerX() * 5 / 4 - menuRadius / 40,
                rightRegionBounds.centerY() + menuRadius / 30,
                textPaint);
    }

    /**
     * 绘制上箭头
     */
    private void drawUpArrow(Canvas canvas, Paint textPaint, Rect topRegionBounds) {
        // 上箭头
        canvas.drawLine(topRegionBounds.centerX() - menuRadius / 30,
                topRegionBounds.centerY() * 5 / 4 + menuRadius / 40,
                topRegionBounds.centerX(),
                topRegionBounds.centerY() * 5 / 4 - menuRadius / 40,
                textPaint);
        // The top sector's centre y is negative, so ×5/4 moves the arrow further up and the tip is
        // the upper point.
        canvas.drawLine(topRegionBounds.centerX() + menuRadius / 30,
                topRegionBounds.centerY() * 5 / 4 + menuRadius / 40,
                topRegionBounds.centerX(),
                topRegionBounds.centerY() * 5 / 4 - menuRadius / 40,
                textPaint);
    }

    /**
     * 绘制下箭头
     */
    private void drawDownArrow(Canvas canvas, Paint textPaint, Rect bottomRegionBounds) {
        // 下箭头
        canvas.drawLine(bottomRegionBounds.centerX() - menuRadius / 30,
                bottomRegionBounds.centerY() * 5 / 4 - menuRadius / 40,
                bottomRegionBounds.centerX(),
                bottomRegionBounds.centerY() * 5 / 4 + menuRadius / 40,
                textPaint);
        canvas.drawLine(bottomRegionBounds.centerX() + menuRadius / 30,
                bottomRegionBounds.centerY() * 5 / 4 - menuRadius / 40,
                bottomRegionBounds.centerX(),
                bottomRegionBounds.centerY() * 5 / 4 + menuRadius / 40,
                textPaint);
    }

    /**
     * 绘制左箭头
     */
    private void drawLeftArrow(Canvas canvas, Paint textPaint, Rect leftRegionBounds) {
        // 左箭头
        canvas.drawLine(leftRegionBounds.centerX() * 5 / 4 - menuRadius / 40,
                leftRegionBounds.centerY(),
                leftRegionBounds.centerX() * 5 / 4 + menuRadius / 40,
                leftRegionBounds.centerY() - menuRadius / 30,
                textPaint);
        // The left sector's centre x is negative, so subtracting menuRadius/40 puts the tip on the
        // outer side.
        canvas.drawLine(leftRegionBounds.centerX() * 5 / 4 - menuRadius / 40,
                leftRegionBounds.centerY(),
                leftRegionBounds.centerX() * 5 / 4 + menuRadius / 40,
                leftRegionBounds.centerY() + menuRadius / 30,
                textPaint);
    }

    /**
     * While no listener is set, clicks and long-press starts are skipped.
     */
    public void setListener(MenuListener listener) {
        this.listener = listener;
    }
}
