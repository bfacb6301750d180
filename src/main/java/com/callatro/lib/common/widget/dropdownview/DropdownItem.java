/*
 * Holds one dropdown choice: a display text, a numeric value, a code and an optional subtitle.
 */
package com.callatro.lib.common.widget.dropdownview;

public class DropdownItem {
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public DropdownItem(String text, int value, String code) {
        this.text = text;
        this.value = value;
        this.code = code;
    }
    public int value;
    public String text;
    public String code;

    /**
     * Equality uses value, text and code only; the subtitle plays no part, so two items that
     * differ only in subtitle are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DropdownItem that = (DropdownItem) o;

        if (value != that.value) return false;
        if (!text.equals(that.text)) return false;
        return code.equals(that.code);

    }
}
