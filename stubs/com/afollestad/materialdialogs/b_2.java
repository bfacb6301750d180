/*
 * Stand-in for com.afollestad.materialdialogs.b_2, the obfuscated name of DialogAction
 * (material-dialogs core 0.9.6.0). DialogAction is a final enum, so this enum mirrors its constants and
 * f.j converts the real value by name.
 */
package com.afollestad.materialdialogs;

public enum b_2 {
    POSITIVE, NEUTRAL, NEGATIVE
}
