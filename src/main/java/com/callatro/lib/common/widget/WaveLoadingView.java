/*
 * The animator runs from 0 to 1 over and over with a linear interpolator, and each frame stores
 * the fraction in shift and redraws. onDraw turns shift into the sideways phase of a sine wave and
 * progress into the height of its baseline, all clipped to a circle. setProgressValue clamps and
 * redraws, while start and cancel drive the animator, and detaching cancels it so that updates
 * stop invalidating the view.
 */
package com.callatro.lib.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A circle that fills with a wave up to the progress value (0 to 100). While the animation runs
 * the wave moves sideways, one wave length per animation duration.
 */
public class WaveLoadingView extends View {
    private static final int COLOR_WAVE = 0xff4bd763;
    private static final int COLOR_BORDER = 0xffcccccc;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path clip = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int progress;
    private float shift;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shift = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setProgressValue(int progress) {
        // Values outside 0 to 100 are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setAnimDuration(long duration) {
        animator.setDuration(duration);
    }

    public void startAnimation() {
        // The isStarted check stops a second call from starting the cycle over.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 2f;
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        // The level is the baseline's y measured from the top: with h 200 and progress 30 it is
        // 200 - 60 = 140.
        float level = h - h * progress / 100f;
        // At 0 or 100 the surface is flat; otherwise the amplitude is one twentieth of the height,
        // 10 px for h 200.
        float amplitude = progress == 0 || progress == 100 ? 0 : h / 20f;
        wave.reset();
        // Starting and ending the path at the bottom edge means closing it fills everything below
        // the wave.
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // x / w spans one period across the width, and shift adds up to one more period, so
            // one animation cycle moves the wave by the full width; points are taken every 4 px.
            double angle = 2 * Math.PI * (x / w + shift);
            wave.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wave.lineTo(w, h);
        wave.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_WAVE);
        canvas.drawPath(wave, paint);
        // The clip is restored before the border is drawn, and the 2 px outline sits 1 px inside
        // the radius so it stays within the view.
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(COLOR_BORDER);
        canvas.drawCircle(w / 2f, h / 2f, radius - 1, paint);
    }
}
