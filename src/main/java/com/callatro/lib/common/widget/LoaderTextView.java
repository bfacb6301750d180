/*
 * Shows either a loading indicator or a line of text with optional compound drawables, in a frame
 * inflated from common_loader_textview. Each instance starts in the loading state. setText or
 * setDrawables fill in the content and hide the indicator, while showLoading clears the text and
 * brings the indicator back. The loading flag records the current state so repeated show or hide
 * calls do nothing. Text size and colour come from the LoaderTextView attributes.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callatro.lib.common.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoaderTextView extends FrameLayout {

    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#ffffff");
    private View rootView;
    private TextView textView;
    private AVLoadingIndicatorView loadingIndicator;
    private boolean loading = false;

    /**
     * No attributes are read here, so the text keeps the size and colour the inflated layout gives
     * it.
     */
    public LoaderTextView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * initView must run before applyAttributes, because the attributes are written to the TextView
     * it looks up.
     */
    public LoaderTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    public LoaderTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoaderTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        // Passing this as the parent attaches the layout to this frame and returns this frame, so
        // the finds below search the inflated children.
        rootView = View.inflate(context, R.layout.common_loader_textview, this);
        if (rootView != null) {
            textView = (TextView) findViewById(R.id.loader_text);
            loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loader_text_loading);
            showLoading();
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoaderTextView);
        int defTextSize = getResources().getDimensionPixelSize(R.dimen.sp_16);
        // getDimensionPixelSize already yields pixels, which is why the size is applied with
        // COMPLEX_UNIT_PX; the fallback is the sp_16 dimension.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.LoaderTextView_textSize, defTextSize);
        int textColor = typedArray.getColor(R.styleable.LoaderTextView_textColor, DEFAULT_TEXT_COLOR);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
        }
        typedArray.recycle();
    }

    /**
     * If the TextView was not found, nothing happens and the indicator stays up.
     */
    public final void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
            hideLoading();
        }
    }

    public final void setDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            hideLoading();
        }
    }

    public final void showLoading() {
        // The text is cleared here, so callers must set it again after loading; a second call
        // while already loading is ignored.
        if (loadingIndicator != null && !loading) {
            if (textView != null) {
                textView.setText("");
            }
            loadingIndicator.smoothToShow();
            loading = true;
        }
    }

    public final void hideLoading() {
        if (loadingIndicator != null && loading) {
            loadingIndicator.smoothToHide();
            loading = false;
        }
    }

}
