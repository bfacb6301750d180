/*
 * Stand-in for com.bumptech.glide.g.a.c, the obfuscated name of Glide's ImageViewTarget (glide 4.8.0): a real
 * ImageViewTarget that shows a Bitmap or a Drawable. Field a is the view, and onLoadFailed calls c(..).
 */
package com.bumptech.glide.g.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class c<Z> extends ImageViewTarget<Z> implements a_2<Z> {
    protected final ImageView a;

    public c(ImageView view) {
        super(view);
        a = view;
    }

    @Override
    protected void setResource(Z resource) {
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else {
            view.setImageDrawable((Drawable) resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        c(errorDrawable);
    }

    public void c(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }
}
