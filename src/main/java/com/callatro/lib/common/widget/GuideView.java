/*
 * Builder fills in the fields of one GuideView, and show adds that view at full size over the
 * activity's decor view. From then on, onLayout places the custom view beside the target and
 * onDraw dims the screen and clears a hole over the target. Both work out the target's bounds
 * again from window locations on every pass. The showing flag keeps show and hide from adding or
 * removing the view twice, and release also drops every view and the callback the guide holds.
 */
package com.callatro.lib.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A first-use hint over the whole screen: the screen is dimmed except around the target view, and
 * the guide's own view is placed next to the target. A tap anywhere calls the click callback, or
 * hides the guide when there is none.
 */
public class GuideView extends FrameLayout {
    /**
     * ARGB value painted over the whole view before the target area is cleared.
     */
    private static final int DIM_COLOR = 0xcc000000;

    /**
     * Side of the target on which onLayout places the custom view; BOTTOM falls to the default
     * branch there.
     */
    public enum Direction {LEFT, TOP, RIGHT, BOTTOM}

    /**
     * How onDraw cuts the highlight; NONE leaves the whole screen dimmed.
     */
    public enum Shape {CIRCULAR, RECTANGULAR, NONE}

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View targetView;
    private View customGuideView;
    /**
     * These defaults hold when the Builder does not set them: guide below the target, circular
     * hole.
     */
    private Direction direction = Direction.BOTTOM;
    private Shape shape = Shape.CIRCULAR;
    /**
     * Zero makes onDraw derive the radius from the target's size.
     */
    private int radius;
    private OnClickCallback onClickCallback;
    /**
     * Set by show and cleared by hide, so a repeated call of either returns at once.
     */
    private boolean showing;

    private GuideView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; clearing this flag lets the dim layer be drawn.
        setWillNotDraw(false);
        // With a software layer the CLEAR mode in onDraw erases only this view's own pixels, so
        // the activity below shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                } else {
                    hide();
                }
            }
        });
    }

    private ViewGroup getRoot() {
        // The Builder's context must be an Activity for this cast; adding to the decor view puts
        // the guide above all of the activity's content.
        return (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
    }

    public void show() {
        if (showing || targetView == null) return;
        showing = true;
        // The custom view is added only if it has no parent yet, because addView throws for a view
        // that is already attached.
        if (customGuideView != null && customGuideView.getParent() == null) {
            addView(customGuideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        getRoot().addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (!showing) return;
        showing = false;
        getRoot().removeView(this);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Hides the guide and lets go of the views it holds.
     */
    public void release() {
        // Hiding first takes the guide off the decor view before its children and references are
        // dropped; afterwards show returns at once because targetView is null.
        hide();
        removeAllViews();
        targetView = null;
        customGuideView = null;
        onClickCallback = null;
    }

    /** The target's bounds in this view's coordinates. */
    private RectF targetBounds() {
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Both locations are in window coordinates, so their difference is the target's offset
        // inside this view: a target at (100, 400) and a guide at (0, 50) give a box starting at
        // (100, 350).
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        return new RectF(left, top, left + targetView.getWidth(), top + targetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The custom view has already been measured by the FrameLayout pass; here it is only
        // placed.
        if (customGuideView == null || targetView == null) return;
        RectF target = targetBounds();
        int w = customGuideView.getMeasuredWidth();
        int h = customGuideView.getMeasuredHeight();
        float x;
        float y;
        // Each case lines one edge of the guide up with one edge of the target, e.g. TOP with
        // target top 350 and a guide 120 high gives y = 230, so the guide ends where the target
        // begins.
        switch (direction) {
            case LEFT:
                x = target.left - w;
                y = target.top;
                break;
            case TOP:
                x = target.left;
                y = target.top - h;
                break;
            case RIGHT:
                x = target.right;
                y = target.top;
                break;
            default:
                x = target.left;
                y = target.bottom;
                break;
        }
        // Keeps the guide inside this view: LEFT with target.left 40 and w 200 gives x = -160,
        // which is raised to 0; a guide wider than the view also ends at 0.
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        // Laying the child out again overrides the place super.onLayout gave it.
        customGuideView.layout((int) x, (int) y, (int) x + w, (int) y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        // Without a target, or with NONE, the whole screen stays dimmed.
        if (targetView == null || shape == Shape.NONE) return;
        RectF target = targetBounds();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (shape == Shape.CIRCULAR) {
            // The default is half the longer side: an 80x40 target gives 40, so the circle fits
            // the width and reaches 20 px above and below.
            float r = radius > 0 ? radius : Math.max(target.width(), target.height()) / 2f;
            canvas.drawCircle(target.centerX(), target.centerY(), r, paint);
        } else {
            canvas.drawRect(target, paint);
        }
        // Resetting the mode keeps later draws with this paint from erasing.
        paint.setXfermode(null);
    }

    /**
     * Every setter writes straight into the one GuideView made in the constructor, so build
     * returns that same instance and setters called after build still change it.
     */
    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setCustomGuideView(View customGuideView) {
            // The replaced custom view is taken out of the guide; the new one is only added when
            // show runs.
            if (guideView.customGuideView != null) {
                guideView.removeView(guideView.customGuideView);
            }
            guideView.customGuideView = customGuideView;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(Shape shape) {
            guideView.shape = shape;
            return this;
        }

        /**
         * Radius in pixels of a circular highlight; without it the circle just covers the target.
         */
        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setOnClickCallback(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
