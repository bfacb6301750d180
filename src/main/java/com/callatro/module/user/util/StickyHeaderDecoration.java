/*
 * Draws group headers for a RecyclerView whose items are grouped by HeaderProvider keys.
 * getItemOffsets reserves headerHeight above the first item of each group, meaning position 0 or a
 * key that differs from the previous one. onDraw paints each visible group-start header in place.
 * onDrawOver paints a header for the first visible child of each group, which keeps the top
 * group's header pinned and lets the next group push it up. Items keyed "-1" get no header
 * anywhere. The items list is used only to drop the slot for PhotoInfo entries whose date is
 * empty.
 */
package com.callatro.module.user.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.callatro.lib.common.utils.DeviceUtil;
import com.callatro.module.user.R;
import com.callatro.module.user.photo.PhotoInfo;

import java.util.List;

/**
 * Draws a group header above the first item of each group and keeps the
 * header of the topmost group pinned while scrolling.
 */
public class StickyHeaderDecoration<T> extends RecyclerView.ItemDecoration {
    private HeaderProvider provider;
    private Paint dividerPaint;
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;

    /**
     * Both are pixel sizes from dimension resources. Header text is drawn textPadding above the
     * band's bottom and twice textPadding in from the left edge.
     */
    private int headerHeight, textPadding;
    /**
     * Read only in getItemOffsets, and only for the PhotoInfo empty-date check.
     */
    private List<T> items;

    /**
     * Supplies the group key and header text for an adapter position.
     * A key of "-1" means the item has no header.
     */
    public interface HeaderProvider {
        String getHeaderKey(int position);
        String getHeaderText(int position);
    }

    public StickyHeaderDecoration(List<T> items, Context context, HeaderProvider provider) {
        Resources resources = context.getResources();
        this.provider = provider;
        this.items = items;
        initPaints(resources, context);
    }

    private void initPaints(Resources resources, Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.common_line_gray));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DeviceUtil.dip2px(context, 16.0F));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = new Paint.FontMetrics();

        headerHeight = resources.getDimensionPixelSize(R.dimen._24dip);
        textPadding = resources.getDimensionPixelSize(R.dimen._6dip);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        if(provider.getHeaderKey(position).equals("-1")) {
            return;
        }
        // Position 0 always starts a group, so the first item gets a header slot whatever its key.
        if(position == 0 || isHeaderPosition(position)) {
            outRect.top = headerHeight;
            int temp = items.size();
            // The bounds check keeps items.get from throwing when the adapter position falls
            // outside the list.
            if (position >= 0 && position < temp) {
                if (items.get(position) instanceof PhotoInfo) {
                    // A PhotoInfo with an empty date title gets no header slot, even when it starts a
                    // group.
                    if (((PhotoInfo) items.get(position)).getDate().equals("")) {
                        outRect.top = 0;
                    }
                }
            }
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth()-parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for(int layoutPos = 0; layoutPos < childCount; layoutPos++){
            View child = parent.getChildAt(layoutPos);
            final int position = parent.getChildAdapterPosition(child);
            String key = provider.getHeaderKey(position);
            if(key.equals("-1")){
                continue;
            }
            String headerText = provider.getHeaderText(position).toUpperCase();
            // Items with empty header text get no header band.
            if(headerText.equals("")){
                c.drawRect(left, child.getTop(), right, child.getTop(), dividerPaint);
                continue;
            }
            if(position == 0 || isHeaderPosition(position)){
                float top1 = child.getBottom();
                // The band never rises above the top edge. With headerHeight 72, a child top of
                // 300 gives a band from 228 to 300 inside the reserved gap. A child top of 20
                // gives a band from 0 to 72 instead.
                float headerBottom = Math.max(headerHeight, child.getTop());
                int itemCount = state.getItemCount();
                if(position + 1 < itemCount) {
                    String nextKey = provider.getHeaderKey(position + 1);
                    // When the next item starts another group and this child's bottom is above the
                    // band's bottom, the band follows the child's bottom. For example, a bottom of
                    // 50 gives a band from -22 to 50, so the header slides off.
                    if (!nextKey.equals(key)
                            && (top1 < headerBottom)) {
                        headerBottom = top1;
                    }
                }
                top1 = child.getTop();
                int height = headerHeight;
                float bottom = child.getTop();
                c.drawRect(left, headerBottom - headerHeight, right, headerBottom, dividerPaint);
                c.drawText(headerText, left + textPadding * 2, headerBottom - textPadding, textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        float textSize = textPaint.getTextSize();
        float descent = fontMetrics.descent;
        // Starting at "-1" makes the first visible child with a real key always draw. Later
        // children with the same key are skipped, so each group draws once per frame.
        String preKey = "-1";
        for(int layoutPos = 0; layoutPos < childCount; layoutPos++){
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            String key = provider.getHeaderKey(position);
            if(key.equals("-1")){
                preKey = key;
                continue;
            }
            // Comparing with the previous visible child rather than the previous adapter position
            // means only the topmost child of each group gets the pinned header.
            if(key.equals(preKey)){
                continue;
            }
            preKey = key;
            String headerText = provider.getHeaderText(position).toUpperCase();
            if(TextUtils.isEmpty(headerText)){
                continue;
            }
            float top = child.getBottom();
            // Uses the same clamp and push-up rules as onDraw, but draws over the items so the
            // pinned header covers content scrolling under it.
            float headerBottom = Math.max(headerHeight, child.getTop());
            if(position+1 < itemCount){
                String nextKey = provider.getHeaderKey(position+1);
                if(!nextKey.equals(key)
                        && (top < headerBottom)){
                    headerBottom = top;
                }
            }
            c.drawRect(left, headerBottom - headerHeight, right, headerBottom, dividerPaint);
            c.drawText(headerText, left + textPadding * 2, headerBottom- textPadding, textPaint);
        }
    }

    /**
     * Only adjacent keys are compared, so two runs with the same key that are separated by another
     * key count as separate groups.
     */
    private boolean isHeaderPosition(int position) {
        if(position == 0) {
            return true;
        }
        String prevKey = provider.getHeaderKey(position - 1);
        String currentKey = provider.getHeaderKey(position);
        return !prevKey.equals(currentKey);
    }
}
