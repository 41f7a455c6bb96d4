/*
 * Tests LocalMediaUtil and nearby helpers under Robolectric: sharing selection, duration and
 * timecode formatting, folder renaming against the media store, sorting, array printing,
 * permission requests and the wifi check. For the rename test, MediaTables is registered as the
 * content provider for the "media" authority, which MediaStore URIs use. It builds a fresh
 * in-memory SQLite table for every query and records every update in a static list that the test
 * then inspects. The folder the fake rows sit under is also static, and the test sets it before
 * calling renameFolder. The permission and connectivity tests drive Robolectric shadows instead of
 * a provider.
 */
package com.alvetia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvetia.android.model.library.LocalMediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaUtilTest {

    /**
     * The media tables, queried with SQL: on the external images volume, a photo in the folder, one
     * in a subfolder, one in a sibling folder whose name starts the same, and one elsewhere.
     */
    public static class MediaTables extends ContentProvider {
        /**
         * Static because Robolectric, not the test, creates the provider instance. onCreate clears
         * the list, so each registration starts with no recorded updates.
         */
        static final List<String> updates = new ArrayList<>();
        /**
         * Must be set before any query. While it is null the rows would start with the text
         * "null".
         */
        static String folder;

        @Override
        public boolean onCreate() {
            updates.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // create(null) opens an in-memory database. A new one is built on every call, so
            // recorded updates never change what a later query returns.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE media (_id INTEGER, _data TEXT)");
            // Only the external images URI gets rows. Any other URI returns the same table empty.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // Rows get ids 7 to 10 in this order: beach directly in the folder, dunes
                // elsewhere, shells in the sibling folder whose name is the folder name plus "2",
                // and cliff in the Rocks subfolder.
                String[] paths = {folder + "/beach.jpg", "/elsewhere/dunes.jpg", folder + "2/shells.jpg", folder + "/Rocks/cliff.jpg"};
                for (int i = 0; i < paths.length; i++) {
                    db.execSQL("INSERT INTO media VALUES (?, ?)", new Object[] {7 + i, paths[i]});
                }
            }
            // The caller's projection, selection, arguments and sort run as real SQL, so the
            // filter written by the code under test decides which rows come back. Only the _id and
            // _data columns exist.
            return db.query("media", projection, selection, args, null, null, sort);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Records the URI, the new DATA path and the new bucket name as one space-separated
            // string. No row is actually changed.
            updates.add(uri + " " + values.getAsString(MediaStore.Images.Media.DATA) + " "
                    + values.getAsString(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            // Reports one row updated for every call, whatever the selection.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sets only the path and dateAdded, the two fields the sharing and sorting tests rely on.
     */
    static LocalMediaInfo media(String path, long dateAdded) {
        LocalMediaInfo info = new LocalMediaInfo();
        info.absolutePath = path;
        info.dateAdded = dateAdded;
        return info;
    }

    @Test
    public void sharingTakesValidMediaFromTheEnd() {
        LocalMediaInfo first = media("/a", 1);
        Deque<LocalMediaInfo> deque = new ArrayDeque<>(Arrays.asList(first, media(null, 2), media(null, 3)));
        // Media are taken from the end of the deque. The two path-less entries at the tail are
        // discarded, then "/a" is returned, which leaves the deque empty.
        assertSame(first, LocalMediaUtil.validateMediaForSharing(deque));
        assertTrue(deque.isEmpty());
        // A deque holding only path-less media, and an empty deque, both give null.
        assertNull(LocalMediaUtil.validateMediaForSharing(new ArrayDeque<>(Arrays.asList(media(null, 1)))));
        assertNull(LocalMediaUtil.validateMediaForSharing(new ArrayDeque<>()));
    }

    @Test
    public void durationsAndTimecodes() {
        // 3725 s is 1 h 2 min 5 s. 125 s has no hour part, and 5 s keeps only the colon before its
        // seconds.
        assertEquals("1:02:05", LocalMediaUtil.formatVideoDuration(3725));
        assertEquals("2:05", LocalMediaUtil.formatVideoDuration(125));
        assertEquals(":05", LocalMediaUtil.formatVideoDuration(5));
        // 1×3600 + 2×60 + 3.5 = 3723.5. The leading minus applies to the whole value.
        assertEquals(3723.5, TimecodeUtil.timeCodeToSeconds("01:02:03.5"), 0);
        assertEquals(-60, TimecodeUtil.timeCodeToSeconds("-00:01:00"), 0);
        // Both expectations fit rounding to whole seconds: 3723.4 drops to 3723, while 61.9996
        // rises to 62, with the sign kept in front.
        assertEquals("01:02:03", TimecodeUtil.secondsToTimeCode(3723.4));
        assertEquals("-00:01:02", TimecodeUtil.secondsToTimeCode(-61.9996));
        // The short form has no hour field, so 3725 s shows as 62 minutes and 5 seconds.
        assertEquals("62:05", TimecodeUtil.secondsToShortTimeCode(3725));
    }

    @Test
    public void renamingAFolderMovesItsMediaRows() {
        Robolectric.setupContentProvider(MediaTables.class, "media");
        File trip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Trip");
        assertTrue(trip.mkdirs());
        // Makes the fake rows lie under this real directory.
        MediaTables.folder = trip.getPath();
        // A source folder that does not exist gives false, and no update reaches the provider.
        assertFalse(LocalMediaUtil.renameFolder(RuntimeEnvironment.getApplication(), trip.getPath() + "-missing", "Holiday"));
        assertTrue(MediaTables.updates.isEmpty());

        assertTrue(LocalMediaUtil.renameFolder(RuntimeEnvironment.getApplication(), trip.getPath(), "Holiday"));
        File holiday = new File(trip.getParentFile(), "Holiday");
        assertTrue(holiday.isDirectory());
        assertFalse(trip.exists());
        // Only row 7, which lies directly in the folder, is expected to be updated. Its URI is the
        // images URI plus the id, its path moves under Holiday, and its bucket becomes Holiday.
        // The sibling "Trip2" row and the Rocks subfolder row are not updated.
        assertEquals(Arrays.asList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7 " + holiday.getPath() + "/beach.jpg Holiday"),
                MediaTables.updates);
    }

    @Test
    public void newestMediaSortsFirstAndArraysPrint() {
        List<LocalMediaInfo> list = new ArrayList<>(Arrays.asList(media("/a", 1), media("/b", 3), media("/c", 2)));
        // Expected order is newest dateAdded first: 3, then 2, then 1.
        list.sort(new MediaComparator());
        assertEquals("/b", list.get(0).absolutePath);
        assertEquals("/a", list.get(2).absolutePath);
        // Expected format: A for arrays or L for lists, then the element type, the length and the
        // comma-joined elements, with null printed as null. An empty list prints only "--empty--".
        assertEquals("[A,String[],length=2:a,null]", MiscUtil.stringify(new String[] {"a", null}));
        assertEquals("[A,Int,length=0:]", MiscUtil.stringify(new int[0]));
        assertEquals("[L,Integer,length=2:1,2]", MiscUtil.stringify(Arrays.asList(1, 2)));
        assertEquals("[L,--empty--]", MiscUtil.stringify(new ArrayList<String>()));
    }

    @Test
    public void permissionsAreAskedForOnlyWhenMissing() {
        // setup() takes the activity through its lifecycle so it can request permissions.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without grants the check returns false and requests with code 1. Once both storage
        // permissions are granted it returns true.
        assertFalse(PermissionCheck.readAndWriteExternalStorage(activity));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionCheck.readAndWriteExternalStorage(activity));
        // The audio permission is missing, so it is requested with code 2.
        assertFalse(PermissionCheck.audioRecord(activity));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wifiConnectionIsReported() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Wifi is marked available but disconnected, so the check must report false. After the
        // shadow is switched to connected it must report true.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(ConnectionsUtil.isConnectedWiFi(RuntimeEnvironment.getApplication()));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ConnectionsUtil.isConnectedWiFi(RuntimeEnvironment.getApplication()));
    }
}
