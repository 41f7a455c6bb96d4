/*
 * Exercises CacheUtil's image cache in the app cache directory, its pruning against the thumbnail
 * cache preference, and BitmapLruCache's eviction by bitmap byte size. fill writes zero-filled
 * files straight into the cache directory so the tests control the size on disk. setCacheLimit
 * stores the limit, in megabytes as a string, under the preference key that the pruning test
 * expects CacheUtil to read.
 */
package com.alvetia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.alvetia.android.R;
import com.alvetia.android.model.library.LocalMediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a file of exactly the given number of bytes into the cache directory. The tests use
     * it to bring the cache close to or past the limit.
     */
    void fill(String name, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), name))) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * commit() writes synchronously, so the new limit is in place before the next CacheUtil call
     * runs.
     */
    void setCacheLimit(String megabytes) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.settings_key_thumbnailCache), megabytes).commit();
    }

    @Test
    public void cachesAndReadsBackAnImage() {
        LocalMediaInfo info = new LocalMediaInfo();
        info.id = 42;
        info.title = "Beach";
        String identifier = CacheUtil.generateIdentifier(info);
        // The identifier is expected to be the id and the title joined by a hyphen.
        assertEquals("42-Beach", identifier);
        assertFalse(CacheUtil.isImageCached(context, identifier));
        CacheUtil.cacheImage(context, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), identifier);
        assertTrue(CacheUtil.isImageCached(context, identifier));
        assertNotNull(CacheUtil.retrieveImage(context, identifier));
        // Element 0 of the returned array is the number of cached files. Only the image just
        // cached lies in the directory, so the count is 1.
        assertEquals(1, CacheUtil.getCacheLengthAndSize(context)[0]);
        // Deleting an existing entry reports true, after which retrieval gives null.
        assertTrue(CacheUtil.deleteFile(context, identifier));
        assertNull(CacheUtil.retrieveImage(context, identifier));
    }

    @Test
    public void prunesOldFilesPastTheThumbnailCacheSetting() throws IOException {
        setCacheLimit("1");
        for (String name : new String[] {"a", "b", "c"}) fill(name, 400 * 1024);
        // 1200 KiB on disk plus a 40000-byte bitmap is over 1 MiB by less than one file.
        CacheUtil.cacheImage(context, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), "new");
        // Dropping one 400 KiB file leaves 819,200 bytes plus the new image, which is under the
        // 1,048,576-byte limit. The result is two old files and the new one, and the new file must
        // survive.
        assertEquals(3, context.getCacheDir().listFiles().length);
        assertTrue(CacheUtil.isImageCached(context, "new"));

        // A limit of -1 is expected to turn pruning off. The three files left earlier, plus "d"
        // and "newer", make five.
        setCacheLimit("-1");
        fill("d", 400 * 1024);
        CacheUtil.cacheImage(context, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), "newer");
        assertEquals(5, context.getCacheDir().listFiles().length);
    }

    @Test
    public void lruCacheWeighsBitmapsByBytes() {
        // An ARGB_8888 bitmap takes 4 bytes per pixel, so each 100 by 100 bitmap weighs 40,000
        // bytes. The capacity therefore holds exactly two of them.
        BitmapLruCache<String> cache = new BitmapLruCache<>(2 * 40000);
        cache.put("a", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        cache.put("b", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Reading "a" makes it the most recently used entry, so adding "c" is expected to evict
        // "b" instead.
        cache.get("a");
        cache.put("c", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertNotNull(cache.get("a"));
        assertNull(cache.get("b"));
        // The size is the sum of the byte weights of "a" and "c": 2 × 40,000.
        assertEquals(80000, cache.size());
    }
}
