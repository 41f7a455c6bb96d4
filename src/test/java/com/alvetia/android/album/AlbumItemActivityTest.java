package com.alvetia.android.album;

import static com.alvetia.android.WebApiRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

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

import java.io.File;
import java.time.Duration;

/**
 * The viewer over an album of a photo, a video and a photo, opened from the album screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumItemActivityTest {
    @Rule
    public WebApiRule webApi = new WebApiRule();

    /**
     * Built locally with the server's id and title, so it can go in the "customCollection" extra
     * in the same shape the list screen sends.
     */
    CustomCollection album = new CustomCollection();
    /**
     * Server ids of the elements at viewer positions 0, 1 and 2.
     */
    long[] ids = new long[3];
    AlbumItemActivity activity;

    @Before
    public void openViewer() throws Exception {
        webApi.server.addAccount("ann@example.com", "secret1");
        album.setId(webApi.server.addAlbum("ann@example.com", "Summer"));
        album.setTitle("Summer");
        ids[0] = webApi.server.addElement(album.getId(), "photo", "Beach", 0, 0);
        ids[1] = webApi.server.addElement(album.getId(), "video", "Waves", 1, 12);
        ids[2] = webApi.server.addElement(album.getId(), "photo", "Dunes", 2, 0);
        // Only position 2 gets decodable image bytes, so the photo test opens that page to get a
        // drawable.
        webApi.server.setMedia(ids[2], WebApiRule.png());
        webApi.logIn("ann@example.com", "secret1");
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class).putExtra("customCollection", album)).setup().get();
        // Waiting for position 2 to load, not just for the count, ensures all three elements have
        // been fetched.
        waitFor(() -> list.adapter.getItemCount() == 3 && list.adapter.getItemAtPosition(2).isLoaded());
    }

    /**
     * Builds a fresh viewer at the given page, then runs the main-looper tasks due within 300 ms;
     * currentView must be set by then.
     */
    void open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumItemActivity.class)
                .putExtra("currentPos", position).putExtra("customCollection", album);
        activity = Robolectric.buildActivity(AlbumItemActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(activity.currentView);
    }

    /**
     * Sends a real down/up pair 50 ms apart at the view's centre rather than performClick. The 500
     * ms idle then runs any delayed tap handling before the bars are checked.
     */
    void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    boolean barsShown() {
        return activity.findViewById(R.id.topToolbar).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.bottomToolbar).getVisibility() == View.VISIBLE;
    }

    /**
     * This is not the negation of barsShown: if only one bar is visible, or a bar is INVISIBLE,
     * both helpers return false.
     */
    boolean barsHidden() {
        return activity.findViewById(R.id.topToolbar).getVisibility() == View.GONE
                && activity.findViewById(R.id.bottomToolbar).getVisibility() == View.GONE;
    }

    @Test
    public void photoPageShowsTheServedImageAndTapTogglesTheBars() {
        open(2);
        // Position 2 is the PNG-backed photo "Dunes".
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(activity.currentView.isPhoto());
        assertEquals(ids[2], activity.currentView.getCce().getId());
        waitFor(() -> activity.currentView.imageView.getDrawable() != null);
        // A photo page starts with the bars shown, and each tap flips both bars.
        assertTrue(barsShown());
        tap(activity.currentView.imageView);
        assertTrue(barsHidden());
        tap(activity.currentView.imageView);
        assertTrue(barsShown());
    }

    @Test
    public void videoPagePlaysInExoPlayerAndTapShowsTheBars() {
        open(1);
        assertTrue(activity.currentView.isVideo());
        ExoPlayer player = (ExoPlayer) activity.currentView.videoPlayerView.getPlayer();
        // The player is given the element's media URL on the server, which ends in /media/<element
        // id>.mp4.
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/" + ids[1] + ".mp4"));
        assertTrue(player.getPlayWhenReady());
        // Video starts playing with the bars hidden, and a click on the frame layout brings them
        // back.
        assertTrue(barsHidden());
        activity.currentView.videoPlayerFrameLayout.performClick();
        assertTrue(barsShown());
    }

    @Test
    public void shareSendsTheCurrentElementsShortUrl() {
        open(0);
        activity.findViewById(R.id.shareButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject names only the element's kind, not its title.
        assertEquals("Share photo", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/s/"));
    }

    @Test
    public void deleteRemovesTheConfirmedPageEvenAfterASwipe() {
        open(0);
        activity.findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Swiping right after confirming checks that the delete acts on the page that was
        // confirmed, position 0, and not on the page showing when the server answers.
        activity.viewPager.setCurrentItem(1, false);
        // Two pages remain, and ids[1] and ids[2] move down to positions 0 and 1.
        waitFor(() -> activity.pagerAdapter.getCount() == 2);
        assertEquals(ids[1], activity.pagerAdapter.getItemAt(0).getId());
        assertEquals(ids[2], activity.pagerAdapter.getItemAt(1).getId());
        assertFalse(webApi.server.hasElement(ids[0]));
    }

    @Test
    public void downloadEnqueuesTheCurrentElementOnceAllowed() {
        open(2);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        activity.findViewById(R.id.downloadButton).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The first click only requests the permission and enqueues nothing.
        assertEquals(0, downloads.getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.downloadButton).performClick();
        // There is no wait here: the current element is enqueued during the click itself.
        String path = shadowOf(downloads.getRequest(activity.downloadRefids.get(0))).getDestination().getPath();
        // The path is alveTia/<album title lower-cased>_<album id>/<element title
        // lower-cased>_<element id>.jpg, so "Summer" becomes summer_ and "Dunes" becomes dunes_.
        assertTrue(path, path.endsWith("alveTia/summer_" + album.getId() + "/dunes_" + ids[2] + ".jpg"));
        // Completion of that download must lead to a scan of exactly the enqueued file.
        assertEquals(new File(path), WebApiRule.scannedOnCompletion(activity.downloadRefids.get(0)));
    }
}
