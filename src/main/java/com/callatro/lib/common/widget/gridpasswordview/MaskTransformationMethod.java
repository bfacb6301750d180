/*
 * Password transformation that displays every character as the first character of a mask string
 * while keeping the original length. getTransformation wraps the source in a sequence whose charAt
 * ignores the index, so the mask must be non-empty.
 */
package com.callatro.lib.common.widget.gridpasswordview;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of the text as the first character of the given mask.
 */
public class MaskTransformationMethod extends PasswordTransformationMethod {

    String mask;


    public MaskTransformationMethod(String mask) {
        this.mask = mask;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(source);
    }

    private class MaskedSequence implements CharSequence {
        private CharSequence text;

        public MaskedSequence(CharSequence text) {
            this.text = text;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            // For mask "*" and text "abc", the three reads give "***".
            return mask.charAt(0);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return text.subSequence(start, end);
        }
    }
}
