/*
 * MessageSender calls onPrepare before sending, then onResult with the caller's control code.
 */
package com.callatro.lib.common.socket.send;

/**
 * callback of MessageSender
 */

public interface SendCallback {
    void onResult(int res);

    void onPrepare();
}
