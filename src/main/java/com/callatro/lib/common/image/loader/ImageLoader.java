/*
 * Defines what an image-loading backend offers. It loads an ImageOptions for a Context or
 * Fragment, binds a request manager through with(), clears a view, and clears memory or reports
 * cache size. ImageLoaderManager implements it by forwarding every call to a concrete loader.
 */
package com.callatro.lib.common.image.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.callatro.lib.common.image.ImageOptions;

public interface ImageLoader {

    /**
     * Returns a loader for chaining; GlideImageLoader keeps the manager so clearView can use it
     * later.
     */
    ImageLoader with(Context context);

    ImageLoader with(Fragment fragment);

    void lowerPriority(Context context);

    /**
     * 展示图片
     * @param context :上下文
     * @param options :图片加载选项
     */
    void showImage(Context context, @NonNull ImageOptions options);

    /**
     * 展示图片
     * @param fragment :fragment
     * @param options :图片加载选项
     */
    void showImage(Fragment fragment, @NonNull ImageOptions options);

    /**
     * 清除view
     */
    void clearView(View view);

    void clearMemory(Context context);

    String getCacheSize(Context context);

    void recycle();

}
