/*
 * Signs in and drives the floating customer-service menu, which sits as a direct child of the
 * content view: one item opens the help page in the web screen, another hides the menu after a
 * confirm dialog. menu and item search the content view's children on each call, so they see the
 * screen as it is now rather than a kept reference.
 */
package com.callatro.module.ipc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.constant.ServerUrl;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.lib.common.widget.circularmenu.CircularMenu;
import com.callatro.lib.web.WebActivity;
import com.callatro.module.ipc.R;
import com.callatro.smartcam.AppTestRunner;
import com.callatro.smartcam.TestHost;
import com.cn.dq.ipc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class FloatingMenuTest {

    /** The floating menu button on the screen, or null. */
    private static CircularMenu menu(MainActivity main) {
        // Only direct children of the content view are searched; a menu placed deeper gives null.
        ViewGroup root = main.findViewById(android.R.id.content);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof CircularMenu) {
                return (CircularMenu) root.getChildAt(i);
            }
        }
        return null;
    }

    /** The item of the open menu that shows this text. */
    private static View item(MainActivity main, int text) {
        ViewGroup root = main.findViewById(android.R.id.content);
        for (int i = 0; i < root.getChildCount(); i++) {
            // Each open item's label has this id inside some direct child; the match is on the
            // shown string, and the label's parent is returned as the item to click.
            TextView label = root.getChildAt(i).findViewById(R.id.circular_menu_sub_view_text);
            if (label != null && main.getString(text).equals(label.getText().toString())) {
                return (View) label.getParent();
            }
        }
        // Throwing here stops the test at the lookup when an item is missing.
        throw new AssertionError("no menu item " + main.getString(text));
    }

    @Test
    public void customerServiceMenuOpensTheHelpPageAndCanBeHidden() throws Exception {
        MainActivity main = TestHost.signIn("FloatMenuUser");
        // Idling lets the menu be added before it is searched for.
        ShadowLooper.idleMainLooper();
        CircularMenu menu = menu(main);
        menu.performClick();
        item(main, R.string.floating_window_instructions).performClick();
        // The help item passes the camera help URL from ServerUrl in the url extra.
        assertEquals(ServerUrl.CAMERA_URL.getUrl(), TestHost.started(WebActivity.class).getStringExtra("url"));

        menu.performClick();
        item(main, R.string.floating_window_hidden).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirm, the menu is no longer a child of the content view and the
        // show_customer_service_menu preference reads false.
        assertNull(menu(main));
        assertFalse(PreferenceUtils.getBoolean(AppContext.getAppContext(), "show_customer_service_menu"));
    }
}
