package com.callatro.lib.common.widget.popMenu;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * One entry of a PopMenu, taken from an item of its menu resource.
 */
public class PopMenuItem {
    private final int id;
    private final CharSequence title;
    private final Drawable icon;

    PopMenuItem(MenuItem item) {
        this.id = item.getItemId();
        this.title = item.getTitle();
        this.icon = item.getIcon();
    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
