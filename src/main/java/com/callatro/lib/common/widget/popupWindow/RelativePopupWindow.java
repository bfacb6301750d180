/*
 * Places its content beside an anchor view at a chosen vertical and horizontal alignment. It turns
 * the mode codes into offsets for a drop-down show, which measures from the anchor's bottom-left
 * corner. The verticalOffset field, set by setVerticalOffset or measureHeight, affects only
 * vertical mode 3.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 自定义popupwindow，可实现内容位于anchor不同横向纵向位置。
 */

public class RelativePopupWindow extends PopupWindow
{

    // y方向的附加偏移量
    private int verticalOffset;

    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y)
    {
        // 先测量内容尺寸
        View popUpContentView = getContentView();
        popUpContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popUpWidth = popUpContentView.getMeasuredWidth();
        int popUpHeight = popUpContentView.getMeasuredHeight();
        // The anchor is not re-measured here, so these are its sizes from its last measure pass.
        int anchorHeight = anchor.getMeasuredHeight();
        int anchorWidth = anchor.getMeasuredWidth();
        // Vertical Position
        switch (vertPos)
        {
            // Vertical modes work as follows: 0 centres the popup on the anchor, 1 puts it above,
            // 3 aligns the top edges, and 4 aligns the bottom edges. An unlisted value such as 2
            // leaves it below the anchor.
            case 0:
                // 垂直居中
                y -= anchorHeight / 2 + popUpHeight / 2;
                break;
            case 1:
                y -= popUpHeight + anchorHeight;
                break;
            case 3:
                y -= anchorHeight;
                if (getVerticalOffset() > 0)
                {
                    // y方向偏移一半的verticalOffset
                    y += (getVerticalOffset() / 2);
                }
                break;
            case 4://底部-底部
                y -= popUpHeight;
                break;
        }
        // Horizontal Position
        switch (horizPos)
        {
            case 0:
                // For example, an anchor 100 wide, a popup 60 wide and x 0 give x = 50 - 30 = 20,
                // which centres the popup. Mode 1 puts it left of the anchor, 2 right of it, and 4
                // aligns the right edges; other values align the left edges.
                x += anchorWidth / 2 - popUpWidth / 2;
                break;
            case 1:
                x -= popUpWidth;
                break;
            case 4://右-右
                x -= (popUpWidth - anchorWidth);
                break;
            case 2:
                x += anchorWidth;
                break;
        }
        com.f.a.f.a("RelativePopupWindow--showOnAnchor x=" + x + ",y=" + y + ",anchorWidth=" + anchorWidth + ",anchorHeight=" + anchorHeight);
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
    }

    /**
     * Measures the given view without constraints and stores its height as verticalOffset, so a
     * later mode 3 show moves down by half of it.
     */
    public int measureHeight(View anchor)
    {
        anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        verticalOffset = anchor.getMeasuredHeight();
        return verticalOffset;
    }

    public void setVerticalOffset(int verticalOffset)
    {
        this.verticalOffset = verticalOffset;
    }

    public int getVerticalOffset()
    {
        return verticalOffset;
    }

}
