/*
 * Popup that shows a speaker animation beside an anchor. The animation starts after each show and
 * stops after each dismiss. Both overrides act only when a content view exists, which depends on
 * the layout inflating in the constructor; otherwise they only log.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callatro.lib.common.R;

/**
 * 显示扬声器动画的弹出框
 */

public class SpeakerPopWindow extends RelativePopupWindow
{
    private Context context;
    private AnimationDrawable speakerAnimation;

    public SpeakerPopWindow(Context context)
    {
        this.context = context;
        initView();
    }

    private void initView()
    {
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflater comes from the application context. If it is null, no content view is set
        // and speakerAnimation stays null.
        LayoutInflater inflater = (LayoutInflater) (context.getApplicationContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
        {
            View view = (inflater.inflate(R.layout.common_speaker_pop, null));
            ImageView speaker = (ImageView) view.findViewById(R.id.speaker_anim);
            setContentView(view);
            // This cast needs the drawable of the ImageView in the layout to be an
            // AnimationDrawable.
            speakerAnimation = (AnimationDrawable) speaker.getDrawable();
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y)
    {
        View popUpContentView = getContentView();
        if (popUpContentView != null)
        {
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);
            if (speakerAnimation != null)
            {
                // Starts only once the base class has shown the window, and is skipped when the
                // drawable was never set.
                speakerAnimation.start();
            }
        }
        else
        {
            com.f.a.f.b("SpeakerAnimator-- showOnAnchor getContentView == null", new Object[0]);
        }
    }

    @Override
    public void dismiss()
    {
        View popUpContentView = getContentView();
        if (popUpContentView != null)
        {
            super.dismiss();
            if (speakerAnimation != null)
            {
                // Stops after the window is gone; if there is no content view, neither step runs.
                speakerAnimation.stop();
            }
        }
        else
        {
            com.f.a.f.b("SpeakerAnimator-- dismiss getContentView == null", new Object[0]);
        }
    }
}
