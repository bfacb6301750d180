/*
 * Number formatter that keeps the given pattern but always uses US symbols, with "." as decimal
 * separator.
 */
package com.callatro.lib.common.utils.numberformat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 格式US化后的DecimalFormat
 * 小数点固定为"."
 */
public class UsDecimalFormat extends DecimalFormat {
    public UsDecimalFormat(String pattern) {
        super(pattern);
        // Replaces the default locale's symbols, so grouping and decimal marks never follow the
        // device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        setDecimalFormatSymbols(symbols);
    }
}
