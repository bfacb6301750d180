package com.callatro.lib.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a verification code that the user has to copy, on a light background crossed by a few
 * lines so it reads as an image rather than as text.
 */
public class ValidationCode extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code = "";

    public ValidationCode(Context context) {
        super(context);
    }

    public ValidationCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidationCode(String code) {
        this.code = code == null ? "" : code;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(0xffeeeeee);
        if (code.isEmpty()) return;
        paint.setTextSize(h * 0.6f);
        paint.setColor(Color.DKGRAY);
        float step = (float) w / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            String c = String.valueOf(code.charAt(i));
            canvas.drawText(c, step * (i + 1) - paint.measureText(c) / 2, h * 0.7f, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        canvas.drawLine(0, h * 0.3f, w, h * 0.6f, paint);
        canvas.drawLine(0, h * 0.7f, w, h * 0.4f, paint);
    }
}
