/*
 * Composite login input that inflates a layout with an EditText and a top divider, then configures
 * them from LoginEditText XML attributes: divider visibility, hint, an optional eye icon that
 * toggles password masking, input type and an allowed-characters filter. The eye icon is wired up
 * only when showPassword is true, so captchaView stays null otherwise and getCaptcha then returns
 * null. Each icon click flips passwordVisible and swaps both the icon and the EditText
 * transformation, while setClearText arms a one-shot wipe of the text on the next reveal.
 */
package com.callatro.lib.common.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.utils.DeviceUtil;

public class LoginEditText extends FrameLayout {
    private EditText editText;
    private ImageView captchaView;
    private View topLine;
    /**
     * Starts false to match the masked icon set in init, so after an odd number of clicks the text
     * is shown.
     */
    private boolean passwordVisible = false;
    /**
     * One-shot flag: the first reveal after setClearText(true) consumes it and resets it to false.
     */
    private boolean clearOnShow = false;

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //加载布局layout
        inflate(context, R.layout.common_edit_text, this);
        editText = (EditText) findViewById(R.id.editText);
        topLine = findViewById(R.id.topLine);
        // Read with no default style; the finally block recycles the TypedArray even if a setter
        // below throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.LoginEditText, 0, 0);

        // right-to-left alignment for Arabic locales
        if (DeviceUtil.getLocaleLanguage().endsWith("ar")) {
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }

        try {
            // 获取属性值
            boolean topLineVisible = a.getBoolean(R.styleable.LoginEditText_topLine, true);
            topLine.setVisibility(topLineVisible ? VISIBLE : GONE);

            String hint = a.getString(R.styleable.LoginEditText_hint);
            // A missing hint attribute becomes an empty hint rather than null.
            hint = (hint == null ? "" : hint);
            editText.setHint(hint);

            boolean showPassword = a.getBoolean(R.styleable.LoginEditText_showPassword, false);
            if (showPassword) {
                captchaView = (ImageView) findViewById(R.id.imageValify);
                captchaView.setVisibility(View.VISIBLE);
                captchaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePasswordVisibility();
                    }
                });
                // The icon is sized to its drawable and given a 15 dp left margin, converted to
                // pixels through the application context.
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) captchaView.getLayoutParams();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.setMargins(
                        DeviceUtil.dip2px(AppContext.getAppContext(), 15.0F),
                        0, 0, 0
                );
                captchaView.setLayoutParams(layoutParams);
                captchaView.setImageResource(R.drawable.common_ic_password_normal);
            }

            // A value of 1 selects masked password text and 2 the phone keypad; 0 or any other
            // value keeps the input type from the layout.
            int input = a.getInt(R.styleable.LoginEditText_loginInput, 0);
            if (input == 1) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (input == 2) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            String digits = a.getString(R.styleable.LoginEditText_digits);
            if (digits != null && !digits.isEmpty()) {
                // This replaces any existing filters with one that accepts only the listed
                // characters, e.g. digits "0123456789" blocks letters.
                editText.setFilters(new InputFilter[]{DigitsKeyListener.getInstance(digits)});
            }

        } finally {
            a.recycle();
        }
    }

    /**
     * Null is ignored, so the current text stays in place.
     */
    public void setText(String text) {
        if (text == null) {
            return;
        }
        editText.setText(text);
    }

    /**
     * Null is ignored, unlike init, which turns a missing hint into an empty one.
     */
    public void setHint(String hint) {
        if (hint == null) {
            return;
        }
        editText.setHint(hint);
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            // The wipe runs before the transformation switch, so the revealed field starts empty
            // and focused; later reveals keep their text because the flag is cleared.
            if (clearOnShow) {
                editText.setText("");
                editText.setFocusable(true);
                editText.requestFocus();
                clearOnShow = false;
            }
            captchaView.setImageResource(R.drawable.common_ic_password_show);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            captchaView.setImageResource(R.drawable.common_ic_password_normal);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // move cursor to end
        editText.setSelection(editText.length());
    }

    /**
     * This takes effect only on the next reveal, not on hiding.
     */
    public void setClearText(boolean clearOnShow) {
        this.clearOnShow = clearOnShow;
    }

    public ImageView getCaptcha() {
        return captchaView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public String getTextString() {
        return editText.getText().toString();
    }

    public void setError(String error) {
        editText.setError(error);
    }
}
