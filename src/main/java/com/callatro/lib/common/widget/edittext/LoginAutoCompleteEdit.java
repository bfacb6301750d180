/*
 * An autocomplete text field that can switch between editing and a read-only display.
 */
package com.callatro.lib.common.widget.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * Account input of the login and account screens. setIsEdit(false) shows the text read-only.
 */
public class LoginAutoCompleteEdit extends AppCompatAutoCompleteTextView {

    public LoginAutoCompleteEdit(Context context) {
        super(context);
    }

    public LoginAutoCompleteEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Making the field unfocusable does not take focus away from it if it already has it, so
     * clearFocus does that; passing true restores editing.
     */
    public void setIsEdit(boolean isEdit) {
        setFocusable(isEdit);
        setFocusableInTouchMode(isEdit);
        setCursorVisible(isEdit);
        if (!isEdit) {
            clearFocus();
        }
    }
}
