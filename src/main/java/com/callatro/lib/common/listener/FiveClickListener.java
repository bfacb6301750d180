/*
 * Click listener that calls onMultiClick when five clicks land within three seconds of the first
 * one. The count is kept across calls, and every fifth click resets all state whether or not it
 * fired.
 */
package com.callatro.lib.common.listener;

import android.view.View;

public abstract class FiveClickListener implements View.OnClickListener {

    // 计数单位时间内的点击次数
    private int clickCount = 0;
    // 第一次点击时的时间
    private long firstClickTime = 0;
    // 最后一次点击时的时间
    private long lastClickTime = 0;

    protected abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        clickCount++;

        if (clickCount == 1) {
            firstClickTime = System.currentTimeMillis();
        } else if (clickCount == 5) {
            lastClickTime = System.currentTimeMillis();
            // Example: first click at 1000 ms and fifth at 3500 ms gives 2500 < 3000, so it fires;
            // a fifth click at 4200 ms does not.
            if (lastClickTime - firstClickTime < 3000) {
                onMultiClick(v);
            }
            clickCount = 0;
            firstClickTime = 0;
            lastClickTime = 0;
        }
    }
}
