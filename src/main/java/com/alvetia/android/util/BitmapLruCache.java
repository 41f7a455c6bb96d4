package com.alvetia.android.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An LRU Cache for Bitmaps.
 * <p>
 * The Key is an identifier for the Bitmap
 */
public class BitmapLruCache<Key> extends LruCache<Key, Bitmap> {

    /**
     * maxSize is a byte budget, because sizeOf below weighs each entry by its bitmap's byte count
     * rather than counting entries.
     */
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Key identifier, Bitmap b) {
        // Pixel memory, not encoded size: a 100x100 ARGB_8888 bitmap counts as 100*100*4 = 40,000
        // bytes.
        return b.getByteCount();
    }
}
