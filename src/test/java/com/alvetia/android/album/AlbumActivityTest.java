package com.alvetia.android.album;

import static com.alvetia.android.WebApiRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    @Rule
    public WebApiRule webApi = new WebApiRule();

    /**
     * Server id of "Album 01"; the loop counts down, so it is set on the last pass.
     */
    long firstAlbum;
    AlbumActivity activity;

    @Before
    public void openSixtyAlbums() {
        webApi.server.addAccount("ann@example.com", "secret1");
        // Added out of title order, so the grid's order comes from the server's sort.
        for (int i = 60; i >= 1; i--) {
            // %02d pads the number, so "Album 09" sorts before "Album 10" even as text; without it
            // "Album 10" would come before "Album 2".
            long id = webApi.server.addAlbum("ann@example.com", String.format("Album %02d", i));
            if (i == 1) firstAlbum = id;
        }
        // Two photos and one video give the "2 Photos 1 Videos" stat and the three downloads
        // checked below.
        webApi.server.addElement(firstAlbum, "photo", "Beach", 0, 0);
        webApi.server.addElement(firstAlbum, "photo", "Dunes", 1, 0);
        webApi.server.addElement(firstAlbum, "video", "Waves", 2, 65);
        // logIn blocks until the LoginResponse is stored on the application, so the login is
        // complete before the activity is built.
        webApi.logIn("ann@example.com", "secret1");
        activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 60 && activity.adapter.getItemAtPosition(59).isLoaded());
    }

    /**
     * findViewHolderForAdapterPosition returns null until the RecyclerView has bound that
     * position, so the helper waits before casting.
     */
    CustomCollectionAdaptor.ViewHolder cell(int position) {
        RecyclerView grid = activity.findViewById(R.id.albumRecyclerView);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return (CustomCollectionAdaptor.ViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * Once in selection mode, a cell tap toggles that album's selection instead of opening it, as
     * tapOpensTheAlbum shows for the normal mode.
     */
    void selectMode() {
        activity.findViewById(R.id.albumSelectButton).performClick();
    }

    @Test
    public void gridPagesThroughAllAlbumsByTitle() {
        // Position i holds "Album" plus i + 1 padded the same way as in setUp, e.g. position 0 is
        // "Album 01" and position 59 is "Album 60".
        for (int i = 0; i < 60; i++) {
            assertTrue(activity.adapter.getItemAtPosition(i).isLoaded());
            assertEquals(String.format("Album %02d", i + 1), activity.adapter.getItemAtPosition(i).getTitle());
        }
        assertEquals("Album 01", cell(0).myImageView.titleView.getText().toString());
        // The stat puts photos before videos and uses no singular form, so a single video still
        // reads "1 Videos".
        assertEquals("2 Photos 1 Videos", cell(0).myImageView.statView.getText().toString());
    }

    @Test
    public void tapOpensTheAlbum() {
        cell(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), next.getComponent().getClassName());
        // The album reaches AlbumListActivity as a serialized CustomCollection under
        // "customCollection"; only its id is compared, against the server id.
        assertEquals(firstAlbum, ((CustomCollection) next.getSerializableExtra("customCollection")).getId());
    }

    @Test
    public void selectAllAndNone() {
        selectMode();
        activity.findViewById(R.id.selectAllButton).performClick();
        // Select all covers all 60 albums, not only the cells on screen.
        assertEquals("60 Items Selected", ((TextView) activity.findViewById(R.id.albumListToolbarTitle)).getText().toString());
        activity.findViewById(R.id.deSelectAllButton).performClick();
        // Deselect all must empty the selected id set itself, not just reset the toolbar title.
        assertTrue(activity.adapter.getSelectedIds().isEmpty());
    }

    @Test
    public void shareSendsTheShortUrl() {
        selectMode();
        activity.findViewById(R.id.shareButton).performClick();
        // With nothing selected, share shows a toast and starts nothing, which is why a cell is
        // selected next.
        assertEquals("Please select some albums first", ShadowToast.getTextOfLatestToast());
        cell(0).itemView.performClick();
        activity.findViewById(R.id.shareButton).performClick();
        // The short URL comes from a server call, so the chooser only appears after that callback
        // has run on the main looper.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The short link shares the web API's base with "/webapi/" replaced by "/s/"; only this
        // prefix is checked, not the code that follows it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(webApi.server.webapiUrl().replace("/webapi/", "/s/")));
        // The subject names the selected album by its title.
        assertEquals("Share album Album 01", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deleteAfterConfirmRemovesAlbums() {
        selectMode();
        cell(0).itemView.performClick();
        cell(1).itemView.performClick();
        activity.findViewById(R.id.deleteButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Delete only asks at first; the albums are removed after the dialog's positive button is
        // pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removing positions 0 and 1 leaves 58 albums, so position 0 now holds "Album 03".
        waitFor(() -> activity.adapter.getItemCount() == 58);
        assertEquals("Album 03", activity.adapter.getItemAtPosition(0).getTitle());
        assertFalse(webApi.server.hasAlbum(firstAlbum));
    }

    @Test
    public void deleteWhileLaterPagesLoadKeepsTheListInStep() {
        // With later pages held, a second activity loads only its first page, and position 50
        // stays unloaded when the delete runs.
        webApi.server.holdLaterPages();
        activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() > 0 && activity.adapter.getItemAtPosition(0).isLoaded());
        assertFalse(activity.adapter.getItemAtPosition(50).isLoaded());
        selectMode();
        cell(0).itemView.performClick();
        cell(1).itemView.performClick();
        activity.findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.adapter.getItemCount() == 58);
        webApi.server.releaseLaterPages();
        // Pages that arrive after the delete must land shifted by two: position i holds "Album"
        // plus i + 3, e.g. position 0 is "Album 03" and position 57 is "Album 60", with no gap or
        // duplicate.
        waitFor(() -> activity.adapter.getItemAtPosition(57).isLoaded());
        assertEquals(58, activity.adapter.getItemCount());
        for (int i = 0; i < 58; i++) {
            assertEquals(String.format("Album %02d", i + 3), activity.adapter.getItemAtPosition(i).getTitle());
        }
    }

    @Test
    public void downloadEnqueuesEveryElementOnceAllowed() {
        selectMode();
        cell(0).itemView.performClick();
        activity.findViewById(R.id.downloadButton).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Without storage permission, the first click only requests WRITE_EXTERNAL_STORAGE and
        // enqueues no download.
        assertEquals(0, downloads.getRequestCount());

        // Granting on the application's shadow lets the next click get past the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.downloadButton).performClick();
        // One request is made per element of "Album 01", so two photos and a video give 3; the
        // elements are fetched asynchronously first, hence the wait.
        waitFor(() -> downloads.getRequestCount() == 3);
        for (long id : activity.downloadRefids) {
            Uri destination = shadowOf(downloads.getRequest(id)).getDestination();
            // Destination is Pictures/alveTia/<album title lower-cased with underscores>_<album
            // id>/<element title>_<element id>.<jpg or mp4>, so "Album 01" becomes album_01. The
            // "+" after Pictures/ accepts a doubled slash.
            assertTrue(destination.getPath(), destination.getPath().matches(".*/Pictures/+alveTia/album_01_" + firstAlbum + "/[a-z]+_[0-9]+\\.(jpg|mp4)"));
        }
    }

    @Test
    public void downloadFetchErrorsHideTheSpinnerAndSaySo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectMode();
        cell(0).itemView.performClick();
        View spinner = activity.findViewById(R.id.progressBar_cyclic);
        ((AlveTiaApplication) activity.getApplication()).getLoginResponse().setToken("expired");
        activity.findViewById(R.id.downloadButton).performClick();
        // The spinner shows at once on click, and each failure path must hide it again, not only
        // the success path.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error downloading content"));

        // A stopped server gives the second error path: the request fails outright instead of
        // getting an error response.
        webApi.server.stop();
        activity.findViewById(R.id.downloadButton).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error downloading content"));
    }

    @Test
    public void completedDownloadIsScannedIntoTheLibrary() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectMode();
        cell(0).itemView.performClick();
        activity.findViewById(R.id.downloadButton).performClick();
        // Wait for all three enqueue ids before clearing, so that later broadcasts are counted
        // from zero.
        waitFor(() -> activity.downloadRefids.size() == 3);
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        broadcasts.clear();

        // 999 is an id the activity never enqueued.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L));
        // A condition that is already true makes waitFor idle the main looper once, which lets the
        // receiver run.
        waitFor(() -> true);
        // Only the completion broadcast itself is recorded, so no scan is requested for a download
        // the activity did not start.
        assertEquals(1, broadcasts.size());

        // scannedOnCompletion expects exactly two new broadcasts, the completion and then the scan
        // request, and returns the file named in the scan.
        File scanned = WebApiRule.scannedOnCompletion(activity.downloadRefids.get(0));
        assertTrue(scanned.getPath(), scanned.getPath().matches(".*/alveTia/album_01_" + firstAlbum + "/[a-z]+_[0-9]+\\.(jpg|mp4)"));
        Uri destination = shadowOf(shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(activity.downloadRefids.get(0))).getDestination();
        // The scanned file must be the very path that the download was enqueued to.
        assertEquals(new File(destination.getPath()), scanned);
    }
}
