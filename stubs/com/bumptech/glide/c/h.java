/*
 * Stand-in for com.bumptech.glide.c.h, the obfuscated name of Glide's Key interface (glide 4.8.0).
 */
package com.bumptech.glide.c;

import com.bumptech.glide.load.Key;

public interface h extends Key {
}
