package com.alvetia.android.album;

import static com.alvetia.android.WebApiRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.WebApiRule;
import com.alvetia.android.model.webapi.CustomCollection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * One album of 55 elements: every fifth is a 65 s video, and displayOrder runs against insertion.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumListActivityTest {
    @Rule
    public WebApiRule webApi = new WebApiRule();

    CustomCollection album = new CustomCollection();
    /**
     * The controller is kept so that rotationIsHandledInPlace can drive a configuration change
     * through it.
     */
    ActivityController<AlbumListActivity> controller;
    AlbumListActivity activity;

    @Before
    public void openAlbum() throws Exception {
        webApi.server.addAccount("ann@example.com", "secret1");
        album.setId(webApi.server.addAlbum("ann@example.com", "Summer Trip"));
        album.setTitle("Summer Trip");
        for (int i = 0; i < 55; i++) {
            // Every element gets 65 s, photos included; only video cells show it, as cell 0's
            // hidden timecode shows.
            long id = webApi.server.addElement(album.getId(), i % 5 == 0 ? "video" : "photo", "Item " + i, 54 - i, 65);
            // Item 54 has display order 0, so these bytes back grid position 0.
            if (i == 54) webApi.server.setMedia(id, WebApiRule.png());
        }
        webApi.logIn("ann@example.com", "secret1");
        controller = Robolectric.buildActivity(AlbumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class).putExtra("customCollection", album)).setup();
        activity = controller.get();
        // A count of 55 is not enough, because later rows can still be unloaded, so the wait is
        // for position 54.
        waitFor(() -> activity.adapter.getItemCount() == 55 && activity.adapter.getItemAtPosition(54).isLoaded());
    }

    CustomCollectionElementAdaptor.ViewHolder cell(int position) {
        RecyclerView grid = activity.findViewById(R.id.albumItemRecyclerView);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return (CustomCollectionElementAdaptor.ViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    void selectMode() {
        activity.findViewById(R.id.selectButton).performClick();
    }

    @Test
    public void gridPagesThroughElementsByDisplayOrderWithVideoBadges() {
        assertEquals("Summer Trip", ((TextView) activity.findViewById(R.id.albumListToolbarTitle)).getText().toString());
        // The adapter is also published on the application, and assertSame checks that it is this
        // very instance.
        assertSame(activity.adapter, ((AlveTiaApplication) activity.getApplication()).getCceAdapter());
        for (int i = 0; i < 55; i++) {
            // Positions follow display order in ascending order, the reverse of insertion.
            assertEquals(i, activity.adapter.getItemAtPosition(i).getDisplayOrder());
        }
        // displayOrder 0 is "Item 54" (a photo), 4 is "Item 50" (a video).
        assertEquals(View.GONE, cell(0).myImageView.timecodeLayout.getVisibility());
        // Position 0 is the PNG-backed element, so its thumbnail is the one that gets a drawable.
        waitFor(() -> cell(0).myImageView.mainImage.getDrawable() != null);
        assertEquals(View.VISIBLE, cell(4).myImageView.timecodeLayout.getVisibility());
        // 65 seconds is shown as minutes and seconds, 01:05.
        assertEquals("01:05", cell(4).myImageView.timeTextView.getText().toString());
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() {
        cell(3).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumItemActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes the check fail if the currentPos extra is missing.
        assertEquals(3, next.getIntExtra("currentPos", -1));
        assertEquals(album.getId(), ((CustomCollection) next.getSerializableExtra("customCollection")).getId());
    }

    @Test
    public void selectAllThenShareSendsTheShortUrl() {
        selectMode();
        activity.findViewById(R.id.selectAllButton).performClick();
        assertEquals("55 Items Selected", ((TextView) activity.findViewById(R.id.albumListToolbarTitle)).getText().toString());
        activity.findViewById(R.id.shareButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // 44 photos and 11 videos, because insertions 0, 5, …, 50 were videos.
        assertEquals("Sharing 44 photos and 11 videos", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/s/"));
        // After sharing, the button reads "Select" again, so the screen has left selection mode.
        assertEquals("Select", ((TextView) activity.findViewById(R.id.selectButton)).getText().toString());
    }

    @Test
    public void deleteAfterConfirmRemovesTheElements() {
        selectMode();
        cell(0).itemView.performClick();
        // The id is read before the delete, because positions shift afterwards.
        long removed = activity.adapter.getItemAtPosition(0).getId();
        activity.findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 54);
        // With display order 0 gone, position 0 now holds display order 1.
        assertEquals(1, activity.adapter.getItemAtPosition(0).getDisplayOrder());
        assertFalse(webApi.server.hasElement(removed));
    }

    @Test
    public void deleteWhileLaterPagesLoadKeepsTheListInStep() {
        webApi.server.holdLaterPages();
        activity = Robolectric.buildActivity(AlbumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class).putExtra("customCollection", album)).setup().get();
        waitFor(() -> activity.adapter.getItemCount() > 0 && activity.adapter.getItemAtPosition(0).isLoaded());
        // With later pages held, the delete below runs while position 50 is still unloaded.
        assertFalse(activity.adapter.getItemAtPosition(50).isLoaded());
        selectMode();
        cell(0).itemView.performClick();
        cell(1).itemView.performClick();
        activity.findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 53);
        webApi.server.releaseLaterPages();
        waitFor(() -> activity.adapter.getItemAtPosition(52).isLoaded());
        assertEquals(53, activity.adapter.getItemCount());
        for (int i = 0; i < 53; i++) {
            // Once released, 53 elements remain and position i has display order i + 2, e.g.
            // position 0 is 2 and position 52 is 54.
            assertEquals(i + 2, activity.adapter.getItemAtPosition(i).getDisplayOrder());
        }
    }

    @Test
    public void downloadEnqueuesTheSelectedElementsOnceAllowed() {
        selectMode();
        cell(0).itemView.performClick();
        cell(4).itemView.performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        activity.findViewById(R.id.downloadButton).performClick();
        // The activity asks for the permission with request code 111.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, downloads.getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.downloadButton).performClick();
        // Unlike the album screen, the selected elements are enqueued during the click, so the
        // count is read without waiting.
        assertEquals(2, downloads.getRequestCount());
        for (long id : activity.downloadRefids) {
            String path = shadowOf(downloads.getRequest(id)).getDestination().getPath();
            // Cell 0 is Item 54, a photo saved as .jpg, and cell 4 is Item 50, a video saved as
            // .mp4; "Summer Trip" becomes summer_trip_<album id>.
            assertTrue(path, path.matches(".*/Pictures/+alveTia/summer_trip_" + album.getId() + "/item_(54_\\d+\\.jpg|50_\\d+\\.mp4)"));
            assertEquals(new File(path), WebApiRule.scannedOnCompletion(id));
        }
    }

    @Test
    public void rotationIsHandledInPlace() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric keeps the same instance only if the activity handles the change itself, so
        // assertSame fails if the activity is recreated.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        // The count is still 55 right away, with no wait and no reload.
        assertEquals(55, activity.adapter.getItemCount());
    }
}
