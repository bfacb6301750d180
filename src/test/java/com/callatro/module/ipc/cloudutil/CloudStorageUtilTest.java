/*
 * Checks the plan expiry texts, the expiry test and the hours left on an unpaid order, using start
 * times set relative to now.
 */
package com.callatro.module.ipc.cloudutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callatro.smartcam.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CloudStorageUtilTest {

    /** The start, in seconds, of a plan that began this long ago. */
    private static long startedAgo(int days, int hours) {
        // Seconds since the epoch; the long constants keep days times 86400 from overflowing int.
        return System.currentTimeMillis() / 1000 - days * 86400L - hours * 3600L;
    }

    @Test
    public void aPlanCountsDownInDaysThenInHoursOnItsLastDayThenExpires() {
        assertEquals("Expires in 30 days", CloudStorageUtil.getExpireText(startedAgo(0, 0) + 60, 30));
        // A plan started 2 days 5 hours ago with 30 days has 27 days 19 hours left, shown as 27
        // days; with 3 days it has 19 hours left, shown in hours.
        assertEquals("Expires in 27 days", CloudStorageUtil.getExpireText(startedAgo(2, 5), 30));
        assertEquals("Expires in 19 hours", CloudStorageUtil.getExpireText(startedAgo(2, 5), 3));
        assertEquals("Cloud storage service expired", CloudStorageUtil.getExpireText(startedAgo(31, 0), 30));

        // A 30-day plan is expired at exactly 30 days old but not an hour before.
        assertFalse(CloudStorageUtil.isExpired(startedAgo(29, 23), 30));
        assertTrue(CloudStorageUtil.isExpired(startedAgo(30, 0), 30));
    }

    @Test
    public void anUnpaidOrderIsCancelledADayAfterItWasPlaced() {
        // The day is counted down in whole hours: an order placed a minute ahead gives 24, one
        // placed now gives 23 once any time passes, and one placed 5 hours ago gives 19.
        assertEquals("24", CloudStorageUtil.getRemainingHours(startedAgo(0, 0) + 60));
        assertEquals("23", CloudStorageUtil.getRemainingHours(startedAgo(0, 0)));
        assertEquals("19", CloudStorageUtil.getRemainingHours(startedAgo(0, 5)));
    }
}
