/*
 * Stand-in for com.log.core.LogPrinter, another name for the orhanobut Logger (com.orhanobut:logger 2.2.0):
 * print(..) hands on to its d(..).
 */
package com.log.core;

import com.orhanobut.logger.Logger;

public class LogPrinter {

    public static void print(String message) {
        Logger.d(message);
    }
}
