/*
 * Throws IllegalArgumentException with a String.format message when a condition is false.
 */
package com.e.util;

class Preconditions {

    static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression)
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
    }
}
