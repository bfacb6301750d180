package com.callatro.lib.common.widget.bnvex;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The page holder under the bottom tabs: pages change only through the tabs, never by swiping,
 * and without the scroll animation.
 */
public class LazyNoSwipeViewPager extends ViewPager {

    public LazyNoSwipeViewPager(Context context) {
        super(context);
    }

    public LazyNoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
