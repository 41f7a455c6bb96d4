package com.alvetia.android.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.common.base.Strings;
import com.alvetia.android.model.library.LocalMediaInfo;
import com.alvetia.android.model.queue.DownloadQueueItem;
import com.alvetia.android.model.queue.QueueItem;
import com.alvetia.android.model.queue.UploadQueueItem;
import com.alvetia.android.model.response.Element;
import com.alvetia.android.model.response.Thumbnail;
import com.alvetia.android.util.LocalMediaUtil;
import com.alvetia.android.util.UnitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QueueDBHelper extends SQLiteOpenHelper
{
    private static final String TAG = "QueueDBHelper";

    public static final String ACTION_DOWNLOAD_DATA_CHANGED =
            "com.alvetia.android.action.download_data_changed";
    public static final String ACTION_UPLOAD_DATA_CHANGED =
            "com.alvetia.android.action.upload_data_changed";

    private static final String DB_NAME = "alveTiaDB";
    private static final int VERSION = 1;

    /**
     * Thumbnail size in dp; it is converted to pixels before building the resolution key.
     */
    static final int THUMB_WIDTH = 72;
    static final int THUMB_HEIGHT = 72;

    /** Priority for media that the user has requested be uploaded. */
    public static final int PRIORITY_SHARE = 1;
    /** Priority for media that should be uploaded immediately. */
    public static final int PRIORITY_INSTANT = 2;
    /** Priority for all media that is automatically added to the upload queue. */
    public static final int PRIORITY_AUTO_UPLOAD = 3;

    private static final String TABLE_UPLOAD = "UploadQueue";
    private static final String TABLE_DOWNLOAD = "DownloadQueue";
    private static final String TABLE_SHARE = "Share";

    /** Constant passed to {@link #addMediaInfoToUploadQueue(LocalMediaInfo, int, boolean, long)}
      * when the media is not associated with a share.
      */
    public static final int SHARE_ID_NONE = -1;
    
    /**
     * These values are stored in the type columns and differ from the 1 and 2 codes that queue
     * items receive.
     */
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PHOTO = 1;
    
    public static interface UploadColumns extends LoadSharedColumns
    {
        /** Priority of an upload; lower priority uploads occur before higher priority values. */
        public static final String PRIORITY = "priority";

        /** If the media is associated with a share, contains the ID of that share in the share
          * table.
          */
        public static final String SHARE_ID = "share_id";

        /** The URL to which the media should be uploaded.  May be null. */
        public static final String UPLOAD_URL = "upload_url";
    }

    /**
     * _key orders uploads within one priority. ID holds the local media ID and may repeat for
     * share uploads.
     */
    private static final String CREATE_UPLOAD_TABLE = "CREATE TABLE " + TABLE_UPLOAD + "(" +
            UploadColumns._KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            UploadColumns.ID + " INTEGER, " +
            UploadColumns.PATH + " TEXT, " +
            UploadColumns.TITLE + " TEXT, " +
            UploadColumns.TYPE + " INTEGER, " +
            UploadColumns.PRIORITY + " INTEGER, " +
            UploadColumns.SHARE_ID + " INTEGER, " +
            UploadColumns.UPLOAD_URL + " TEXT, " +
            UploadColumns.VIDEO_DURATION + " INTEGER)";

    private static final String CREATE_SHARE_TABLE = "CREATE TABLE " + TABLE_SHARE + "(" +
            ShareColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ShareColumns.URL + " TEXT, " +
            "title TEXT, " +
            ShareColumns.CREATED + " INTEGER)";

    public static interface DownloadColumns extends LoadSharedColumns
    {
        /** Size of the media associated with the download. */
        public static final String SIZE = "size";
        /** The thumbnail associated with the download. */
        public static final String THUMBNAIL = "thumbnail";
        /** The description of the thumbnail's resolution. */
        public static final String RESOLUTION = "resolution";
        /** Expiration time of the download. */
        public static final String EXPIRES = "expires";
    }

    private static final String CREATE_DOWNLOAD_TABLE = "CREATE TABLE " + TABLE_DOWNLOAD + "(" +
            DownloadColumns._KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DownloadColumns.ID + " INTEGER UNIQUE, " +
            DownloadColumns.PATH + " TEXT, " +
            DownloadColumns.SIZE + " INTEGER, " +
            DownloadColumns.THUMBNAIL + " TEXT, " +
            DownloadColumns.RESOLUTION + " TEXT, " +
            DownloadColumns.TITLE + " TEXT, " +
            DownloadColumns.TYPE + " INTEGER, " +
            DownloadColumns.VIDEO_DURATION + " INTEGER, " +
            DownloadColumns.EXPIRES + " INTEGER)";

    private Context m_context;
    private boolean m_isClosed;

    public QueueDBHelper(Context context)
    {
        super(context, DB_NAME, null, VERSION);
        // The application context is stored so that a long-lived helper does not hold an Activity.
        // It must be set before the first getWritableDatabase, because onUpgrade and onDowngrade
        // broadcast through it.
        setContext(context.getApplicationContext());
    }
    
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        database.execSQL(CREATE_DOWNLOAD_TABLE);
        database.execSQL(CREATE_UPLOAD_TABLE);
        database.execSQL(CREATE_SHARE_TABLE);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // Any version change drops and recreates all three tables, which discards every queued
        // upload, download and share.
        clearTable(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        clearTable(database);
    }

    @Override
    public void close()
    {
        // Holds the class lock that every query holds, so none runs on a closing database.
        synchronized(QueueDBHelper.class)
        {
            super.close();
            setClosed(true);
        }
    }

    private void notifyTableDataChanged(String tableName)
    {
        // Only the download and upload tables have broadcast actions; any other name is ignored.
        if(TABLE_DOWNLOAD.equals(tableName))
            getContext().sendBroadcast(new Intent(ACTION_DOWNLOAD_DATA_CHANGED));
        else if(TABLE_UPLOAD.equals(tableName))
            getContext().sendBroadcast(new Intent(ACTION_UPLOAD_DATA_CHANGED));
    }
    
    public void clearTable()
    {
        // Every database access locks on the class rather than the instance. The static helpers
        // open separate QueueDBHelper instances, and they must not interleave with a long-lived
        // one.
        synchronized(QueueDBHelper.class)
        {
            clearTable(getWritableDatabase());
        }
    }

    public void clearTable(SQLiteDatabase database)
    {
        // Tables are dropped before onCreate recreates them. The drops use IF EXISTS, so this also
        // works when a table is missing.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARE);
        onCreate(database);

        // Refresh the queue lists
        notifyTableDataChanged(TABLE_DOWNLOAD);
        notifyTableDataChanged(TABLE_UPLOAD);
        // The share table has no broadcast action, so this call sends nothing.
        notifyTableDataChanged(TABLE_SHARE);
    }

    /**
     * Adds an entry to the upload queue table based on the provided {@link LocalMediaInfo}.
     * The id column of the inserted row holds the media's ID.
     *
     * @param info the media's info
     * @return {@code true} if the item was added successfully to the database
     */
    public boolean addMediaInfoToUploadQueue(LocalMediaInfo info, int priority, boolean notify)
    {
        return addMediaInfoToUploadQueue(info, priority, notify, SHARE_ID_NONE);
    }

    /**
     * Adds an entry to the upload queue table based on the provided {@link LocalMediaInfo}.
     * The id column of the inserted row holds the media's ID.
     *
     * @param notify if true, send a broadcast with the {@link #ACTION_UPLOAD_DATA_CHANGED} action
     *   to notify the upload queue list that the table's contents have changed
     * @param shareId in the case the local media is associated with a share, this should denote
     *   the share ID; otherwise, this should be {@link #SHARE_ID_NONE}
     * @return {@code true} if the item was added successfully to the database
     */
    public boolean addMediaInfoToUploadQueue(LocalMediaInfo info, int priority, 
                                             boolean notify, long shareId)
    {
        return addMediaInfoToUploadQueue(info, priority, notify, shareId, null);
    }

    /**
     * Adds an entry to the upload queue table based on the provided {@link LocalMediaInfo}.
     * The id column of the inserted row holds the media's ID.
     *
     * @param notify if true, send a broadcast with the {@link #ACTION_UPLOAD_DATA_CHANGED} action
     *   to notify the upload queue list that the table's contents have changed
     * @param shareId in the case the local media is associated with a share, this should denote
     *   the share ID; otherwise, this should be {@link #SHARE_ID_NONE}
     * @param uploadUrl the URL to which to upload the media; may be null
     * @return {@code true} if the item was added successfully to the database
     */
    public boolean addMediaInfoToUploadQueue(LocalMediaInfo info, int priority,
                                             boolean notify, long shareId, String uploadUrl)
    {
        // Check for valid media
        if(priority != PRIORITY_SHARE && containsId(TABLE_UPLOAD, info.id))
            return false;
        // The validity check runs after the duplicate lookup, so a duplicate is rejected without
        // logging.
        if(!LocalMediaUtil.isValid(info))
        {
            Log.e(TAG, String.format("Rejecting invalid LocalMediaInfo -- priority %d notify %s " +
                      "share ID %s upload URL %s.  Info: %s",
                      priority, notify, shareId, uploadUrl, info));
            return false;
        }

        ContentValues values = new ContentValues();

        values.put(UploadColumns.ID, info.id);
        values.put(UploadColumns.PATH, info.absolutePath);
        values.put(UploadColumns.TITLE, info.title);
        int type = 0;
        // An image is stored as TYPE_PHOTO and a video as TYPE_VIDEO; any other value is stored as
        // 0. Only videos get a duration, so the column stays null for photos.
        if(info.type == LocalMediaInfo.TYPE_IMAGE)
        {
            type = TYPE_PHOTO;
        }
        else if(info.type == LocalMediaInfo.TYPE_VIDEO)
        {
            type = TYPE_VIDEO;
            values.put(UploadColumns.VIDEO_DURATION, info.videoDuration);
        }
        values.put(UploadColumns.TYPE, type);
        values.put(UploadColumns.PRIORITY, priority);
        values.put(UploadColumns.SHARE_ID, shareId);

        // An empty URL is treated like null and leaves the column null.
        if(!Strings.isNullOrEmpty(uploadUrl))
            values.put(UploadColumns.UPLOAD_URL, uploadUrl);

        long index = insert(TABLE_UPLOAD, null, values);
        // The broadcast is sent only for a successful insert and only when asked. The array
        // methods pass false and send a single broadcast after the loop.
        if(index != -1 && notify)
            notifyTableDataChanged(TABLE_UPLOAD);

        return index != -1;
    }

    private boolean containsId(String table, long id)
    {
        Cursor cursor = null;
        synchronized(QueueDBHelper.class)
        {
            if(isClosed())
                return false;
            cursor = getReadableDatabase().query(
                    table,
                    new String[] { UploadColumns.ID },
                    UploadColumns.ID + "=" + id,
                    null, null, null, null
            );
        }

        // The cursor is read and closed outside the lock; only opening the query needs the closed
        // check held.
        if(cursor != null)
        {
            try
            {
                return cursor.getCount() > 0;
            }
            finally
            {
                cursor.close();
            }
        }
        else
        {
            return false;
        }
    }

    private long insert(String tableName, String nullColumnHack, ContentValues values)
    {
        long index = 0;
        synchronized(QueueDBHelper.class)
        {
            try
            {
                if(!isClosed())
                    index = getWritableDatabase().insert(tableName, nullColumnHack, values);
                else
                    index = -1;
            }
            catch(SQLiteConstraintException e)
            {
                index = -1;
            }
        }
        return index;
    }

    /**
     * Adds an array of {@link LocalMediaInfo} objects to the upload queue.
     * @return the number of media objects successfully added to the queue
     */
    public int addMediaArrayToUploadQueue(Collection<LocalMediaInfo> mediaCollection, int priority)
    {
        return addMediaArrayToUploadQueue(mediaCollection, SHARE_ID_NONE, priority);
    }

    /**
     * Adds an array of {@link LocalMediaInfo} objects to the upload queue.
     * @param shareId in the case the local media are associated with a share, this should denote
     *   the share ID; otherwise, this should be {@link #SHARE_ID_NONE}
     * @return the number of media objects successfully added to the queue
     */
    public int addMediaArrayToUploadQueue(Collection<LocalMediaInfo> mediaCollection, long shareId,
                                          int priority)
    {
        return addMediaArrayToUploadQueue(
                mediaCollection.toArray(new LocalMediaInfo[] {}),
                shareId,
                priority);
    }

    /**
     * Adds an array of {@link LocalMediaInfo} objects to the upload queue.
     * @return the number of media objects successfully added to the queue
     */
    public int addMediaArrayToUploadQueue(LocalMediaInfo[] mediaArray, int priority)
    {
        return addMediaArrayToUploadQueue(mediaArray, SHARE_ID_NONE, priority);
    }

    /**
     * Adds an array of {@link LocalMediaInfo} objects to the upload queue.
     * @param shareId in the case the local media are associated with a share, this should denote
     *   the share ID; otherwise, this should be {@link #SHARE_ID_NONE}
     * @return the number of media objects successfully added to the queue
     */
    public int addMediaArrayToUploadQueue(LocalMediaInfo[] mediaArray, 
                                          long shareId, int priority)
    {
        int count = 0;
        // Items are inserted from the last array element to the first, so within one priority the
        // last element gets the lowest _key and is read back first. For [a, b, c] the keys come
        // out c < b < a.
        int currentElement = mediaArray.length - 1;
        while(currentElement >= 0)
        {
            if(addMediaInfoToUploadQueue(
                    mediaArray[currentElement],
                    priority,
                    false,
                    shareId
               ))
            {
                count++;
            }
            currentElement--;
        }

        // Refresh the queue list
        if(count > 0)
            notifyTableDataChanged(TABLE_UPLOAD);

        return count;
    }

    public boolean setUploadUrl(long key, String url)
    {
        synchronized(QueueDBHelper.class)
        {
            if(isClosed())
                return false;

            ContentValues values = new ContentValues();
            values.put(UploadColumns.UPLOAD_URL, url);
            int numRowsUpdated = getWritableDatabase().update(
                    TABLE_UPLOAD,
                    values,
                    UploadColumns._KEY + " = ?",
                    new String[] { key + "" }
            );

            // Succeeds only if exactly one row had this _key; a missing key gives false.
            return numRowsUpdated == 1;
        }
    }

    public boolean addElementToDownloadQueue(Element element)
    {
        return addElementToDownloadQueue(element, true);
    }

    private boolean addElementToDownloadQueue(Element element, boolean doSendNotification)
    {
        // TODO: create a method that verifies an element to be valid
        if(element.resolutions == null)
            return false;

        String url = null;
        long size = 0;
        String type = element.type;
        int mediaType = 0;

        if(Element.TYPE_PHOTO.equals(type))
        {
            url = element.resolutions.web.url;
            size = element.resolutions.web.fileSizeBytes;
            mediaType = TYPE_PHOTO;
        }
        else if(Element.TYPE_VIDEO.equals(type))
        {
            // Videos are downloaded from the web_cq resolution and rejected without its URL.
            // Photos use the web resolution.
            if(element.resolutions.web_cq.url == null)
                return false;
            url = element.resolutions.web_cq.url;
            size = element.resolutions.web_cq.fileSizeBytes;
            mediaType = TYPE_VIDEO;
        }
        
        // The web URL is required for every type, videos included. An element of any other type
        // reaches this point with url null, size 0 and mediaType 0.
        if(element.resolutions.web.url == null)
            return false;
        
        // The thumbnail key is built from the 72 by 72 dp size converted to pixels, so the chosen
        // thumbnail depends on the device density.
        String resolution = Thumbnail.generateKey(
            UnitUtil.getPxFromDp(getContext(), THUMB_WIDTH), 
            UnitUtil.getPxFromDp(getContext(), THUMB_HEIGHT)
        );
        
        // Insert values
        ContentValues values = new ContentValues();
        values.put(DownloadColumns.ID, element.id);
        values.put(DownloadColumns.PATH, url);
        values.put(DownloadColumns.SIZE, size);
        values.put(DownloadColumns.THUMBNAIL, element.thumbnails.get(resolution));
        values.put(DownloadColumns.RESOLUTION, resolution);
        values.put(DownloadColumns.TITLE, element.title);
        values.put(DownloadColumns.EXPIRES, element.expireTime);
        values.put(DownloadColumns.TYPE, mediaType);

        if(Element.TYPE_VIDEO.equals(type))
        {
            // The download duration is stored as given in seconds, unlike upload rows, whose
            // duration is divided by 1000 when read back.
            values.put(DownloadColumns.VIDEO_DURATION, (long) element.durationSecs);
        }
        
        long index = insert(TABLE_DOWNLOAD, null, values);

        // Refresh list in if requested
        if(doSendNotification && index != -1)
            notifyTableDataChanged(TABLE_DOWNLOAD);

        return index != -1;
    }

    /**
     * Adds elements to the download queue
     *
     * @return the number of elements added to the queue
     */
    public int addElementArrayToDownloadQueue(Element[] array)
    {
        int count = 0;
        for(int currentElement = 0; currentElement < array.length; currentElement++)
        {
            if(addElementToDownloadQueue(array[currentElement], false))
                count++;
        }

        // Refresh the list
        if(count > 0)
            notifyTableDataChanged(TABLE_DOWNLOAD);
        
        return count;
    }

    /**
     * Adds elements to the download queue
     *
     * @return the number of elements added to the queue
     */
    public int addElementCollectionToDownloadQueue(Collection<? extends Element> elements)
    {
        int count = 0;
        for(Element element : elements)
        {
            if(addElementToDownloadQueue(element, false))
                count++;
        }

        // Refresh the list
        if(count > 0)
            notifyTableDataChanged(TABLE_DOWNLOAD);

        return count;
    }

    /** Removes the elements from the download queue and returns the number of items removed
      * (which may be zero).
      */
    public int removeElementsFromDownloadQueue(long[] ids)
    {
        int count = 0;
        for(int i = 0, length = ids.length; i < length; i++)
        {
            // A broadcast is requested only for the last ID, and removeRow sends it only if that
            // ID's delete removed a row. An empty array returns 0 and sends nothing.
            count += removeElementFromDownloadQueue(ids[i], i == length - 1);
        }

        return count;
    }
    
    public int removeLocalMediaFromUploadQueue(long[] ids)
    {
        int count = 0;
        for(int i = 0, length = ids.length; i < length; i++)
        {
            count += removeLocalMediaFromUploadQueue(ids[i], i == length - 1);
        }

        return count;
    }

    private int removeElementFromDownloadQueue(long id, boolean doUpdateList)
    {
        return removeRow(id, TABLE_DOWNLOAD, doUpdateList);
    }
    
    public int removeElementFromDownloadQueue(long id)
    {
        return removeElementFromDownloadQueue(id, true);
    }

    private int removeLocalMediaFromUploadQueue(long id, boolean doUpdateList)
    {
        return removeRow(id, TABLE_UPLOAD, doUpdateList);
    }

    public int removeLocalMediaFromUploadQueue(long id)
    {
        return removeLocalMediaFromUploadQueue(id, true);
    }

    private int removeRow(long id, String tableName, boolean doUpdateList)
    {
        int count = 0;
        synchronized(QueueDBHelper.class)
        {
            if(!isClosed())
            {
                // The id compared here is the _key row key, not the media or element ID column.
                count = getWritableDatabase().delete(tableName, "_key=" + id, null);
            }
        }
        // The broadcast is sent only when a row was actually removed.
        if(count > 0 && doUpdateList)
            notifyTableDataChanged(tableName);
        return count;
    }

    /** Returns the number of videos in slot 0 of the returned array and the number of photos in
      * slot 1.
      */
    public int[] getVideoAndPhotoCountFromDownloadQueue()
    {
        int[] results = new int[2];
        Cursor cursor = null;
        synchronized(QueueDBHelper.class)
        {
            if(isClosed())
                return results;
            cursor = getReadableDatabase().query(
                    TABLE_DOWNLOAD, 
                    new String[] { DownloadColumns.TYPE },
                    null, null, null, null, null
            );
        }
        
        // Slot 0 counts TYPE_VIDEO rows and slot 1 counts TYPE_PHOTO rows. Rows with any other
        // type, such as 0, are not counted.
        if(cursor.getCount() > 0)
        {
            int typeIndex = cursor.getColumnIndexOrThrow(DownloadColumns.TYPE);
            while(cursor.moveToNext())
            {
                int type = cursor.getInt(typeIndex);
                if(type == TYPE_PHOTO)
                    results[1]++;
                else if(type == TYPE_VIDEO)
                    results[0]++;
            }
        }
        cursor.close();
        
        return results;
    }
    
    public long getTotalSizeFromDownloadQueue()
    {
        Cursor cursor = null;
        synchronized(QueueDBHelper.class)
        {
            if(isClosed())
                return 0;
            cursor = getReadableDatabase().query(
                    TABLE_DOWNLOAD, 
                    new String[] { DownloadColumns.SIZE },
                    null, null, null, null, null
            );
        }
        
        long total = 0;
        if(cursor.getCount() > 0)
        {
            int columnIndex = cursor.getColumnIndexOrThrow(DownloadColumns.SIZE);
            // The total adds the file sizes stored at insert time: web size for photos, web_cq
            // size for videos, 0 for other types.
            while(cursor.moveToNext())
                total += cursor.getLong(columnIndex);
        }
        cursor.close();
        
        return total;
    }

    public int getUploadQueueCount()
    {
        Cursor cursor = getAllUploadQueueRows();
        if(cursor == null)
            return 0;
        try
        {
            return cursor.getCount();
        }
        finally
        {
            cursor.close();
        }
    }

    /** Returns a cursor containing all contents of the upload queue table. */
    public Cursor getAllUploadQueueRows()
    {
        return getAllUploadQueueRows(
                new String[] {
                    UploadColumns._KEY,
                    UploadColumns.ID,
                    UploadColumns.PATH,
                    UploadColumns.TITLE,
                    UploadColumns.TYPE,
                    UploadColumns.SHARE_ID,
                    UploadColumns.PRIORITY,
                    UploadColumns.VIDEO_DURATION
                }
        );
    }

    public Cursor getAllUploadQueueRows(String[] columns)
    {
        return getAllUploadQueueRows(columns, null);
    }

    public Cursor getAllUploadQueueRows(String[] columns, String selection)
    {
        synchronized(QueueDBHelper.class)
        {
            if(!isClosed())
            {
                // The queue order is priority ascending, then insertion key ascending.
                // PRIORITY_SHARE (1) rows come before PRIORITY_INSTANT (2), which come before
                // PRIORITY_AUTO_UPLOAD (3), and ties keep insertion order.
                return getReadableDatabase().query(
                        TABLE_UPLOAD,
                        columns,
                        selection, null, null, null,
                        UploadColumns.PRIORITY + " ASC, " +
                        UploadColumns._KEY + " ASC"
                );
            }
        }
        // Returns null when the helper is closed.
        return null;
    }

    public List<UploadQueueItem> getAllUploadQueueItems()
    {
        Cursor cursor = getAllUploadQueueRows();
        if(cursor == null)
            return new ArrayList<UploadQueueItem>();

        // The list is sized to the row count, but rows with a null path are skipped, so it may end
        // up shorter.
        List<UploadQueueItem> list = new ArrayList<UploadQueueItem>(cursor.getCount());

        final int key = cursor.getColumnIndexOrThrow(UploadColumns._KEY);
        final int id = cursor.getColumnIndexOrThrow(UploadColumns.ID);
        final int path = cursor.getColumnIndexOrThrow(UploadColumns.PATH);
        final int title = cursor.getColumnIndexOrThrow(UploadColumns.TITLE);
        final int type = cursor.getColumnIndexOrThrow(UploadColumns.TYPE);
        final int priority = cursor.getColumnIndexOrThrow(UploadColumns.PRIORITY);
        final int shareId = cursor.getColumnIndex(UploadColumns.SHARE_ID);
        final int videoDuration = cursor.getColumnIndex(UploadColumns.VIDEO_DURATION);

        while(cursor.moveToNext())
        {
            long rowId = cursor.getLong(key);
            long mediaId = cursor.getLong(id);
            String title_ = cursor.getString(title);
            String path_ = cursor.getString(path);
            int type_ = cursor.getInt(type);
            int priority_ = cursor.getInt(priority);
            // getColumnIndex returns -1 when a caller's projection lacks the column. The share ID
            // then defaults to -1, the same as SHARE_ID_NONE.
            long shareId_ = shareId != -1 ? cursor.getLong(shareId) : -1;

            if(path_ != null)
            {
                // The size is read from the file now, not from the table. File.length gives 0 when
                // the file no longer exists.
                long sizeBytes = new File(path_).length();
                long videoDuration_ = videoDuration != -1 ? cursor.getLong(videoDuration) : 0;
                // The stored duration is divided by 1000 before it reaches the item; 65000 becomes
                // 65. Any stored type other than TYPE_PHOTO, including 0, is passed as a video.
                list.add(new UploadQueueItem(
                        rowId, mediaId, path_, sizeBytes, title_,
                        type_ == TYPE_PHOTO ? QueueItem.TYPE_PHOTO : QueueItem.TYPE_VIDEO,
                        videoDuration_ / 1000, shareId_, priority_
                ));
            }
            else
            {
                Log.e(TAG, String.format("Rejecting load of media w/ null path.  Removing from " +
                          "queue.  Key %d id %d title %s priority %d share %d",
                          rowId, mediaId, title_, priority_, shareId_));
                // Rows without a path are deleted while the cursor is still being read. Each
                // deletion sends its own upload broadcast.
                removeLocalMediaFromUploadQueue(rowId, true);
            }
        }
        cursor.close();

        return list;
    }

    public int getDownloadQueueCount()
    {
        Cursor cursor = getAllDownloadQueueRows();
        if(cursor == null)
            return 0;
        try
        {
            return cursor.getCount();
        }
        finally
        {
            cursor.close();
        }
    }

    public Cursor getAllDownloadQueueRows()
    {
        return getAllDownloadQueueRows(
                new String[] {
                    DownloadColumns._KEY,
                    DownloadColumns.ID,
                    DownloadColumns.PATH,
                    DownloadColumns.SIZE,
                    DownloadColumns.TITLE,
                    DownloadColumns.TYPE,
                    DownloadColumns.THUMBNAIL,
                    DownloadColumns.RESOLUTION,
                    DownloadColumns.VIDEO_DURATION,
                    DownloadColumns.EXPIRES
                }
        );
    }

    public Cursor getAllDownloadQueueRows(String[] columns)
    {
        synchronized(QueueDBHelper.class)
        {
            if(!isClosed())
            {
                return getReadableDatabase().query(
                        TABLE_DOWNLOAD,
                        columns,
                        null, null, null, null, null
                );
            }
        }
        // Returns null when the helper is closed.
        return null;
    }

    public List<DownloadQueueItem> getAllDownloadQueueItems()
    {
        Cursor cursor = getAllDownloadQueueRows();
        if(cursor == null)
            return new ArrayList<DownloadQueueItem>();
        List<DownloadQueueItem> list = new ArrayList<DownloadQueueItem>(cursor.getCount());

        final int key = cursor.getColumnIndexOrThrow(DownloadColumns._KEY);
        final int id = cursor.getColumnIndexOrThrow(DownloadColumns.ID);
        final int path = cursor.getColumnIndexOrThrow(DownloadColumns.PATH);
        final int size = cursor.getColumnIndexOrThrow(DownloadColumns.SIZE);
        final int title = cursor.getColumnIndexOrThrow(DownloadColumns.TITLE);
        final int type = cursor.getColumnIndexOrThrow(DownloadColumns.TYPE);
        final int thumbnail = cursor.getColumnIndexOrThrow(DownloadColumns.THUMBNAIL);
        final int resolution = cursor.getColumnIndexOrThrow(DownloadColumns.RESOLUTION);
        final int videoDuration = cursor.getColumnIndex(DownloadColumns.VIDEO_DURATION);
        final int expires = cursor.getColumnIndexOrThrow(DownloadColumns.EXPIRES);

        while(cursor.moveToNext())
        {
            long key_ = cursor.getLong(key);
            long id_ = cursor.getLong(id);
            String path_ = cursor.getString(path);
            long size_ = cursor.getLong(size);
            String title_ = cursor.getString(title);
            int type_ = cursor.getInt(type);
            String thumbnail_ = cursor.getString(thumbnail);
            String resolution_ = cursor.getString(resolution);
            // Without the duration column in the projection, the duration defaults to -1.
            long videoDuration_ = videoDuration != -1 ?
                    cursor.getLong(videoDuration) : -1;
            long expires_ = cursor.getLong(expires);

            list.add(new DownloadQueueItem(
                    key_, id_, path_, size_, title_,
                    type_ == TYPE_PHOTO ? QueueItem.TYPE_PHOTO : QueueItem.TYPE_VIDEO,
                    videoDuration_, thumbnail_, resolution_, expires_
            ));
        }
        cursor.close();
        
        return list;
    }

    /**
     * Returns {@code true} if the upload queue contains only items of the given priority.
     *
     * @param priority one of {@link #PRIORITY_SHARE}, {@link #PRIORITY_INSTANT} or
     *   {@link #PRIORITY_AUTO_UPLOAD}
     */
    public static boolean containsPriorityExclusive(Context context, int priority)
    {
        // Only the three PRIORITY_ constants are accepted, because the value is concatenated
        // straight into the selection.
        if(priority != PRIORITY_SHARE && priority != PRIORITY_AUTO_UPLOAD &&
           priority != PRIORITY_INSTANT)
        {
            throw new IllegalArgumentException("Priority is invalid.");
        }

        QueueDBHelper dbHelper = new QueueDBHelper(context);
        // The selection counts only rows of this priority. The second query counts every row in
        // the queue.
        Cursor cursor = dbHelper.getAllUploadQueueRows(null, UploadColumns.PRIORITY + "=" + priority);
        int queueSize = dbHelper.getUploadQueueCount();
        try
        {
            // True only when the queue is non-empty and every row has this priority. Three rows
            // all at priority 3 give true for 3. An empty queue gives false.
            return cursor.getCount() > 0 && queueSize == cursor.getCount();
        }
        finally
        {
            cursor.close();
            dbHelper.close();
        }
    }

    /**
     * Returns {@code true} if the upload queue contains at least one item of the given priority.
     *
     * @param priority one of {@link #PRIORITY_SHARE}, {@link #PRIORITY_INSTANT} or
     *   {@link #PRIORITY_AUTO_UPLOAD}
     */
    public static boolean containsPriority(Context context, int priority)
    {
        if(priority != PRIORITY_SHARE && priority != PRIORITY_AUTO_UPLOAD &&
           priority != PRIORITY_INSTANT)
        {
            throw new IllegalArgumentException("Priority is invalid.");
        }

        QueueDBHelper dbHelper = new QueueDBHelper(context);
        Cursor cursor = dbHelper.getAllUploadQueueRows(null, UploadColumns.PRIORITY + "=" + priority);
        try
        {
            return cursor.getCount() > 0;
        }
        finally
        {
            cursor.close();
            dbHelper.close();
        }
    }

    public boolean isDownloadQueueEmpty()
    {
        return isQueueEmpty(TABLE_DOWNLOAD);
    }

    public boolean isUploadQueueEmpty()
    {
        return isQueueEmpty(TABLE_UPLOAD);
    }

    private boolean isQueueEmpty(String tableName)
    {
        Cursor cursor = null;

        try
        {
            synchronized(QueueDBHelper.class)
            {
                if(isClosed())
                    return true;
                // An empty projection is enough because only the row count is used. A closed
                // helper reports the queue as empty.
                cursor = getReadableDatabase().query(
                        tableName,
                        new String[] {},
                        null, null, null, null, null
                );
            }

            return cursor.getCount() <= 0;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
    }

    public interface ShareColumns
    {
        /** Unique primary key for the share entry. */
        public static final String _ID = "_id";
        /** The URL of the share. */
        public static final String URL = "url";
        /** A millisecond timestamp denoting the time at which the share was added to the table. */
        public static final String CREATED = "created";
    }

    /** Returns a {@link Cursor} for the given share ID, or {@code null} if the helper is closed. */
    public Cursor getShareRow(long shareId)
    {
        String selection = ShareColumns._ID + "=" + shareId;
        synchronized(QueueDBHelper.class)
        {
            if(!isClosed())
            {
                return getReadableDatabase().query(
                        TABLE_SHARE,
                        null,
                        selection, null, null, null, null
                );
            }
        }
        // The query selects by the share table's _id primary key.
        return null;
    }

    /** Shared columns between the download and upload tables. */
    public interface LoadSharedColumns
    {
        /** Row key for the load (primary key). */
        public static final String _KEY = "_key";
        /** ID of the downloaded element or the uploaded media. */
        public static final String ID = "id";
        /** Path of the loaded item.  For downloads, this is a URL on the network.  Otherwise,
          * this is a path on this device.
          */
        public static final String PATH = "path";
        /** The download/upload title. */
        public static final String TITLE = "title";
        /** The type of the load ({@link #TYPE_PHOTO} or {@link #TYPE_VIDEO}). */
        public static final String TYPE = "type";
        /** Duration of videos. */
        public static final String VIDEO_DURATION = "video_duration";
    }

    /** Adds a share entry to the database with no title and returns the corresponding
      * row's primary key.
      */
    public long addShareRow(String shareUrl)
    {
        ContentValues values = new ContentValues();
        values.put(ShareColumns.URL, shareUrl);
        // CREATED is a millisecond timestamp from the wall clock.
        values.put(ShareColumns.CREATED, System.currentTimeMillis());

        synchronized(QueueDBHelper.class)
        {
            if(isClosed())
                return 0;
            // insertOrThrow throws instead of returning -1 when the insert fails. A closed helper
            // returns 0, and the title column is left null.
            return getWritableDatabase().insertOrThrow(TABLE_SHARE, null, values);
        }
    }

    /**
     * Static method that inserts all of the given items into the upload queue from the given
     * context.  This does not require an open connection to the database.
     *
     * @param context application context from which to insert the media
     * @param orderedMediaSet the set of {@link LocalMediaInfo} objects
     */
    public static void addLocalMediaToAutoUploadQueue(
            Context context,
            List<LocalMediaInfo> orderedMediaSet
    )
    {
        // The helper is created and closed here, so the caller needs no open instance. Closing in
        // finally releases the database even if the insert throws.
        QueueDBHelper dbHelper = new QueueDBHelper(context);
        try
        {
            dbHelper.addMediaArrayToUploadQueue(orderedMediaSet, QueueDBHelper.PRIORITY_AUTO_UPLOAD);
        }
        finally
        {
            dbHelper.close();
        }
    }

    private Context getContext()
    {
        return m_context;
    }

    private boolean isClosed()
    {
        return m_isClosed;
    }

    private void setClosed(boolean isClosed) {
        this.m_isClosed = isClosed;
    }

    private void setContext(Context context) {
        this.m_context = context;
    }
}
