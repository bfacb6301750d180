// Stand-in for the Umeng share SDK's obfuscated UMImage (com.umeng.socialize.media.d), which is not served by Maven
// Central: an image to share, from a file or a bitmap. The share it would go into cannot be sent from here.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class d {

    public d(Context context, File file) {
    }

    public d(Context context, Bitmap bitmap) {
    }

    /** setThumb */
    public void a(d thumb) {
    }
}
