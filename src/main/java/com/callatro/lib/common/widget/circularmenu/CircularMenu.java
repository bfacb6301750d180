package com.callatro.lib.common.widget.circularmenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The round button of a floating menu. It is placed over the activity's content, in the bottom end
 * corner; a MenuController attached to it opens and closes the menu items around it.
 */
public class CircularMenu extends FrameLayout {

    private CircularMenu(Context context) {
        super(context);
        setClickable(true);
    }

    /**
     * The left margin of the button in its parent.
     */
    public int getLeftMargin() {
        return ((MarginLayoutParams) getLayoutParams()).leftMargin;
    }

    /**
     * Takes the button off the screen.
     */
    public void detach() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class CircularMenuBuilder {
        private final Context context;
        private View contentView;

        public CircularMenuBuilder(Context context) {
            this.context = context;
        }

        public CircularMenuBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public CircularMenu build() {
            CircularMenu menu = new CircularMenu(context);
            if (contentView != null) {
                menu.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER));
            }
            int margin = (int) (16 * context.getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            params.setMargins(margin, margin, margin, margin);
            ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
            root.addView(menu, params);
            return menu;
        }
    }
}
