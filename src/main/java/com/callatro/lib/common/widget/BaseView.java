/*
 * View base that keeps its context, a Paint and a TextPaint, and its latest size for subclasses to
 * draw with. The shorter constructors chain to the three-argument one with null attributes and
 * style 0.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 基础View
 */
public class BaseView extends View{
    protected Context context;
    protected Paint paint = new Paint();
    protected TextPaint textPaint = new TextPaint();
    protected int width;
    protected int height;

    public BaseView(Context context) {
        this(context,null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // width and height stay 0 until the first layout reports a size.
        width = w;
        height = h;
    }
}
