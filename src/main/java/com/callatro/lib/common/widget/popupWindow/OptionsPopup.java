/*
 * Builds a focusable, transparent popup step by step. The constructor is private, so Builder is
 * the only way to get one. Each setter applies straight onto the single popup the Builder created,
 * and build returns that same instance. Later Builder calls therefore still change a popup that
 * was already built.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable popup around a content view, built with its size and animation; a tap outside
 * closes it.
 */
public class OptionsPopup extends PopupWindow {

    private OptionsPopup(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent. The drawable lets a touch outside close the popup without
        // drawing any backdrop behind the content.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public static class Builder {
        private final OptionsPopup popup;

        public Builder(Context context) {
            popup = new OptionsPopup(context);
        }

        public Builder setContentView(View contentView) {
            popup.setContentView(contentView);
            return this;
        }

        public Builder setSize(int width, int height) {
            popup.setWidth(width);
            popup.setHeight(height);
            return this;
        }

        public Builder setAnimStyle(int animationStyle) {
            popup.setAnimationStyle(animationStyle);
            return this;
        }

        public OptionsPopup build() {
            return popup;
        }
    }
}
