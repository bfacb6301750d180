/*
 * Draws a battery icon whose fill follows a power percentage, either lying on its side with the
 * terminal on the right or standing upright with the terminal on top. Colours, orientation and
 * starting power come from the Battery styleable attributes. onMeasure caches width and height for
 * the drawing routines, and onDraw picks the routine from orientation. setPower and setColor store
 * the new value and call invalidate so the next draw shows it.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.callatro.lib.common.R;

public class BatteryView extends View {
    private int frameColor;
    private int backgroundColor;
    private int batteryColor;
    private int width;
    private int height;
    private int power = 100;

    // 0 = horizontal
    // 1 = vertical
    private int orientation;

    /**
     * With this constructor the colour fields keep 0, which Android reads as fully transparent,
     * and orientation stays horizontal.
     */
    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every colour falls back to opaque white, orientation to 0 and power to 100.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Battery);
        frameColor = a.getColor(R.styleable.Battery_frameColor, 0xffffffff);
        backgroundColor = a.getColor(R.styleable.Battery_backgroundColor, 0xffffffff);
        batteryColor = a.getColor(R.styleable.Battery_batteryColor, 0xffffffff);
        orientation = a.getInt(R.styleable.Battery_batteryOrientation, 0);
        power = a.getInt(R.styleable.Battery_batteryPower, 100);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only 0 takes the horizontal path; every other value is drawn upright, not just 1.
        if (orientation == 0) {
            drawHorizontal(canvas);
        } else {
            drawVertical(canvas);
        }

    }

    private void drawHorizontal(Canvas canvas) {
        Paint paint = new Paint();
        int left = 0;
        int top = 0;
        int right = width;
        int bottom = height;

        RectF rect = new RectF(left, top, right, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);

        paint.setColor(frameColor);
        paint.setStyle(Style.STROKE);
        // Stroke width is a twentieth of the width and the frame inset a quarter of that, so width
        // 200 gives a stroke of 10 and an inset of 2.5.
        float frameWidth = width / 20f;
        float lineHeight = frameWidth / 4;
        paint.setStrokeWidth(frameWidth);

        // The right edge stops a further stroke width short so the terminal drawn last fills the
        // final frameWidth pixels.
        RectF frameRect = new RectF(lineHeight, lineHeight, width - frameWidth - lineHeight, height - lineHeight);
        canvas.drawRoundRect(frameRect, 1, 1, paint);

        paint.setStrokeWidth(0);
        paint.setStyle(Style.FILL);
        // Example: width 200, power 50 gives (200 - 30 - 2) * 50 / 100 = 84. This is the fill's
        // width from its left edge at 11, so a full battery ends at 179, inside the frame.
        float powerWidth = (width - 3 * frameWidth - 2) * power / 100;
        RectF powerRect = new RectF(frameWidth + 1,
                frameWidth + 1,
                frameWidth + 1 + powerWidth,
                height - frameWidth - 1);
        // A charge at or below 20 is filled red whatever batteryColor is; the upright drawing has
        // no such case.
        if (power <= 20) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(batteryColor);
        }
        canvas.drawRect(powerRect, paint);

        RectF powerHead = new RectF(width - frameWidth, height * 0.25f, width, height * 0.75f);
        paint.setColor(frameColor);
        canvas.drawRoundRect(powerHead, 1, 1, paint);
    }

    private void drawVertical(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(frameColor);
        paint.setStyle(Style.STROKE);
        // Sizes come from the height: height 200 gives a stroke of 10, an inset of 5 and a
        // terminal height of (int)(10.5) = 10.
        float frameHeight = height / 20f;
        float lineWidth = frameHeight / 2;
        paint.setStrokeWidth(frameHeight);
        float powerHeadHeight = 0.5f + frameHeight;
        int powerHead = (int) powerHeadHeight;
        RectF frameRect = new RectF(lineWidth, lineWidth + powerHead, width - lineWidth, height - lineWidth);
        canvas.drawRect(frameRect, paint);

        paint.setStrokeWidth(0);
        float powerHeightNoFrame = height - powerHead - frameHeight;
        // This is the empty part above the fill: with height 200 the body spans 180, so power 50
        // leaves 90 empty and the fill runs from y 110 to 190.
        float powerHeight = (100 - power) * powerHeightNoFrame / 100;

        RectF powerRect = new RectF(frameHeight, frameHeight + powerHead + powerHeight, width - frameHeight, height - frameHeight);
        // The fill and terminal reuse the paint still set to frameColor.
        paint.setStyle(Style.FILL);
        canvas.drawRect(powerRect, paint);

        RectF powerHeadRect = new RectF(width / 4f, 0, width * 0.75f, powerHead);
        canvas.drawRect(powerHeadRect, paint);
    }

    public void setColor(int color) {
        this.frameColor = color;
        invalidate();
    }

    public int getPower() {
        return power;
    }

    /**
     * A negative value is replaced by 100 and draws as full; other values are stored unchanged.
     */
    public void setPower(int power) {
        this.power = power;
        if (this.power < 0) {
            this.power = 100;
        }

        invalidate();
    }

}
