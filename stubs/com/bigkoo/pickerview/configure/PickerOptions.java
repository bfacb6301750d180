// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.configure.PickerOptions), which is not served by Maven
// Central: what a TimePickerBuilder collects for the TimePickerView it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Labels after the wheels, in the order of type. */
    public String[] labels = {"", "", "", "", "", ""};
    public int textSizeContent = 18;
    public int dividerColor = Color.LTGRAY;
    public int textColorSubmit = Color.BLUE;
    public int textColorCancel = Color.BLUE;
    public int textColorTitle = Color.BLACK;
    public String textContentSubmit = "OK";
    public String textContentCancel = "Cancel";
    public String textContentTitle = "";
    public boolean isDialog;
}
