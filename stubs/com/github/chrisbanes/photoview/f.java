// Stand-in for PhotoView 2.x's obfuscated OnPhotoTapListener (com.github.chrisbanes.photoview.f), which is not served
// by Maven Central: a tap on the photo, at x and y given as fractions (0 to 1) of the photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface f {
    /** onPhotoTap */
    void a(ImageView view, float x, float y);
}
