/*
 * Stand-in for com.bumptech.glide.f_2, the obfuscated name of Glide's MemoryCategory enum (glide 4.8.0);
 * c_2 converts it to the real one by name.
 */
package com.bumptech.glide;

public enum f_2 {
    LOW
}
