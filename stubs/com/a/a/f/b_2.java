// Stand-in for Android-PickerView 4.x's obfuscated TimePickerView (com.a.a.f.b_2), which is not served by Maven
// Central: the real-named picker under its one-letter members.
package com.a.a.f;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class b_2 extends TimePickerView {

    public b_2(PickerOptions options) {
        super(options);
    }

    /** setDate */
    public void a(Calendar date) {
        setDate(date);
    }

    /** findViewById */
    public View a(int id) {
        return findViewById(id);
    }

    /** show */
    public void c() {
        show();
    }

    /** dismiss */
    public void e() {
        dismiss();
    }
}
