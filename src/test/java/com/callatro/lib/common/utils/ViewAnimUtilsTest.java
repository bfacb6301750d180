/*
 * Tests that a fade-out's listener is told the animation ended in two cases: when a fade-in is
 * asked for in the same frame, and when a fade-in comes after the fade-out has started to lower
 * alpha. The counter counts every end, so each case must add exactly one.
 */
package com.callatro.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.callatro.smartcam.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The battery camera's page sets its alarm count when the count's fade-out ends. */
@RunWith(AppTestRunner.class)
public class ViewAnimUtilsTest {

    @Test
    public void aFadeOutTellsItsEndAlsoWhenAFadeInIsAskedInTheSameFrameOrCutsItShort() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View count = new View(page);
        page.setContentView(count);
        // A one-element array, so the anonymous listener can raise the count.
        int[] ends = new int[1];
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        };

        ViewAnimUtils.fadeOut(count, 500, listener);
        ViewAnimUtils.fadeIn(count, 1000);
        // Two seconds is longer than both durations, so every pending animation has ended before
        // the count is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ends[0]);

        ViewAnimUtils.fadeOut(count, 500, listener);
        // Runs main looper tasks one by one until the fade-out has lowered alpha below 1, so the
        // following fadeIn meets an animation that is already running.
        while (count.getAlpha() == 1f) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ViewAnimUtils.fadeIn(count, 1000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, ends[0]);
    }
}
