package com.callatro.lib.common.widget.circularmenu.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a view as one item of a circular menu. The builder can be reused: each build wraps the
 * view given last.
 */
public class MenuItemBuilder {
    private final Context context;
    private View contentView;

    public MenuItemBuilder(Context context) {
        this.context = context;
    }

    public MenuItemBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public View build() {
        FrameLayout item = new FrameLayout(context);
        if (contentView != null) {
            item.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return item;
    }
}
