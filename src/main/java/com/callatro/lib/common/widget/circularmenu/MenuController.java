/*
 * Shows and hides the menu's item views on taps of the button. The constructor installs the click
 * listener, open adds each item to the button's parent at a point on an arc around it, and close
 * removes them again. The open flag is the state shared by the listener, open, close and isOpen;
 * open and close return early when it already has the target value, so the state listener hears
 * each change once.
 */
package com.callatro.lib.common.widget.circularmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens and closes the items of a circular menu: a tap on the menu button toggles them, and when
 * open they stand on a quarter circle above and before the button.
 */
public class MenuController {
    private final List<View> items;
    private final CircularMenu menu;
    /**
     * Distance from the button's center to each item's center: 100 dp in pixels, so 300 px at
     * density 3.
     */
    private final int radius;
    private boolean open;
    private MenuStateListener listener;

    public interface MenuStateListener {
        void onMenuOpened(MenuController menuController);

        void onMenuClosed(MenuController menuController);
    }

    private MenuController(Context context, CircularMenu menu, List<View> items) {
        this.menu = menu;
        this.items = items;
        this.radius = (int) (100 * context.getResources().getDisplayMetrics().density);
        // Replaces any click listener set on the button before; a tap while open closes with
        // animated true.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    close(true);
                } else {
                    open();
                }
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    public void setStateChangeListener(MenuStateListener listener) {
        this.listener = listener;
    }

    private void open() {
        // Items go into the button's own parent, so the button's left and top and the items'
        // margins share one coordinate space; with no parent, open does nothing and the flag stays
        // false.
        ViewGroup root = (ViewGroup) menu.getParent();
        if (root == null || open) return;
        open = true;
        float centerX = menu.getLeft() + menu.getWidth() / 2f;
        float centerY = menu.getTop() + menu.getHeight() / 2f;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            View item = items.get(i);
            // Measuring gives the item's natural size before layout, which the margins below need
            // to center it on its arc point.
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Angles are spread evenly from 180 degrees (left) to 270 (up, since screen y grows
            // downward): 3 items get 180, 225 and 270. A single item sits at 225, which also keeps
            // count - 1 from being zero.
            double angle = Math.toRadians(count == 1 ? 225 : 180 + 90.0 * i / (count - 1));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Example: center (500, 800), radius 300, angle 180 and a 60 px wide item give
            // leftMargin 500 - 300 - 30 = 170.
            params.leftMargin = (int) (centerX + radius * Math.cos(angle) - item.getMeasuredWidth() / 2f);
            params.topMargin = (int) (centerY + radius * Math.sin(angle) - item.getMeasuredHeight() / 2f);
            root.addView(item, params);
        }
        if (listener != null) {
            listener.onMenuOpened(this);
        }
    }

    /**
     * Closes the menu if it is open.
     *
     * @param animated whether the items may animate while going
     */
    public void close(boolean animated) {
        // Returning here keeps onMenuClosed from firing for a menu that is already closed.
        if (!open) return;
        open = false;
        for (View item : items) {
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
        }
        if (listener != null) {
            listener.onMenuClosed(this);
        }
    }

    public static class MenuControllerBuilder {
        private final Context context;
        private final List<View> items = new ArrayList<>();
        private CircularMenu menu;

        public MenuControllerBuilder(Context context) {
            this.context = context;
        }

        public MenuControllerBuilder addSubActionView(View view) {
            items.add(view);
            return this;
        }

        public MenuControllerBuilder attachTo(CircularMenu menu) {
            this.menu = menu;
            return this;
        }

        public MenuController build() {
            return new MenuController(context, menu, items);
        }
    }
}
