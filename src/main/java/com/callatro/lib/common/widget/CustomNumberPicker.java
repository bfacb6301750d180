/*
 * Keeps a NumberPicker's built-in text field hidden while giving it larger black text. Each
 * addView overload passes the child to styleEditText after the superclass has attached it. Each
 * layout pass hands every child to setInputText, which hides EditText children and remembers the
 * last one found. The touch handlers run the superclass logic first and then hide that remembered
 * field again, so any visibility the picker set during the event is overridden.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.f.a.f;

public class CustomNumberPicker extends NumberPicker {
    private EditText inputText;

    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        // This runs on every layout, so a text field made visible again is hidden at the next
        // layout; with several EditText children the field keeps the last.
        for (int i = 0; i < childCount; i++) {
            setInputText(getChildAt(i));
        }
    }

    public void setInputText(View child) {
        f.a((Object) ("MotinDetctionTimeSettingView--" + "setInputText child= " + child));
        if (child instanceof EditText) {
            child.setVisibility(View.INVISIBLE);
            inputText = (EditText) child;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = super.onInterceptTouchEvent(ev);
        // inputText stays null until a layout pass has found an EditText, so touches before that
        // leave visibility alone.
        if (inputText != null) {
            inputText.setVisibility(View.INVISIBLE);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        if (inputText != null) {
            inputText.setVisibility(View.INVISIBLE);
        }
        return ret;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    /**
     * Size 20 is in scaled pixels, the unit TextView.setTextSize(float) uses; other children are
     * left untouched.
     */
    public void styleEditText(View child) {
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(20);
            ((EditText) child).setTextColor(Color.BLACK);
        }
    }
}
