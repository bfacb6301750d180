/*
 * Popup that shows a running time on a TimeView beside an anchor. Each show starts the StopWatch
 * from the stored time and subscribes a callback that writes the stopwatch's elapsed milliseconds
 * to the view. Dismiss cancels that subscription. Calling updateTime before dismiss, or calling
 * setTime, sets the base that the next show resumes from.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.e_2;
import b.l;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;

import java.util.concurrent.TimeUnit;

/**
 * 计时器弹出框
 */

public class TimerPopWindow extends RelativePopupWindow
{
    private StopWatch stopWatch;
    private Context context;
    private TimeView timeView;
    private long time;
    private l subscription;


    public TimerPopWindow(Context context)
    {
        this.context = context;
        initView();
    }

    private void initView()
    {
        stopWatch = new StopWatch();
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) AppContext.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null)
        {
            view = inflater.inflate(R.layout.common_recoder_timer_pop, null);
            timeView = (TimeView) view.findViewById(R.id.timeview);
        }
        // If the inflater was missing, the content view is null, and then showOnAnchor and dismiss
        // only log.
        setContentView(view);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y)
    {
        View popUpContentView = getContentView();
        if (popUpContentView != null)
        {
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);
            // Shows the base time at once, before the first periodic refresh.
            timeView.setTime(time);
            stopWatch.start(time);
            // 每秒刷新一次显示的时间
            subscription = e_2.a(1L, TimeUnit.SECONDS, b.a.b.a_2.a()).a(new b.c.b_2()
            {
                @Override
                public void call(final Object t)
                {
                    refreshTime((Long) t);
                }

                // Ignores the tick value; the displayed time always comes from the stopwatch.
                public void refreshTime(final Long tick)
                {
                    timeView.setTime(stopWatch.getElapsed());
                }
            }, new b.c.b_2()
            {
                @Override
                public void call(Object throwable)
                {
                    onError((Throwable) throwable);
                }

                public void onError(Throwable throwable)
                {
                    com.f.a.f.a(throwable, "TimerPopWindow--subscriptionTime throwable = ");
                }
            });
        }
        else
        {
            com.f.a.f.b("TimerPopWindow-- showOnAnchor getContentView == null", new Object[0]);
        }
    }

    public void updateTime()
    {
        // Copies the view's current time into the base used by the next show.
        time=timeView.getTime();
    }

    @Override
    public void dismiss()
    {
        View popUpContentView = getContentView();
        if (popUpContentView != null)
        {
            super.dismiss();
            stopWatch.resetIfStopped();
            // Unsubscribes only a live subscription, so a repeated dismiss, or one with no prior
            // show, leaves it alone.
            if (subscription != null && !subscription.isUnsubscribed())
            {
                subscription.unsubscribe();
            }
        }
        else
        {
            com.f.a.f.b("TimerPopWindow-- dismiss getContentView == null", new Object[0]);
        }
    }

    public void setTime(long time)
    {
        // Sets the base in milliseconds from which the next show starts both the display and the
        // stopwatch.
        this.time = time;
    }
}
