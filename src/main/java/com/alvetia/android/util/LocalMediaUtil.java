package com.alvetia.android.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.alvetia.android.model.library.LocalMediaInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

/**
 * Provides static helper methods and constants for local video and photo media.
 */
public abstract class LocalMediaUtil {
    public static final String TAG = "LocalMediaUtil";
    /**
     * Private constructor plus abstract class: there are never instances.
     */
    private LocalMediaUtil() {

    }

    /**
     * Validates if media is fit to be shared by popping off the stack.  If it is valid, it is then returned.
     * Otherwise, the next iteration is performed
     * @param mediaToShare
     * @return null when no valid media exists in this list AND the list is now empty
     */
    public static LocalMediaInfo validateMediaForSharing(Deque<LocalMediaInfo> mediaToShare) {
        // Consumes the deque from its tail. Invalid entries are dropped for good, and the returned
        // entry is removed as well. An empty deque returns null.
        int initialSize = mediaToShare.size();

        LocalMediaInfo working = null;
        while (!mediaToShare.isEmpty()) {
            working = mediaToShare.removeLast();
            if(!isValid(working)) {
                Log.w(TAG, String.format("While sharing, found local media with null path!  Trying next: %d remain.  MediaInfo looks like %s", mediaToShare.size(), working));
            } else {
                Log.d(TAG, String.format("Found valid media with list now at size %d of %d originally", mediaToShare.size(), initialSize));
                break;
            }
        }

        //so long as the list isn't empty, this item should be valid to return
        if(mediaToShare.isEmpty() && (working == null || !isValid(working))) {
            //all is lost
            Log.w(TAG, "No remaining media to inspect: share is now empty.  Bailing");
            return null;
        }

        // The last remaining entry can be valid and still leave the deque empty; the check above
        // lets it through.
        return working;
    }

    public static boolean isValid(LocalMediaInfo mediaInfo) {
        // Valid means a non-null path; a null mediaInfo throws.
        return mediaInfo.absolutePath != null;
    }

    /**
     * Static fields initialize in textual order, so this must stay above CAMERA_MEDIA_BUCKET_ID or
     * getBucketId would receive null.
     */
    public static final String CAMERA_MEDIA_BUCKET_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";

    public static final String CAMERA_MEDIA_BUCKET_ID = getBucketId(CAMERA_MEDIA_BUCKET_NAME);

    /**
     * Runs at class load and may create the alveTia folder on external storage.
     */
    public static final String CAMERA_ALVETIA_SCAN_BUCKET_ID = getBucketId(getAlveTiaScannedPhotoFolder().getAbsolutePath());

    /**
     * The decimal String.hashCode of the lower-cased path. The English locale keeps lower-casing
     * the same whatever the device locale.
     */
    public static String getBucketId(String nameOfBucket)
    {
        return String.valueOf(nameOfBucket.toLowerCase(Locale.ENGLISH).hashCode());
    }

    /**
     * Only logs the request; local media files are never deleted here
     * @param delete Path of the local media file
     */
    public static void deleteFile(File delete)
    {
        // Only logs; the file is left on disk.
        Log.d(TAG, "deleteFile -- file @ " + delete.getAbsolutePath() + ": -- hell no ");
    }

    /**
     * 3725 gives "1:02:05", 125 gives "2:05", and 5 gives ":05".
     */
    public static String formatVideoDuration(long totalSecs) {
        long hours = totalSecs / 3600;
        long minutes = (totalSecs % 3600) / 60;
        long seconds = totalSecs % 60;

        if (hours > 0){
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        else if (minutes > 0){
            return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
        }
        else{
            return String.format(Locale.ENGLISH, ":%02d", seconds);
        }
    }

    /**
     * Renames a given folder.
     * @param context The context.
     * @param path The path to the folder.
     * @param name The new name to give the folder (without the path).
     * @return True if the folder was renamed.
     */
    public static boolean renameFolder(Context context, String path, final String name)
    {
        // The new folder sits beside the old one. False when the path is missing, is not a
        // directory, or renameTo fails; the media tables change only after the rename on disk has
        // succeeded.
        final File folder = new File(path);
        File parent = folder.getParentFile();
        if (folder.exists() && folder.isDirectory())
        {
            final File dest = new File(parent + File.separator + name);

            // rename on the local file system
            if (folder.renameTo(dest))
            {
                // ok, it worked here.  Now the Content Provider
                // using contentProvider.update
                final String select = MediaStore.Images.Media.DATA + " LIKE ? AND " + MediaStore.Images.Media.DATA + " NOT LIKE ?";
                // Matches the rows directly in the old folder: its path and a separator, then no
                // further separator. A sibling folder whose name starts the same, and a subfolder,
                // which is a bucket of its own, are left alone.
                final String[] selectArgs = new String[]{folder.getPath() + File.separator + "%", folder.getPath() + File.separator + "%" + File.separator + "%"};

                // Image and video tables on both the external and the internal volume are each
                // updated separately.
                updateContentDatabaseFolder(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, select, selectArgs, dest);
                updateContentDatabaseFolder(context.getContentResolver(), MediaStore.Images.Media.INTERNAL_CONTENT_URI, select, selectArgs, dest);
                updateContentDatabaseFolder(context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, select, selectArgs, dest);
                updateContentDatabaseFolder(context.getContentResolver(), MediaStore.Video.Media.INTERNAL_CONTENT_URI, select, selectArgs, dest);

                return true;
            }
        }
        return false;
    }

    /**
     * Updates the given folder.
     * @param contentResolver The content resolver of the context.
     * @param uri The URI of the content to update.
     * @param select The selection parameters to specify which items to update.
     * @param selectArgs The arguments for the selection.
     * @param folder The folder to set to the items.
     */
    private static void updateContentDatabaseFolder(ContentResolver contentResolver, Uri uri, String select, String[] selectArgs, File folder)
    {
        // Bucket id and name are computed once, and the same values are reused for each row; only
        // DATA is rewritten per row.
        String newFolderId = LocalMediaUtil.getBucketId(folder.getPath());
        String newFolderName = folder.getName();

        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.BUCKET_ID, newFolderId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, newFolderName);

        // locate all files that used to be under our bucket and change them to ours
        // get a cursor of all files with the right bucket ID:
        final Cursor cursor = contentResolver.query(uri,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, select, selectArgs, null);
        try
        {
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext())
            {
                long oldId = cursor.getLong(idIndex);
                String oldPath = cursor.getString(dataIndex);
                // Keeps the file name and places it directly under the new folder.
                String newPath = (new File(folder, new File(oldPath).getName())).getPath();
                values.put(MediaStore.Images.Media.DATA, newPath);
                // Each row is updated through its own id URI, not the selection.
                contentResolver.update(Uri.withAppendedPath(uri, Long.toString(oldId)), values, null, null);
            }
        }
        finally
        {
            // Closed in finally so an exception during the updates still releases the cursor.
            cursor.close();
        }
    }

    /**
     * Only logs the request; the media is not deleted.
     * @param context The context.
     * @param mediaUri The Uri of the media.
     * @param id The ID associated with the media.
     * @return Always true.
     */
    public static boolean deleteMedia(Context context, Uri mediaUri, long id) {
        // Only logs; it always reports success.
        boolean deleted = true;

        Log.d(TAG, String.format("deleteMedia for uri %s @ Id %d", mediaUri, id));
        return deleted;
    }

    /**
     * Gets the root alveTia folder.  Creates it if needed.
     * @return Null when the folder couldn't be created for any reason
     */
    public static final File getAlveTiaFolder() {
        // Pictures/alveTia on public storage, created on demand; null if mkdirs fails.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "alveTia");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        return mediaStorageDir;
    }


    /**
     * The directory in our folder in PICTURES where we deposit scanned photos
     */
    public static final File getAlveTiaScannedPhotoFolder()
    {
        // This directory is not created here and may not exist yet.
        return new File(getAlveTiaFolder(), "alveTia Photo Scans");
    }

    /**
     * Gets the default folder LT uses for any File action that needs to store a file based on an Intent
     * @return Null if there was an error determining the folder
     */
    public static final File getDefaultCameraFolder() {
        // DCIM/Camera, created on demand; null if mkdirs fails.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        return mediaStorageDir;
    }

    /**
     * Accepted by getOutputMediaFileName; any other value yields a null name.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Create a file for saving an image or video
     */
    public static File getOutputMediaFile(int type, String fileExtension) {

        // Only builds the path; no file is created. Null when the camera folder can't be had.
        File cameraFolder = getDefaultCameraFolder();
        return cameraFolder == null ? null : new File(cameraFolder + File.separator + getOutputMediaFileName(type, fileExtension));
    }

    /**
     * Generate a filename.
     * @param type The media type.
     * @param fileExtension The file extension.
     * @return The filename generated.
     */
    public static String getOutputMediaFileName(int type, String fileExtension)
    {
        // Resolution is one second, so two calls in the same second with the same type and
        // extension give the same name. The extension is appended as given, so it must include its
        // dot, e.g. "IMG_" + yyyyMMdd_HHmmss + ".jpg".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String fileName;

        if (type == LocalMediaUtil.MEDIA_TYPE_IMAGE) {
            fileName = "IMG_" + timeStamp + fileExtension;
        } else if (type == LocalMediaUtil.MEDIA_TYPE_VIDEO) {
            fileName = "VID_" + timeStamp + fileExtension;
        } else {
            return null;
        }
        return fileName;
    }

    /**
     * Scans a media item.
     * @param context The context.
     * @param filePath The path to the media file.
     * @param listener The listener when scanning is complete.
     */
    public static void scanMedia(final Context context, final String filePath, final MediaScannerConnection.OnScanCompletedListener listener)
    {
        String[] paths = {filePath};
        // When the scan yields a uri, its date taken, size and location are overwritten. The
        // listener is called either way, with the filePath passed in rather than the scanned path.
        MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener()
        {
            @Override
            public void onScanCompleted(String path, Uri uri)
            {
                if (uri != null)
                {
                    ContentValues values = new ContentValues();
                    addDateInfo(uri, values);
                    addSizeInfo(uri, values, path);
                    addLocationInfo(context, uri, values);
                    context.getContentResolver().update(uri, values, null, null);
                }

                if (listener != null) {
                    listener.onScanCompleted(filePath, uri);
                }
            }
        });
    }

    private static void addLocationInfo(Context context, Uri uri, ContentValues values)
    {
        // Uses the last known fix of the best provider, even a disabled one (enabledOnly false),
        // so it may be stale. Without a provider or a fix, no coordinates are written.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Create a criteria object to retrieve coordinates.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);

        // Get the name of the best provider.
        String provider = locationManager.getBestProvider(criteria, false);

        // If there is one, request the last known location.
        if (provider != null)
        {
            // Get the Location object.
            Location currentLocation = locationManager.getLastKnownLocation(provider);
            if (currentLocation != null)
            {
                if(uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
                } else if(uri.getPath().startsWith(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath())) {
                }
                values.put(MediaStore.Images.Media.LATITUDE, currentLocation.getLatitude());
                values.put(MediaStore.Images.Media.LONGITUDE, currentLocation.getLongitude());
            }
        }
    }

    private static void addDateInfo(Uri uri, ContentValues values)
    {
        if(uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
        } else if(uri.getPath().startsWith(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath())) {
        }
        // The scan time in milliseconds, not the capture time.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
    }

    private static void addSizeInfo(Uri uri, ContentValues values, String filePath)
    {
        File file = new File(filePath);
        // File.length returns 0 when the file does not exist.
        values.put(MediaStore.Images.Media.SIZE, file.length());
    }
}
