/*
 * Callback contract that reports which integer index was selected.
 */
package com.callatro.lib.common.listener;

public interface IndexListener {

    public void onIndexSelected(int index);
}
