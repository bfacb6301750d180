/*
 * Stand-in for com.bumptech.glide.h.c, the obfuscated name of Glide's ObjectKey (glide 4.8.0), which is
 * final, so this Key wraps one.
 */
package com.bumptech.glide.h;

import com.bumptech.glide.c.h;
import com.bumptech.glide.signature.ObjectKey;

import java.security.MessageDigest;

public final class c implements h {
    private final ObjectKey key;

    public c(Object object) {
        key = new ObjectKey(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c && key.equals(((c) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
