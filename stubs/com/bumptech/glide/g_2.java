/*
 * Stand-in for com.bumptech.glide.g_2, the obfuscated name of Glide's Priority enum (glide 4.8.0);
 * g.e converts it to the real one by name.
 */
package com.bumptech.glide;

public enum g_2 {
    HIGH, NORMAL
}
