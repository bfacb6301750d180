/*
 * One TextWatcher added in the constructor does the grouping. beforeTextChanged notes whether a
 * single separator is being deleted, and afterTextChanged strips all spaces, regroups the text by
 * pattern and writes it back. The formatting flag keeps that write-back from running the watcher's
 * logic again or reaching the listener. setPattern and setDisableEmoji work through input filters.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that groups what is typed by a pattern (for example {4, 4, 4, 4} shows
 * "ABCD EFGH IJKL MNOP"), can refuse emoji, and reports changes with the grouping left out of
 * getTrimmedString.
 */
public class XEditText extends AppCompatEditText {
    private static final String SEPARATOR = " ";

    /**
     * Null means no grouping; the text is left as typed.
     */
    private int[] pattern;
    /**
     * True while afterTextChanged replaces the text, so the watcher calls that the replace causes
     * are ignored.
     */
    private boolean formatting;
    /**
     * Set when the coming edit removes exactly one separator; deleteStart is where that separator
     * sat.
     */
    private boolean deletedSeparator;
    private int deleteStart;
    private OnXTextChangeListener listener;

    public interface OnXTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!formatting) {
                    // Only a one-character deletion (count 1, after 0) of a space counts; deleting
                    // a range or typing does not.
                    deletedSeparator = pattern != null && count == 1 && after == 0
                            && SEPARATOR.equals(s.subSequence(start, start + 1).toString());
                    deleteStart = start;
                }
                if (listener != null && !formatting) listener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null && !formatting) listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                if (pattern != null) {
                    String raw = s.toString();
                    // Regrouping would put a deleted separator straight back, so the character
                    // before it is removed too: deleting the space in "ABCD EF" leaves "ABCDEF",
                    // this drops index 3 to give "ABCEF", and regrouping makes "ABCE F".
                    if (deletedSeparator && deleteStart > 0 && deleteStart <= raw.length()) {
                        raw = raw.substring(0, deleteStart - 1) + raw.substring(deleteStart);
                    }
                    deletedSeparator = false;
                    String grouped = group(raw.replace(SEPARATOR, ""));
                    // The rewrite is skipped when the text is already grouped.
                    if (!grouped.equals(s.toString())) {
                        formatting = true;
                        // The replace calls this watcher again at once, so formatting is set
                        // around it to make those nested calls return early.
                        s.replace(0, s.length(), grouped);
                        formatting = false;
                    }
                }
                // The listener runs after any rewrite and sees the grouped text.
                if (listener != null) listener.afterTextChanged(s);
            }
        });
    }

    private String group(String raw) {
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        // The loop stops when the pattern or the text runs out, so no trailing separator is added;
        // {4, 4} with "ABCDEFGHIJ" gives "ABCD EFGH" and the last two characters are dropped.
        for (int i = 0; i < pattern.length && pos < raw.length(); i++) {
            if (i > 0) sb.append(SEPARATOR);
            int end = Math.min(raw.length(), pos + pattern[i]);
            sb.append(raw, pos, end);
            pos = end;
        }
        return sb.toString();
    }

    /**
     * Groups of characters, separated by a space; the text is limited to their sum.
     */
    public void setPattern(int[] pattern) {
        this.pattern = pattern;
        // The maximum length counts the separators too: {4, 4, 4, 4} gives 3 + 16 = 19.
        int max = pattern.length - 1;
        for (int n : pattern) max += n;
        List<InputFilter> filters = new ArrayList<>();
        // Any earlier LengthFilter is replaced, while every other filter, such as the emoji one,
        // is kept.
        for (InputFilter f : getFilters()) {
            if (!(f instanceof InputFilter.LengthFilter)) filters.add(f);
        }
        filters.add(new InputFilter.LengthFilter(max));
        setFilters(filters.toArray(new InputFilter[0]));
    }

    public void setDisableEmoji(boolean disableEmoji) {
        if (!disableEmoji) return;
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Surrogates are the halves of characters beyond the basic plane, where most
                    // emoji lie, and OTHER_SYMBOL covers symbols inside it; one such character
                    // rejects the whole insertion, while null accepts it unchanged.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
        setFilters(filters);
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The text without the grouping spaces and without surrounding blanks.
     */
    public String getTrimmedString() {
        return getText() == null ? "" : getText().toString().replace(SEPARATOR, "").trim();
    }
}
