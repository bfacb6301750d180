/*
 * Navigates the ARouter route with a url extra and checks that it starts WebActivity, then builds
 * that activity from the same intent and checks that its WebView loaded exactly the given URL.
 */
package com.callatro.lib.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.smartcam.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WebActivityTest {

    @Test
    public void webRouteOpensThePageGivenAsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/web/Web").withString("url", "http://127.0.0.1:8888/help/camera").navigation();
        // Robolectric records the start instead of launching, so the activity is built by hand
        // from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8888/help/camera", shadowOf(web).getLastLoadedUrl());
    }
}
