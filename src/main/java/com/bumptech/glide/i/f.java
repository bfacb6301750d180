package com.bumptech.glide.i;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-limited LruCache
 *
 */
public class f<T, Y> {
    /**
     * Access order is on, so get and put move an entry to the tail and the iterator's first entry
     * is always the least recently used. Eviction in a(long) depends on this.
     */
    private final Map<T, Y> a = new LinkedHashMap<T, Y>(100, 0.75f, true);

    /**
     * Base size from the constructor. The multiplier in a(float) is always applied to this value,
     * never to the current maximum.
     */
    private final long b;
    /**
     * Running total of a(item) over all non-null stored values.
     */
    private long d;
    private long c;

    /**
     * Creates the cache.
     *
     * @param size The maximum size of the cache, the units must match the
     *             units used in {@link #a(Object)}
     */
    public f(long size) {
        this.b = size;
        this.c = size;
    }

    /**
     * Sets a size multiplier that will be applied to the size provided in the constructor
     * to get the new size of the cache.
     * If the new size is less than the current size, entries will be evicted
     * until the current size is less than or equal to the new size.
     *
     * @param multiplier The multiplier to apply.
     */
    public synchronized void a(float multiplier) {
        if (multiplier < 0) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        }
        // Example: a base of 100 and multiplier 0.5 give a maximum of 50. A multiplier of 0 gives
        // 0, which evicts every entry with a non-zero size.
        c = Math.round(b * multiplier);
        c();
    }

    /**
     * Returns the current maximum size of the cache.
     */
    public synchronized long b() {
        return c;
    }

    /**
     * Returns the size of a single entry in the cache. The size unit must match the
     * unit used to provide the size of the cache in the constructor.
     */
    protected int a(@Nullable Y item) {
        return 1;
    }

    /**
     * A callback called whenever an item is evicted from the cache. Subclasses can override.
     */
    protected void a(@NonNull T key, @Nullable Y item) {
        // optional override
    }

    /**
     * Returns the value for the key if it exists in the cache.
     */
    @Nullable
    public synchronized Y b(@NonNull T key) {
        return a.get(key);
    }

    /**
     * Adds the value for key to the cache.
     */
    @Nullable
    public synchronized Y b(@NonNull T key, @Nullable Y item) {
        final int itemSize = a(item);
        // An item at least as large as the whole cache is never stored. It goes straight to the
        // eviction callback, and any value already held for the key stays in place.
        if (itemSize >= c) {
            a(key, item);
            return null;
        }
        // Null values are stored but add nothing to the size.
        if (item != null) {
            d = d + itemSize;
        }
        Y old = a.put(key, item);
        if (old != null) {
            d = d - a(old);
            // The old value's size is always subtracted, but the callback fires only when the old
            // value differs from the new one. Putting an equal value again reports no eviction.
            if (!old.equals(item)) {
                a(key, old);
            }
        }
        c();
        return old;
    }

    /**
     * Removes the value for key from the cache.
     */
    @Nullable
    public synchronized Y c(@NonNull T key) {
        final Y value = a.remove(key);
        if (value != null) {
            d = d - a(value);
        }
        return value;
    }

    /**
     * Clears the cache by evicting down to 0, so the callback runs for every removed entry.
     */
    public void a() {
        a(0);
    }

    /**
     * Evicts the least recently used entries until the current size is at most the given size.
     */
    protected synchronized void a(long size) {
        Map.Entry<T, Y> last;
        Iterator<Map.Entry<T, Y>> cacheIterator;
        while (d > size) {
            cacheIterator = a.entrySet().iterator();
            // Each pass takes the head, which is the least recently used entry. The size is
            // subtracted before the entry is removed and reported.
            last = cacheIterator.next();
            final Y toRemove = last.getValue();
            d = d - a(toRemove);
            final T key = last.getKey();
            cacheIterator.remove();
            a(key, toRemove);
        }
    }

    /**
     * Evicts all of the items from the cache to reduce the current size to be under the current
     * maximum size.
     */
    private void c() {
        // Only called from synchronized methods, so the size fields are read under the lock.
        a(c);
    }
}
