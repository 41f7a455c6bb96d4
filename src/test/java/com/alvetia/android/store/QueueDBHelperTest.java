/*
 * Exercises the upload, download and share queues that QueueDBHelper keeps in a database, along
 * with the broadcasts it sends when queue data changes. Helpers build local media, resolution URLs
 * and server elements with fixed titles, durations and thumbnails. The broadcasts helper collects
 * every broadcast the application has sent with a given action. The tests cover ordering by
 * priority, rejection of duplicate and invalid rows, the priority queries and their argument
 * checks, which URL a download uses for each element type, removal by row key, and clearing the
 * tables.
 */
package com.alvetia.android.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alvetia.android.model.library.LocalMediaInfo;
import com.alvetia.android.model.queue.DownloadQueueItem;
import com.alvetia.android.model.queue.UploadQueueItem;
import com.alvetia.android.model.response.Element;
import com.alvetia.android.model.response.Resolution;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class QueueDBHelperTest {
    Context context = RuntimeEnvironment.getApplication();
    QueueDBHelper queue;

    @Before
    public void open() {
        queue = new QueueDBHelper(context);
    }

    static LocalMediaInfo media(long id, int type, String path) {
        LocalMediaInfo info = new LocalMediaInfo();
        info.id = id;
        info.type = type;
        info.title = "media " + id;
        info.absolutePath = path;
        // Every media item gets a 65000 video duration, which the upload queue is expected to
        // return as 65.
        info.videoDuration = 65000;
        return info;
    }

    static Resolution.URL url(String address, long size) {
        Resolution.URL url = new Resolution.URL();
        url.url = address;
        url.fileSizeBytes = size;
        return url;
    }

    static Element element(long id, String type, Resolution.URL web, Resolution.URL webCq) {
        Element element = new Element();
        element.id = id;
        element.type = type;
        element.title = "element " + id;
        element.durationSecs = 12;
        element.resolutions.web = web;
        element.resolutions.web_cq = webCq;
        // Two thumbnail sizes are offered, so the queue has to choose one of them.
        element.thumbnails.put("72x72", "thumb72-" + id);
        element.thumbnails.put("144x144", "thumb144-" + id);
        return element;
    }

    /**
     * Robolectric records every broadcast the application sends, so the counts here add up over
     * the whole test.
     */
    List<Intent> broadcasts(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).collect(Collectors.toList());
    }

    @Test
    public void uploadQueueRunsByPriorityThenInsertionWithArraysReversed() {
        LocalMediaInfo[] auto = {media(1, 1, "/a"), media(2, 2, "/b"), media(3, 1, "/c")};
        // The array add returns how many rows went in.
        assertEquals(3, queue.addMediaArrayToUploadQueue(auto, QueueDBHelper.PRIORITY_AUTO_UPLOAD));
        assertTrue(queue.addMediaInfoToUploadQueue(media(4, 1, "/d"), QueueDBHelper.PRIORITY_INSTANT, true));
        assertTrue(queue.addMediaInfoToUploadQueue(media(5, 1, "/e"), QueueDBHelper.PRIORITY_SHARE, true, 7));
        List<UploadQueueItem> items = queue.getAllUploadQueueItems();
        // Share comes first, then instant, then the auto-upload rows, and the array's items come
        // out as 3, 2, 1, the reverse of the order they were passed in.
        assertEquals(Arrays.asList(5L, 4L, 3L, 2L, 1L), items.stream().map(UploadQueueItem::getId).collect(Collectors.toList()));
        assertEquals(7, items.get(0).getShareId());
        // Index 3 is media 2, the only type-2 item, and its 65000 duration comes back as 65.
        assertEquals(65, items.get(3).getVideoDuration());
        assertEquals(2, items.get(3).getType());
        // One broadcast for the whole array plus one for each of the two single adds that passed
        // true, three in all.
        assertEquals(3, broadcasts(QueueDBHelper.ACTION_UPLOAD_DATA_CHANGED).size());
    }

    @Test
    public void duplicatesAndInvalidMediaAreRejected() {
        assertTrue(queue.addMediaInfoToUploadQueue(media(1, 1, "/a"), QueueDBHelper.PRIORITY_AUTO_UPLOAD, false));
        // The same id again at a different, non-share priority is refused.
        assertFalse(queue.addMediaInfoToUploadQueue(media(1, 1, "/a"), QueueDBHelper.PRIORITY_INSTANT, false));
        // A share may queue the same media again.
        assertTrue(queue.addMediaInfoToUploadQueue(media(1, 1, "/a"), QueueDBHelper.PRIORITY_SHARE, false));
        // A media item with no path is refused.
        assertFalse(queue.addMediaInfoToUploadQueue(media(2, 1, null), QueueDBHelper.PRIORITY_AUTO_UPLOAD, false));
        // Two rows remain: the first add and the share duplicate.
        assertEquals(2, queue.getUploadQueueCount());
        // Every add here passed false as its last argument, and none of them sent a broadcast.
        assertTrue(broadcasts(QueueDBHelper.ACTION_UPLOAD_DATA_CHANGED).isEmpty());
    }

    @Test
    public void containsPriorityAndExclusive() {
        assertFalse(QueueDBHelper.containsPriority(context, QueueDBHelper.PRIORITY_AUTO_UPLOAD));
        assertFalse(QueueDBHelper.containsPriorityExclusive(context, QueueDBHelper.PRIORITY_AUTO_UPLOAD));
        QueueDBHelper.addLocalMediaToAutoUploadQueue(context, Arrays.asList(media(1, 1, "/a"), media(2, 1, "/b")));
        assertTrue(QueueDBHelper.containsPriority(context, QueueDBHelper.PRIORITY_AUTO_UPLOAD));
        // Exclusive holds while auto-upload is the only priority in the queue.
        assertTrue(QueueDBHelper.containsPriorityExclusive(context, QueueDBHelper.PRIORITY_AUTO_UPLOAD));
        queue.addMediaInfoToUploadQueue(media(3, 1, "/c"), QueueDBHelper.PRIORITY_INSTANT, false);
        assertTrue(QueueDBHelper.containsPriority(context, QueueDBHelper.PRIORITY_INSTANT));
        // Adding an instant row means auto-upload is no longer exclusive.
        assertFalse(QueueDBHelper.containsPriorityExclusive(context, QueueDBHelper.PRIORITY_AUTO_UPLOAD));
        assertFalse(QueueDBHelper.containsPriority(context, QueueDBHelper.PRIORITY_SHARE));
        // Values outside the known priorities, such as 4 or 0, throw instead of returning false.
        assertThrows(IllegalArgumentException.class, () -> QueueDBHelper.containsPriority(context, 4));
        assertThrows(IllegalArgumentException.class, () -> QueueDBHelper.containsPriorityExclusive(context, 0));
    }

    @Test
    public void downloadQueueTakesWebForPhotosAndWebCqForVideos() {
        Element[] elements = {
                element(10, "Photo", url("http://x/p10", 100), null),
                element(11, "Video", url("http://x/v11-web", 200), url("http://x/v11-cq", 300)),
                element(12, "Video", url("http://x/v12-web", 200), url(null, 0)),
                element(13, "Photo", url(null, 0), null),
                element(14, "Audio", url("http://x/a14", 50), null),
        };
        // Other types pass with no URL of their own, as the web URL is all that is checked.
        assertEquals(3, queue.addElementArrayToDownloadQueue(elements));
        // Element 10 is already queued, so a single add of it is refused.
        assertFalse(queue.addElementToDownloadQueue(elements[0]));
        List<DownloadQueueItem> items = queue.getAllDownloadQueueItems();
        // Photo 10 uses its web URL, video 11 its web_cq URL, and audio 14 has none; video 12 and
        // photo 13 were dropped because each lacked the URL it needs.
        assertEquals(Arrays.asList("http://x/p10", "http://x/v11-cq", null),
                items.stream().map(DownloadQueueItem::getPath).collect(Collectors.toList()));
        // The thumbnail is picked by 72 dp in pixels at the display's density (1 here).
        assertEquals("72x72", items.get(0).getResolution());
        assertEquals("thumb72-10", items.get(0).getThumbnail());
        assertEquals(12, items.get(1).getVideoDuration());
        // The counts read as one video and one photo, and the audio row counts as neither.
        assertArrayEquals(new int[] {1, 1}, queue.getVideoAndPhotoCountFromDownloadQueue());
        // 300 for the video's web_cq plus 100 for the photo; the audio row's 50 is not counted.
        assertEquals(400, queue.getTotalSizeFromDownloadQueue());
        // The array add sends a single broadcast.
        assertEquals(1, broadcasts(QueueDBHelper.ACTION_DOWNLOAD_DATA_CHANGED).size());
    }

    @Test
    public void removalsByKeyBroadcastOnlyWhenARowGoes() {
        queue.addElementToDownloadQueue(element(10, "Photo", url("http://x/p10", 100), null));
        queue.addElementToDownloadQueue(element(11, "Photo", url("http://x/p11", 100), null));
        List<DownloadQueueItem> items = queue.getAllDownloadQueueItems();
        int before = broadcasts(QueueDBHelper.ACTION_DOWNLOAD_DATA_CHANGED).size();
        // No row has key 999, so the count is 0 and no broadcast is sent.
        assertEquals(0, queue.removeElementFromDownloadQueue(999));
        assertEquals(before, broadcasts(QueueDBHelper.ACTION_DOWNLOAD_DATA_CHANGED).size());
        // Removing both rows by key in one call sends one broadcast.
        assertEquals(2, queue.removeElementsFromDownloadQueue(new long[] {items.get(0).get_key(), items.get(1).get_key()}));
        assertEquals(before + 1, broadcasts(QueueDBHelper.ACTION_DOWNLOAD_DATA_CHANGED).size());
        assertTrue(queue.isDownloadQueueEmpty());

        queue.addMediaInfoToUploadQueue(media(1, 1, "/a"), QueueDBHelper.PRIORITY_INSTANT, false);
        long key = queue.getAllUploadQueueItems().get(0).get_key();
        assertTrue(queue.setUploadUrl(key, "http://upload/1"));
        // Setting the URL on a key with no row returns false.
        assertFalse(queue.setUploadUrl(key + 1, "http://upload/2"));
        assertEquals(1, queue.removeLocalMediaFromUploadQueue(new long[] {key}));
        assertTrue(queue.isUploadQueueEmpty());
    }

    @Test
    public void shareRowsAndClear() {
        long share = queue.addShareRow("http://share/1");
        android.database.Cursor row = queue.getShareRow(share);
        assertTrue(row.moveToFirst());
        assertEquals("http://share/1", row.getString(row.getColumnIndexOrThrow(QueueDBHelper.ShareColumns.URL)));
        row.close();
        queue.addMediaInfoToUploadQueue(media(1, 1, "/a"), QueueDBHelper.PRIORITY_INSTANT, false);
        // clearTable empties the upload queue and the share table together.
        queue.clearTable();
        assertTrue(queue.isUploadQueueEmpty());
        assertFalse(queue.getShareRow(share).moveToFirst());
    }
}
