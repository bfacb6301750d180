package com.callatro.lib.common.image.loader.factory;

import com.callatro.lib.common.image.loader.GlideImageLoader;
import com.callatro.lib.common.image.loader.ImageLoader;

/**
 * Creates the image loader of a type. 1 is Glide, the only loader the app has.
 */
public class ImageLoaderFactory {
    public static final int TYPE_GLIDE = 1;

    public static ImageLoader getLoader(int type) {
        if (type == TYPE_GLIDE) {
            return new GlideImageLoader();
        }
        throw new IllegalArgumentException("Unknown image loader type " + type);
    }
}
