/*
 * Stand-in for com.bumptech.glide.c.b.i, the obfuscated name of Glide's DiskCacheStrategy (glide 4.8.0).
 * Its constants are the real strategies: a=ALL, b=NONE, c=DATA, d=RESOURCE, e=AUTOMATIC (declaration order).
 */
package com.bumptech.glide.c.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class i extends DiskCacheStrategy {
    public static final DiskCacheStrategy a = ALL;
    public static final DiskCacheStrategy b = NONE;
    public static final DiskCacheStrategy c = DATA;
    public static final DiskCacheStrategy d = RESOURCE;
    public static final DiskCacheStrategy e = AUTOMATIC;
}
