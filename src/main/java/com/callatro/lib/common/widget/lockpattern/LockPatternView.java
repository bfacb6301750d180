/*
 * Turns one touch stroke into an ordered list of cells and draws it. onTouchEvent clears the old
 * pattern on touch down, adds each dot under the finger that is not used yet, and on lift hands a
 * copy of the list to the listener. onDraw joins the cells in order, draws a line from the last
 * cell to the finger while it is down, and colors the used dots. The list, the touch point and the
 * display mode are shared by both paths on the UI thread; a clear posted by clearPatternDelayed
 * resets the list and the mode unless it is cancelled or replaced first.
 */
package com.callatro.lib.common.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots that the user joins with one stroke. The listener hears the start of a stroke
 * and the finished pattern; setPattern(DISPLAY_ERROR) shows the last stroke in the error color.
 */
public class LockPatternView extends View {
    /** Display mode: the pattern in the normal color. */
    public static final int DISPLAY_DEFAULT = 0x1F;
    /** Display mode: the pattern in the error color. */
    public static final int DISPLAY_ERROR = 0x21;

    private static final int COLOR_NORMAL = 0xffcccccc;
    private static final int COLOR_SELECTED = 0xff4bd763;
    private static final int COLOR_ERROR = 0xffe64340;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cells in the order they were joined; hit refuses used cells, so each cell appears at most
     * once.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };
    private OnPatternListener listener;
    private boolean tactileFeedback;
    private int displayMode = DISPLAY_DEFAULT;
    /**
     * -1 means no finger is down, and onDraw then skips the line to the finger; onDraw checks only
     * touchX.
     */
    private float touchX = -1;
    private float touchY = -1;

    /**
     * One dot of the grid.
     */
    public static final class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** 0 to 8, row by row. */
        public int getIndex() {
            return row * 3 + column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    /**
     * @param displayMode DISPLAY_DEFAULT or DISPLAY_ERROR
     */
    public void setPattern(int displayMode) {
        // The mode only recolors the current lines and dots, and it lasts until the next clear; a
        // new touch down also clears.
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPatternDelayed(long delayMillis) {
        // Removing the pending clear first keeps only the latest request, so two calls clear once,
        // after the later delay.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    public void cancelClearPattern() {
        removeCallbacks(clearRunnable);
    }

    private void clearPattern() {
        pattern.clear();
        displayMode = DISPLAY_DEFAULT;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // The grid is a square of the shorter side, centered in the view: a 300 by 400 view gets
        // 100 px cells, and the top row's centers sit at y 50 + 50 = 100.
        return (getWidth() - cellSize() * 3) / 2f + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2f + cellSize() * (row + 0.5f);
    }

    /** The cell whose dot is under the point, or null. */
    private Cell hit(float x, float y) {
        // A touch counts within a third of a cell from a dot's center, so the gaps between dots
        // select nothing; a used cell gives null just as a miss does.
        float radius = cellSize() / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) < radius) {
                    for (Cell c : pattern) {
                        if (c.row == row && c.column == column) return null;
                    }
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke starts from an empty pattern and the default mode, which drops any
                // error display left from the last attempt.
                clearPattern();
                if (listener != null) listener.onPatternStart();
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                Cell cell = hit(touchX, touchY);
                if (cell != null) {
                    // Cells are appended in drawing order, the order LockPatternUtil hashes, so
                    // the same dots joined in another order make a different pattern.
                    pattern.add(cell);
                    if (tactileFeedback) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Clearing touchX ends the line to the finger; the pattern itself stays drawn
                // until a clear or the next stroke.
                touchX = -1;
                invalidate();
                if (listener != null && !pattern.isEmpty()) {
                    // The listener gets a copy, so a later clear does not empty the list it holds;
                    // a stroke that joined no dot reports nothing.
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                return true;
            // Other actions, such as cancel, are consumed and change nothing.
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any mode other than DISPLAY_ERROR draws lines and used dots in the selected color.
        int lineColor = displayMode == DISPLAY_ERROR ? COLOR_ERROR : COLOR_SELECTED;
        // The stroke width scales with the cell, so 100 px cells get 5 px lines; the same paint
        // then fills the dots.
        paint.setStrokeWidth(cellSize() / 20f);
        paint.setColor(lineColor);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // Drawn only while a finger is down and at least one dot has been joined.
        if (touchX >= 0 && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = false;
                for (Cell c : pattern) {
                    if (c.row == row && c.column == column) selected = true;
                }
                paint.setColor(selected ? lineColor : COLOR_NORMAL);
                // A dot's radius is an eighth of a cell, smaller than the third of a cell that hit
                // accepts, so a touch a little outside the drawn dot still selects it.
                canvas.drawCircle(centerX(column), centerY(row), cellSize() / 8f, paint);
            }
        }
    }
}
