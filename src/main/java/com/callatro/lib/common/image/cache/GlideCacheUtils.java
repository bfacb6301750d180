package com.callatro.lib.common.image.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.callatro.lib.common.utils.FormatUtil.FileLogger;

import java.io.File;

/**
 * Glide's caches: clearing the memory cache and the size of the disk cache.
 */
public class GlideCacheUtils {
    private static final GlideCacheUtils instance = new GlideCacheUtils();

    private GlideCacheUtils() {
    }

    public static GlideCacheUtils getInstance() {
        return instance;
    }

    /** Must run on the main thread. */
    public void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /** Size of the disk cache as text, e.g. "1.50 MB". */
    public String getCacheSize(Context context) {
        File cacheDir = Glide.getPhotoCacheDir(context);
        return FileLogger.formatSize(FileLogger.getFolderSize(cacheDir));
    }
}
