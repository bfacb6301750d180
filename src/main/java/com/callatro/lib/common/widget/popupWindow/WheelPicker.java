/*
 * Shows a list's items on a NumberPicker wheel by their String.valueOf text. The picker's values
 * are indexes into the list, and the value-change callback maps each new index back to its item
 * for the listener. setData must run before setSelectedItemPosition, because it sets the range
 * that positions refer to.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of items to pick one from; the listener hears each item that the wheel stops on.
 */
public class WheelPicker extends NumberPicker {
    private List<?> data;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stops the picker's inner children from taking focus, so the wheel is only scrolled and
        // no keyboard opens.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The size check skips the blank slot of an empty list, where value 0 has no item.
                if (listener != null && data != null && newVal < data.size()) {
                    listener.onItemSelected(WheelPicker.this, data.get(newVal), newVal);
                }
            }
        });
    }

    public void setData(List<?> data) {
        this.data = data;
        // There is always at least one slot. Three items give three labels and a max of 2, and an
        // empty list gives one blank label.
        String[] values = new String[Math.max(1, data.size())];
        for (int i = 0; i < data.size(); i++) {
            values[i] = String.valueOf(data.get(i));
        }
        if (data.isEmpty()) {
            values[0] = "";
        }
        // Clears the old labels first, so the range can change without being checked against an
        // array of the old size.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * @param animated ignored; the wheel moves straight to the item
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        // setValue does not fire the value-change callback, so a selection set here is not
        // reported to the listener.
        setValue(position);
    }
}
