package com.callatro.lib.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fade animations of views.
 */
public class ViewAnimUtils {

    /** Shows the view and fades it in from transparent. */
    public static void fadeIn(View view, int duration) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    /**
     * Fades the view out; the listener hears the end of the fade, also when a later fade of the
     * same view (which shares the view's animator and its listener) cuts it short.
     */
    public static void fadeOut(View view, int duration, final Animator.AnimatorListener listener) {
        // The end action hears a fade that ends, also one merged with a fade asked for in the same
        // frame (whose setListener(null) drops this listener); the listener hears one cut short.
        view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationEnd(animation);
            }
        }).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd(null);
            }
        });
    }

    /** Fades the view in or out over duration ms and leaves it in the given visibility. */
    public static void animateVisibility(final View view, long duration, final int visibility) {
        if (visibility == View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).setListener(null);
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                    view.setAlpha(1f);
                }
            });
        }
    }
}
