// Stand-in for Android-PickerView 4.x's obfuscated OnTimeSelectListener (com.a.a.d.e), which is not served by Maven
// Central: the real-named listener under its one-letter method.
package com.a.a.d;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

public interface e extends OnTimeSelectListener {
    /** onTimeSelect */
    void a(Date date, View v);

    @Override
    default void onTimeSelect(Date date, View v) {
        a(date, v);
    }
}
