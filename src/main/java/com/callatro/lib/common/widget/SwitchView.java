/*
 * State is a single boolean that only setOpened changes, and each change is followed by a redraw.
 * onDraw reads that boolean to pick the track color and the end where the thumb sits.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap does not change the state by itself: it asks the listener with
 * onSwitchOn/onSwitchOff, and the listener sets the state with setOpened once the change is done.
 * Without a listener a tap toggles the state.
 */
public class SwitchView extends View {
    private static final int COLOR_ON = 0xff4bd763;
    private static final int COLOR_OFF = 0xffcccccc;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private SwitchStateListener listener;

    public interface SwitchStateListener {
        void onSwitchOn(SwitchView view);

        void onSwitchOff(SwitchView view);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    setOpened(!opened);
                } else if (opened) {
                    listener.onSwitchOff(SwitchView.this);
                } else {
                    listener.onSwitchOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48x28 dp, which is 96x56 px at density 2; resolveSize keeps this unless the
        // parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height rounds the track's ends and sets the thumb's centre one radius in from
        // the edge: 96x56 gives radius 28, a thumb centre at x 28 when off or 68 when on, and a
        // thumb radius of 22.4.
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float thumbX = opened ? w - radius : radius;
        canvas.drawCircle(thumbX, radius, radius * 0.8f, paint);
    }
}
