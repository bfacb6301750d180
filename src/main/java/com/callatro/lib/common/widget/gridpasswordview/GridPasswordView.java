/*
 * Builds the field from one EditText inside this LinearLayout. The constructor reads the length,
 * limits input to that many digits, masks what is drawn, and adds a watcher that passes the text
 * to the listener after every change. Reading, clearing and focusing all go through that EditText,
 * so clearPassword also runs the watcher and the listener hears an empty string.
 */
package com.callatro.lib.common.widget.gridpasswordview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callatro.lib.common.R;

/**
 * A field for a numeric password of fixed length (attribute gpvPasswordLength, 6 when absent),
 * shown masked. The listener hears every change and, once all digits are in, the finished input.
 */
public class GridPasswordView extends LinearLayout {
    private final EditText input;
    private final int passwordLength;
    private OnPasswordChangedListener listener;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridPasswordView);
        // Read before the EditText is built, because the length filter and the finish check both
        // use it; the TypedArray is recycled once read.
        passwordLength = a.getInt(R.styleable.GridPasswordView_gpvPasswordLength, 6);
        a.recycle();

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter cuts off characters past passwordLength, so a longer paste is truncated and
        // the text never grows past the finish length.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        // The mask changes only what is drawn; getText still holds the digits.
        input.setTransformationMethod(new MaskTransformationMethod("\u25CF"));
        input.setGravity(Gravity.CENTER);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported later.
                if (listener == null) return;
                String psw = s.toString();
                listener.onTextChanged(psw);
                // Equality is enough because the filter caps the length; with length 6, the sixth
                // digit fires onTextChanged and then onInputFinish, and deleting one digit and
                // typing it again fires both again.
                if (psw.length() == passwordLength) {
                    listener.onInputFinish(psw);
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void clearPassword() {
        input.setText("");
    }

    /**
     * Focuses the field and brings up the keyboard.
     */
    public void requestInputFocus() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it; the service can come back
            // null, hence the check.
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
