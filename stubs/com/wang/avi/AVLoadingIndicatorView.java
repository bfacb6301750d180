// Stand-in for AVLoadingIndicatorView (com.wang.avi.AVLoadingIndicatorView), which is not served by Maven Central: a
// loading indicator, here the platform's spinning ProgressBar, that fades in and out.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void smoothToShow() {
        animate().cancel();
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f);
    }

    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
