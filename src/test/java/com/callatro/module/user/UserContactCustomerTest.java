/*
 * Checks that the customer-service page opens through its router path with the app name as its
 * title, and that its back button finishes it.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.smartcam.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UserContactCustomerTest {

    @Test
    public void customerServicePageOpensByItsRouteAndBackClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigating by route only records a started intent here, so the page is built from the
        // next started intent.
        ARouter.getInstance().build("/user/UserContactCustomer").navigation();
        UserContactCustomer page = Robolectric.buildActivity(UserContactCustomer.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.app_name), page.toolbarTitle.getText().toString());

        page.toolbarBack.performClick();
        assertTrue(page.isFinishing());
    }
}
