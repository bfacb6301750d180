/*
 * Immutable value holding a menu entry's id, title and icon; loadMenu builds it and
 * ItemClickListener receives it on taps.
 */
package com.callatro.lib.common.widget.bottomdialog;

import android.graphics.drawable.Drawable;

public class DialogItem {

    private int id;
    private String title;
    private Drawable icon;

    public DialogItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public Drawable getIcon() {
        return this.icon;
    }

}
