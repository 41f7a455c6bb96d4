package com.alvetia.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alvetia.android.model.library.LocalMediaInfo;
import com.alvetia.android.store.SharedPreferencesHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Simple caching of images by using a file
 */
public class CacheUtil {
    private static final String TAG = "CacheUtil";

    /**
     * A single thread runs submitted cache writes one at a time, in submission order, so one
     * image's prune and write never overlaps another's.
     */
    static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Returns at once. The bitmap must not be recycled before the task runs, or cacheImage skips
     * it. Only IllegalStateException is logged; anything else ends up in the Future that submit
     * returns, which is dropped here.
     */
    public static void cacheImageAsync(final Context context, final Bitmap bitmap, final String identifier) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheUtil.cacheImage(context, bitmap, identifier);
                } catch (IllegalStateException ex) {
                    Log.e(TAG, "Failed to cache image", ex);
                }
            }
        });
    }

    /**
     * Prune space if possible
     * @param context
     * @param bitmap
     */
    public static void pruneIfNeeded(Context context, Bitmap bitmap)
    {
        // Sums the top-level file sizes in the cache directory, adds the new bitmap's in-memory
        // byte count, and compares that with the user's limit in megabytes. Example: a 10 MB limit
        // is 10,485,760 bytes; 10,000,000 on disk plus a 1,000,000-byte bitmap gives 11,000,000,
        // so at least 514,240 bytes are freed.
        try
        {
            File dir = context.getCacheDir();
            File[] files = dir.listFiles();

            long total = 0;
            for (File f : files)
            {
                if (f.isFile())
                {
                    total += f.length();
                }
            }

            int newBmpBytesLength = bitmap.getByteCount();

            long newSize = total + newBmpBytesLength;

            SharedPreferencesHelper sph = new SharedPreferencesHelper(context);
            long maxCache = sph.retrieveThumbCacheSize();

            long maxCacheInBytes = maxCache * BYTES_IN_MEGABYTE;

            if (newSize > maxCacheInBytes && maxCache != SharedPreferencesHelper.UNLIMITED_CACHE)
            {
                // Deletes in listFiles order, which is not by age, until the bytes removed reach
                // the overshoot.
                long freed = 0;
                for (File f : files)
                {
                    freed += f.length();
                    f.delete();
                    if (freed >= newSize - maxCacheInBytes)
                    {
                        break;
                    }
                }
            }
        }
        catch(OutOfMemoryError e)
        {
            // Out of memory while measuring or pruning only skips pruning; the caller still writes
            // the file.
            e.printStackTrace();
        }
    }


    /**
     * Converts the stored limit, kept in megabytes: 1 MB = 1,048,576 bytes.
     */
    public static final int BYTES_IN_MEGABYTE = 1024*1024;
    /**
     * Removes the cache directory itself along with its contents; every exception is swallowed, so
     * a partial delete goes unreported.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. Stops at the first
     * failure, leaving the remaining entries in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * False when the file is absent or could not be deleted.
     */
    public static boolean deleteFile(Context context, String identifier)
    {
        boolean deleted = false;
        File mImageFile = retrieveImageFile(context, identifier);
        if(mImageFile.exists())
        {
            deleted = mImageFile.delete();
        }
        return deleted;
    }

    /**
     * Gets the number of files and the total size in bytes of the cache directory.
     * The first value in the returned array is the number of files, the second is the size in bytes.
     * @param context The context.
     * @return An array with the number of files and the size in bytes.
     */
    public static long[] getCacheLengthAndSize(Context context)
    {
        return getDirectoryLengthAndSize(context.getCacheDir());
    }

    /**
     * Recurses into subdirectories. The count covers files only, not directories, and the size is
     * the sum of file lengths.
     */
    private static long[] getDirectoryLengthAndSize(File dir)
    {
        long[] values;

        File[] files = dir.listFiles();

        long total = 0,
                size = 0;
        for (File f : files)
        {
            if (f.isDirectory())
            {
                long[] subValues = getDirectoryLengthAndSize(f);
                total += subValues[0];
                size += subValues[1];
            }
            else
            {
                total++;
                size += f.length();
            }
        }

        values = new long[2];
        values[0] = total;
        values[1] = size;

        return values;
    }

    /**
     * Generates an identifier given the local media info
     * @param lcmInfo - the local media's info
     * @return a non-null string
     */
    public static String generateIdentifier(LocalMediaInfo lcmInfo)
    {
        // The identifier becomes a file name in retrieveImageFile; e.g. id 42 and title "Beach"
        // give "42-Beach", stored as "42-Beach.jpg".
        return lcmInfo.id + "-" + lcmInfo.title;
    }

    /**
     * Caches the image in the given bitmap
     * @param context Context
     * @param bitmap Bitmap
     * @param identifier String
     */
    public static void cacheImage(Context context, Bitmap bitmap, String identifier)
    {
        // A recycled bitmap has no pixels left to compress.
        if(bitmap.isRecycled()) {
            Log.w(TAG, "Failed to cache due to Bitmap being recycled");
            return;
        }

        //first prune space if possible
        pruneIfNeeded(context, bitmap);

        // Pruning happens before the write so that the new image's size is already counted against
        // the limit.
        File newImage = retrieveImageFile(context, identifier);

        // Any earlier image under this identifier is removed before the new one is written.
        if(newImage.exists()) {
            newImage.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(newImage);
            // Written losslessly as PNG. If the file cannot be opened, nothing is written and the
            // error is only printed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    // Flushed and closed in finally so the stream is released even if compress
                    // throws.
                    fos.flush();
                    fos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Gets the file of the cache
     * @param context
     * @param identifier
     * @return
     */
    public static File retrieveImageFile(Context context, String identifier)
    {
        //get the cache directory...
        File mCache = context.getCacheDir();

        // Every read, write, existence check and delete goes through this name, so all of them
        // agree on the path.
        File candidate = new File(mCache, identifier + ".jpg");

        Log.d(TAG, String.format("retrieveImageFile: file @ '%s' -- exists is %s", candidate.getAbsolutePath(), candidate.exists()));

        return candidate;
    }

    /**
     * Determines if the given identifier for an image file is cached
     * @param context
     * @param identifier
     * @return
     */
    public static boolean isImageCached(Context context, String identifier)
    {
        return retrieveImageFile(context, identifier).exists();
    }

    /**
     * Gets the bitmap identified with the given identifier
     * @param context Context
     * @param identifier String
     * @return null when there is no cached image for the given identifier
     */
    public static Bitmap retrieveImage(Context context, String identifier)
    {
        // Null options decode with BitmapFactory defaults.
        return retrieveImage(context, identifier, null);
    }

    /**
     * Retrieves a cached image with the given identifier and options
     * @param context Context
     * @param identifier String
     * @param options BitmapFactory.Options - nullable
     * @return The cached image as a Bitmap
     */
    public static Bitmap retrieveImage(Context context, String identifier, BitmapFactory.Options options)
    {
        File mImageFile = retrieveImageFile(context, identifier);

        // A missing file returns null without opening a stream.
        if(!mImageFile.exists())
        {
            return null;
        }

        Bitmap bitmap = null;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(mImageFile);
            // decodeStream itself returns null for data it cannot decode, and that null is passed
            // on.
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        }
        catch (FileNotFoundException e)
        {
        }
        catch (OutOfMemoryError ex)
        {
        }
        catch(IllegalArgumentException iax)
        {
            // Deleting the file makes the next lookup a cache miss instead of a repeat of the same
            // failure.
            deleteFile(context, identifier);       //delete the file in this case
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        // Null when the file is missing, cannot be opened or decoded, or memory runs out.
        return bitmap;
    }

}
