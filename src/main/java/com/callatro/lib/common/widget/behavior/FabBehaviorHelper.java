package com.callatro.lib.common.widget.behavior;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

/**
 * Animations of a floating action button.
 */
public class FabBehaviorHelper {
    private static final long DURATION = 200L;

    /**
     * Shrinks the view to nothing; the listener hears the animation. The view stays laid out, so
     * the listener decides whether to make it invisible at the end.
     */
    public static void hide(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(listener)
                .start();
    }
}
