/*
 * Animates the renderer's translation from (startX, startY) toward (targetX, targetY) over 300 ms
 * on an ease-out cubic curve, reposting itself every 10 ms. Every field, including startTime, must
 * be set before it is first posted.
 */
package com.callatro.module.ipc.widget.cameraplay;

import com.f.a.f;

class FlingRunnable implements Runnable {
    float startX;
    float startY;
    float targetX;
    float targetY;
    long startTime;
    GestureGlSurfaceView glView;

    @Override
    public void run() {
        // Capping at 300 keeps each eased step on its curve and ends the repost loop.
        double elapsed = (double) Math.min(300L, System.currentTimeMillis() - startTime);

        float dx = (float) glView.interpolator.easeOutCubic(elapsed, 0f, targetX - startX, 300.0);
        float dy = (float) glView.interpolator.easeOutCubic(elapsed, 0f, targetY - startY, 300.0);
        float abX = startX + dx;
        float abY = startY + dy;
        f.a("GestureGlSurfaceView--onFling AbsoluteTranslationX=" + abX + ",AbsoluteTranslationY=" + abY);

        // 更新中心点
        glView.view.surfaceRenderer.setTranslation(abX, abY);
        glView.view.requestRender();

        if (elapsed < 300.0) {
            glView.view.postDelayed(this, 10L);
        }
    }
}
