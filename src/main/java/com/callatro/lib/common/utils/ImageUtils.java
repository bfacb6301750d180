package com.callatro.lib.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture decoding helpers.
 */
public class ImageUtils {

    /** Decodes the picture at path at 1/sampleSize of its width and height; null when it can't be read. */
    public static Bitmap decodeSampled(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
