/*
 * Declares callbacks for success, a per-command result, and failure.
 */
package com.callatro.module.ipc.widget;

public interface ResultCallback {
    void onSuccess(String response);

    void onResult(int cmd, String result);

    void onFailure(String response);
}
