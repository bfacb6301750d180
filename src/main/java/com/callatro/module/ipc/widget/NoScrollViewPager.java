/*
 * ViewPager whose swiping can be switched off through setNoScroll while page changes from code
 * still work; its one-argument setCurrentItem jumps without animation.
 */
package com.callatro.module.ipc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager
{
	private boolean noScroll = false;

	public NoScrollViewPager(Context context)
	{
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll)
	{
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y)
	{
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			default:
				break;
		}
		// With noScroll set, both touch handlers return false without calling the pager's own
		// handling, so touches go to the children and no drag ever starts.
		return (!noScroll) && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return (!noScroll) && super.onInterceptTouchEvent(event);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item)
	{
		// Unlike the default, setCurrentItem(i) acts like setCurrentItem(i, false).
		super.setCurrentItem(item, false);
	}
}
