/*
 * Counts a null field, empty text, or text that is only whitespace such as "   " as empty.
 */
package com.callatro.lib.common.utils;

import android.widget.EditText;

public class EditTextUtil {

    public static boolean isEditTextEmpty(EditText editText) {
        if(editText == null || editText.length() == 0 || editText.getText().toString().trim().length() == 0) {
            return true;
        }

        return false;
    }
}
