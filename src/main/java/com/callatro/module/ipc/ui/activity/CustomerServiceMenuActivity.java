/*
 * Adds an optional floating customer-service menu to an activity. The menu is created in onCreate
 * when the show_customer_service_menu preference is set, and released as its conditions change.
 * onStart can release it but never recreates it, so turning the preference back on takes effect
 * only in a new activity instance.
 */
package com.callatro.module.ipc.ui.activity;

import android.os.Bundle;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.callatro.module.ipc.widget.FloatingMenu;

/**
 * 客服菜单界面基类
 */

public abstract class CustomerServiceMenuActivity extends FirmwareReminderActivity {

    private FloatingMenu customerServiceMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceUtils.getBoolean(AppContext.getAppContext(), "show_customer_service_menu")) {
            customerServiceMenu = new FloatingMenu(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On start the menu is released when the config's getKeyCp check matches or when the
        // preference has since been cleared; both branches null the field, so later lifecycle
        // calls skip it.
        if (AppContext.getInstance().getConfig().getKeyCp().equals("") && customerServiceMenu != null) {
            customerServiceMenu.release();
            customerServiceMenu = null;
        } else {
            if (!PreferenceUtils.getBoolean(AppContext.getAppContext(), "show_customer_service_menu") && customerServiceMenu != null) {
                customerServiceMenu.release();
                customerServiceMenu = null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (customerServiceMenu != null) {
            // Stopping only collapses the menu and keeps it for the next start.
            customerServiceMenu.collapse();
        }
    }

    @Override
    protected void onDestroy() {
        // Release runs before super.onDestroy, and the field is nulled even when no menu was
        // created.
        if (customerServiceMenu != null) {
            customerServiceMenu.release();
        }
        customerServiceMenu = null;
        super.onDestroy();
    }
}
