/*
 * Draws nine dots inside a square of the view's shorter side and colors each dot whose cell is in
 * the pattern given to setIndicator. setIndicator copies the cells into its own list and redraws,
 * and onDraw looks each grid position up in that list.
 */
package com.callatro.lib.common.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small 3x3 grid of dots that previews a gesture pattern.
 */
public class LockPatternIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The cells of the previewed pattern; empty shows the bare grid. */
    private final List<LockPatternView.Cell> cells = new ArrayList<>();

    public LockPatternIndicator(Context context) {
        super(context);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Previews pattern in the grid; null clears it.
     */
    public void setIndicator(List<LockPatternView.Cell> pattern) {
        cells.clear();
        if (pattern != null) {
            cells.addAll(pattern);
        }
        invalidate();
    }

    private boolean isSelected(int row, int column) {
        for (LockPatternView.Cell c : cells) {
            if (c.row == row && c.column == column) return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 90 by 120 view gives 30 px cells and dots of radius 6 centered at 15, 45 and
        // 75; the grid is anchored at the top left, not centered.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // The order of the cells and any repeats make no difference here, only whether a
                // cell is present.
                paint.setColor(isSelected(row, column) ? 0xff4bd763 : 0xffcccccc);
                canvas.drawCircle(cell * (column + 0.5f), cell * (row + 0.5f), cell / 5f, paint);
            }
        }
    }
}
