/*
 * Stand-in for com.log.util.Logger, another name for the orhanobut Logger (com.orhanobut:logger 2.2.0):
 * debug(..) hands on to its d(..).
 */
package com.log.util;

public class Logger {

    public static void debug(String message) {
        com.orhanobut.logger.Logger.d(message);
    }
}
