// Stand-in for Android-PickerView 4.x's obfuscated TimePickerBuilder (com.a.a.b.a_2), which is not served by Maven
// Central: the real-named builder under its one-letter members.
package com.a.a.b;

import android.content.Context;

import com.a.a.d.e;
import com.a.a.f.b_2;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class a_2 extends TimePickerBuilder {

    public a_2(Context context, e listener) {
        super(context, listener);
    }

    /** setDate */
    public a_2 a(Calendar date) {
        setDate(date);
        return this;
    }

    /** setRangDate */
    public a_2 a(Calendar startDate, Calendar endDate) {
        setRangDate(startDate, endDate);
        return this;
    }

    /** setLabel */
    public a_2 a(String year, String month, String day, String hours, String mins, String seconds) {
        setLabel(year, month, day, hours, mins, seconds);
        return this;
    }

    /** setType */
    public a_2 a(boolean[] type) {
        setType(type);
        return this;
    }

    /** setSubmitColor */
    public a_2 a(int color) {
        setSubmitColor(color);
        return this;
    }

    /** setCancelColor */
    public a_2 b(int color) {
        setCancelColor(color);
        return this;
    }

    /** setTitleColor */
    public a_2 c(int color) {
        setTitleColor(color);
        return this;
    }

    /** setContentTextSize */
    public a_2 d(int textSize) {
        setContentTextSize(textSize);
        return this;
    }

    /** setDividerColor */
    public a_2 e(int color) {
        setDividerColor(color);
        return this;
    }

    /** isDialog */
    public a_2 a(boolean isDialog) {
        isDialog(isDialog);
        return this;
    }

    /** setSubmitText */
    public a_2 a(String text) {
        setSubmitText(text);
        return this;
    }

    /** setCancelText */
    public a_2 b(String text) {
        setCancelText(text);
        return this;
    }

    /** setTitleText */
    public a_2 c(String text) {
        setTitleText(text);
        return this;
    }

    /** build */
    public b_2 a() {
        return new b_2(options);
    }
}
