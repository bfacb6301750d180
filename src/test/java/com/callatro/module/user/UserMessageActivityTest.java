/*
 * Checks the pushed message screen. Messages pushed through FCM before the screen opens appear on
 * the tab chosen either by the user_msg_control extra or by the control query of a view link.
 * Opening a tab clears its unread flag in preferences. A long press on a row offers a popup whose
 * delete item removes that message from both the list and the stored list.
 */
package com.callatro.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.utils.SettingsStore;
import com.callatro.lib.common.utils.push.UserMsgNoticeUtil;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class UserMessageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a push payload with the given control and title, content "text of" plus the title,
     * and a fixed message_time.
     */
    private static String message(int control, String title) {
        return "{\"control\":" + control + ",\"notice_title\":\"" + title + "\",\"notice_content\":\"text of " + title
                + "\",\"message_time\":1714557600}";
    }

    /**
     * Counts rows through the adapter, whether or not they are laid out.
     */
    private static int rows(UserMessageActivity screen) {
        return screen.userMsgRecycleView.getAdapter().getItemCount();
    }

    @Test
    public void pushedMessagesShowOnTheirTabAndALongPressDeletesOne() {
        TestHost.pushFcm(null, null, message(22, "First"));
        TestHost.pushFcm(null, null, message(22, "Second"));
        UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class,
                new Intent().putExtra("user_msg_control", 22)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(2, rows(screen));
        TextView title = screen.userMsgRecycleView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.user_msg_content_title);
        // Row 0 shows the first message pushed.
        assertEquals("First", title.getText().toString());
        // Opening the tab cleared the user_msg_person flag.
        assertFalse(PreferenceUtils.getBoolean(app, "user_msg_person"));

        title.performLongClick();
        // The long press opens a popup, and its delete item removes the row.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_user_msg_delete).performClick();
        assertEquals(1, rows(screen));
        // The stored person-message list now starts with Second, so the delete was saved, not just
        // hidden.
        assertEquals("Second", UserMsgNoticeUtil.parseUserMsgList(
                SettingsStore.getInstance().getString(UserConfig.getPersonMessageKey(), "")).get(0).getNotice_title());
    }

    @Test
    public void aLinkWithoutExtrasOpensTheTabItsControlNames() {
        TestHost.pushFcm(null, null, message(21, "Notice"));
        UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("smartcam://user/message?control=21"))).setup().get();

        assertEquals(1, screen.userMsgTabLayout.getSelectedTabPosition());
        assertEquals(1, rows(screen));
        // Tab position 1 is selected with its one message, and opening it cleared the
        // user_msg_notice flag.
        assertFalse(PreferenceUtils.getBoolean(app, "user_msg_notice"));
    }
}
