/*
 * onTouchEvent maps the finger's y to one of the 27 labels by equal-height slots and reports each
 * new one once. onDraw draws the labels in those same slots and highlights the selected one. The
 * two share selected, which goes back to -1 when the finger lifts.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of index letters (A to Z and #). Touching or sliding over it tells the listener which
 * letter is under the finger.
 */
public class WaveSideBar extends View {
    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    private int selected = -1;

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    public WaveSideBar(Context context) {
        super(context);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting or cancelling clears the highlight without calling the listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            invalidate();
            return true;
        }
        // With a height of 540 each slot is 20 px, so y = 95 gives index 4, "E"; a y above or
        // below the view is clamped to the first or last label.
        int index = (int) (event.getY() / getHeight() * INDEXES.length);
        index = Math.max(0, Math.min(INDEXES.length - 1, index));
        // Only a change of slot reaches the listener, so sliding within one label does not repeat
        // it.
        if (index != selected) {
            selected = index;
            invalidate();
            if (listener != null) {
                listener.onSelectIndexItem(INDEXES[index]);
            }
        }
        // Returning true for every event, the down included, keeps the move events coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / INDEXES.length;
        paint.setTextSize(itemHeight * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < INDEXES.length; i++) {
            paint.setColor(i == selected ? 0xff4bd763 : Color.GRAY);
            // Text at 0.7 of the slot height with its baseline at 0.8 of the slot keeps each label
            // inside its own slot.
            canvas.drawText(INDEXES[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }
}
