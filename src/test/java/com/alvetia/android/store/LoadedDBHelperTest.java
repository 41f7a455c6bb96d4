/*
 * Checks the store of downloaded and uploaded media ids. The two lists are kept apart, adding an
 * id that is already present returns false, and each list returns its ids as an array.
 */
package com.alvetia.android.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadedDBHelperTest {
    @Test
    public void downloadedAndUploadedIdsAreKeptApartOnce() {
        LoadedDBHelper loaded = new LoadedDBHelper(RuntimeEnvironment.getApplication());
        assertTrue(loaded.addDownloadedMediaId(5));
        // A second add of the same id reports false, and the array later shows it was stored only
        // once.
        assertFalse(loaded.addDownloadedMediaId(5));
        assertTrue(loaded.addUploadedMediaId(6));
        assertTrue(loaded.addUploadedMediaId(7));
        assertTrue(loaded.containsDownloadedId(5));
        // An id in the downloaded list is not found in the uploaded one.
        assertFalse(loaded.containsUploadedId(5));
        assertTrue(loaded.containsUploadedId(7));
        assertArrayEquals(new long[] {5}, loaded.getAllDownloadedMediaIds());
        assertArrayEquals(new long[] {6, 7}, loaded.getAllUploadedMediaIds());
    }
}
