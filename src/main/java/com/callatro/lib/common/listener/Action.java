/*
 * Callback contract with one method, execute, that takes no argument.
 */
package com.callatro.lib.common.listener;

public interface Action {
    public void execute();
}
