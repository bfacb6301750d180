/*
 * Stand-in for com.bumptech.glide.c.m, the obfuscated name of Glide's Transformation interface (glide 4.8.0).
 */
package com.bumptech.glide.c;

import com.bumptech.glide.load.Transformation;

public interface m<T> extends Transformation<T> {
}
