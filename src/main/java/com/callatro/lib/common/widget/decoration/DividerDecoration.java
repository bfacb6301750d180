/*
 * Draws a horizontal line under every child of a RecyclerView. getItemOffsets reserves size pixels
 * below each item, and onDraw paints a rectangle of that height into the gap, across the list's
 * width minus its padding and the two margins. The Builder turns dimension resources into pixels
 * as its methods are called.
 */
package com.callatro.lib.common.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line below each item of a vertical list, of one color and size, inset from the left and right.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;

    private DividerDecoration(int color, int size, int marginLeft, int marginRight) {
        paint.setColor(color);
        this.size = size;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets space, so the first item has no line above it and the last item has
        // one below it.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        // Example: width 1080, no padding and margins 48 and 16 give a line from x 48 to 1064.
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts below the child's bottom margin, which is the top of the gap
            // getItemOffsets reserved.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0, a fully transparent color, if color is never called.
         */
        private int color;
        /**
         * One pixel unless sizeResId sets it; all sizes here are pixels, not dp.
         */
        private int size = 1;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder sizeResId(int dimenRes) {
            // getDimensionPixelSize rounds to whole pixels and gives at least 1 for a non-zero
            // dimension.
            this.size = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder marginResId(int leftDimenRes, int rightDimenRes) {
            this.marginLeft = context.getResources().getDimensionPixelSize(leftDimenRes);
            this.marginRight = context.getResources().getDimensionPixelSize(rightDimenRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(color, size, marginLeft, marginRight);
        }
    }
}
