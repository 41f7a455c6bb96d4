/*
 * Checks the preference helper's defaults and saved values under Robolectric, how the last upload
 * collection falls back to a collection found by name in ResponseStore, and the in-memory response
 * and media stores. ResponseStore and LocalMediaInfoStore are reached through getInstance, so
 * their state is shared across tests. The @After hook clears ResponseStore's collections so that
 * collections loaded by one test do not reach the next. JUnit creates a new instance for each test
 * method, so the context and helper fields are built again for every test.
 */
package com.alvetia.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvetia.android.Constants;
import com.alvetia.android.R;
import com.alvetia.android.model.library.LocalMediaInfo;
import com.alvetia.android.model.response.CustomCollectionResponse;
import com.alvetia.android.model.response.Element;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferencesHelper settings = new SharedPreferencesHelper(context);

    @After
    public void clearStore() {
        // Only collections are cleared here, so responseAndMediaStores resets LocalMediaInfoStore
        // itself before it uses that store.
        ResponseStore.getInstance().clearCollections();
    }

    /**
     * Sets only id and title; every other field of the collection keeps its default value.
     */
    static CustomCollectionResponse collection(long id, String title) {
        CustomCollectionResponse collection = new CustomCollectionResponse();
        collection.id = id;
        collection.title = title;
        return collection;
    }

    @Test
    public void defaultsAndTheInvertedWifiFlag() {
        assertEquals(context.getString(R.string.server_prod), settings.retrieveServer());
        assertEquals(context.getString(R.string.auth_server_prod), settings.retrieveAuthServer());
        assertEquals(500, settings.retrieveThumbCacheSize());
        assertEquals(5000, settings.retrieveSlideshowDelay());
        assertEquals("fade", settings.retrieveSlideshowTransition());
        assertEquals("id", settings.retrieveOnlineSortType());
        assertTrue(settings.isFirstLogin());
        assertNull(settings.retrieveUserToken());
        // The flag is expected to read false before anything is saved and to read back true once
        // true is saved.
        assertFalse(settings.retrieveUploadOnlyWifi());
        settings.saveUploadOnlyWifi(true);
        assertTrue(settings.retrieveUploadOnlyWifi());
        settings.saveUserToken("t");
        // After removal the token reads as null again, the same as when it was never saved.
        settings.removeUserToken();
        assertNull(settings.retrieveUserToken());
    }

    @Test
    public void defaultUploadCollectionIsFoundByNameOnceLoaded() {
        // No id has been saved and no loaded collection carries the default name yet, so -1 is
        // expected.
        assertEquals(-1, settings.retrieveLastUploadCollectionId());
        // The second title is the default name in upper case. The expected match on id 9 at the
        // next assertion therefore requires a name lookup that ignores case, and it must skip
        // "Holidays" with id 3.
        ResponseStore.getInstance().setCollections(new CustomCollectionResponse[] {
                collection(3, "Holidays"), collection(9, Constants.DEFAULT_UPLOAD_COLLECTION_NAME.toUpperCase())});
        assertEquals(9, settings.retrieveLastUploadCollectionId());
        assertEquals(Constants.DEFAULT_UPLOAD_COLLECTION_NAME.toUpperCase(), settings.retrieveLastUploadCollectionName());
        settings.removeLastUploadCollection();
        // Collection 9 is still loaded, yet after removal the expected name is the constant as
        // written, not the upper-case title returned just above.
        assertEquals(Constants.DEFAULT_UPLOAD_COLLECTION_NAME, settings.retrieveLastUploadCollectionName());
    }

    @Test
    public void responseAndMediaStores() {
        ResponseStore store = ResponseStore.getInstance();
        store.setCollections(new CustomCollectionResponse[] {collection(3, "Holidays")});
        assertEquals(3, store.findCollectionByName("Holidays").id);
        // An id that is not loaded gives null rather than an error.
        assertNull(store.findCollection(4));
        Element a = new Element();
        a.id = 1;
        Element b = new Element();
        b.id = 2;
        // Stores an album under collection 3 that holds elements 1 and 2.
        store.addAlbum(3, new Element[] {a, b});
        assertTrue(store.removeElement(2));
        // A second removal of the same id reports false, so the result tells whether anything was
        // removed.
        assertFalse(store.removeElement(2));
        assertEquals(1, store.getAlbum(3).size());

        // Setting null and then clearing expects the clear to tolerate a null list. It also
        // discards any list left in the singleton by an earlier test.
        LocalMediaInfoStore.getInstance().setMediaInfoList(null);
        LocalMediaInfoStore.getInstance().clearLocalInfoStore();
        ArrayList<LocalMediaInfo> media = new ArrayList<>();
        media.add(new LocalMediaInfo());
        LocalMediaInfoStore.getInstance().setMediaInfoList(media);
        // assertSame requires the store to keep the caller's list object itself, not a copy.
        assertSame(media, LocalMediaInfoStore.getInstance().getMediaInfoList());
        LocalMediaInfoStore.getInstance().clearLocalInfoStore();
        // Because the store holds that same object, clearing the store is expected to empty the
        // caller's list in place.
        assertTrue(media.isEmpty());
    }
}
