/*
 * Renders an elapsed-time readout as a red dot followed by "HH:MM:SS" text, centered on a
 * translucent dark background. setTime splits a millisecond count into fields and invalidates the
 * view. onDraw then clears the shared StringBuilder, draws the dot, appends each zero-padded field
 * in order and draws the assembled text. The text's width is cached across frames so that small
 * width changes don't make it shift sideways.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.callatro.lib.common.utils.DeviceUtil;

public class TimeView extends View {

    /**
     * A single Paint is reused for the dot and the text, so each draw step sets its own color
     * first.
     */
    private Paint paint;
    private long time;

    private int hours = 00;
    private int minutes = 12;
    private int seconds = 34;
    private int centiseconds = 45;

    private int textColor = Color.parseColor("#ffffff");
    /**
     * Cached text width used for horizontal centering; it starts at 0 and only drawTimeText
     * replaces it.
     */
    private int textWidth;
    private int offsetX = 0;
    private int offsetY = 0;
    Rect textBounds;
    StringBuilder text = new StringBuilder();

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        setTime(0);
        setBackgroundColor(Color.parseColor("#90000000"));
    }

    public void setTime(long time) {

        this.time = time;

        // Example: 3,723,450 ms gives 1 hour, 2 minutes, 3 seconds and 45 centiseconds; hours are
        // not wrapped at 24.
        minutes = (int) this.time / 1000 / 60 % 60;
        hours = (int) this.time / 1000 / 60 / 60;
        seconds = (int) this.time / 1000 % 60;
        centiseconds = (int) this.time % 1000 / 10;

        invalidate();
    }

    public long getTime() {
        return this.time;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clearing is required because the appends below add to the same builder on every frame.
        text.delete(0, text.length());

        // This call order builds the text left to right: hours, then minutes, then seconds.
        drawDot(canvas);
        appendHours(canvas);
        appendMinutes(canvas);
        appendSeconds(canvas);
        drawTimeText(canvas);

    }

    private void drawTimeText(Canvas canvas) {

        paint.setColor(textColor);
        // Text size scales with the view, so a 700 px wide view gets 100 px text.
        paint.setTextSize(getWidth() * 1 / 7);
        paint.getTextBounds(text.toString(), 0, text.length(), textBounds);

        int width = textBounds.width();
        int offsetwidth = Math.abs(width - textWidth);
        // Refresh the cached width only when it differs by more than 3 dp
        if (DeviceUtil.px2dip(getContext(), offsetwidth) > 3) {

            textWidth = width;
        }

        int height = textBounds.height();
        // Centers using the cached width rather than this frame's width, then shifts 10 px right.
        int X = (getWidth() / 2 - textWidth / 2) + 10;
        // Adding half the text bounds height to the vertical center places the baseline so the
        // text sits roughly centered.
        int Y = getHeight() / 2 + height / 2;
        canvas.drawText(text.toString(), X, Y, paint);

    }

    private void drawDot(Canvas canvas) {

        paint.setColor(Color.RED);
        // The x position is 20 dp, while the radius is 10 raw pixels.
        canvas.drawCircle(DeviceUtil.dip2px(getContext(), 20.0F), getHeight() / 2, 10, paint);

    }

    private void appendHours(Canvas canvas) {

        String hoursString = String.valueOf(hours);
        if (hours < 10) {

            // Pads to two digits; values of 100 hours or more print every digit.
            hoursString = "0" + hoursString + ":";

        } else {

            hoursString = hoursString + ":";
        }
        text.append(hoursString);

    }

    private void appendMinutes(Canvas canvas) {

        String minutesString = String.valueOf(minutes);
        if (minutes < 10) {

            minutesString = "0" + minutesString+":";

        } else {

            minutesString = minutesString+":";
        }
        text.append(minutesString);

    }

    private void appendSeconds(Canvas canvas) {

        String secondsString = String.valueOf(seconds);
        if (seconds < 10) {

            // Seconds get no trailing colon, so the text ends like "01:02:03".
            secondsString = "0" + secondsString;
        }
        text.append(secondsString);
    }

}
