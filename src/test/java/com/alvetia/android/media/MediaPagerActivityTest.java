/*
 * Runs the full-screen media pager over an album served by the WebApiRule server. The album list
 * activity is opened first so that the application's shared element adapter loads all three
 * elements. The pager is then opened at position 1 and must page the same three elements. The test
 * checks that the shared player follows the selected page and not a page that is only dragged into
 * view. It also checks that a tap shows the header and footer menus and that they hide again after
 * a timeout.
 */
package com.alvetia.android.media;

import static com.alvetia.android.WebApiRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.WebApiRule;
import com.alvetia.android.album.AlbumListActivity;
import com.alvetia.android.model.webapi.CustomCollection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaPagerActivityTest {
    @Rule
    public WebApiRule webApi = new WebApiRule();

    @Test
    public void pagesTheActiveAlbumAndTapShowsMenusForFiveSeconds() {
        webApi.server.addAccount("ann@example.com", "secret1");
        CustomCollection album = new CustomCollection();
        album.setId(webApi.server.addAlbum("ann@example.com", "Summer"));
        webApi.server.addElement(album.getId(), "photo", "Beach", 0, 0);
        // The element ids returned here are what the player's media URIs are later matched
        // against.
        long video = webApi.server.addElement(album.getId(), "video", "Waves", 1, 12);
        long nextVideo = webApi.server.addElement(album.getId(), "video", "Surf", 2, 9);
        webApi.logIn("ann@example.com", "secret1");
        Robolectric.buildActivity(AlbumListActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class)
                .putExtra("customCollection", album)).setup();
        AlveTiaApplication app = (AlveTiaApplication) RuntimeEnvironment.getApplication();
        // Waits until the adapter holds all three elements and the last one has loaded, so the
        // pager opened next has complete data.
        waitFor(() -> app.getCceAdapter().getItemCount() == 3 && app.getCceAdapter().getItemAtPosition(2).isLoaded());

        MediaPagerActivity activity = Robolectric.buildActivity(MediaPagerActivity.class,
                new Intent(app, MediaPagerActivity.class).putExtra("currentPos", 1).putExtra("customCollection", album)).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.mediaViewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> activity.findViewById(R.id.player_view) != null);
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/" + video + ".mp4"));

        // Dragging the next video page into view binds it; the shared player stays with the shown
        // page until the next one is selected.
        pager.beginFakeDrag();
        pager.fakeDragBy(-100);
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/" + video + ".mp4"));
        pager.endFakeDrag();
        // Selecting page 2 without smooth scrolling fires the page change that moves the shared
        // player to the next video.
        pager.setCurrentItem(2, false);
        waitFor(() -> player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/" + nextVideo + ".mp4"));

        View header = activity.findViewById(R.id.headerMenu);
        View footer = activity.findViewById(R.id.footerMenu);
        assertEquals(View.GONE, header.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Idling the main looper runs the callbacks posted to it, and after 500 ms the menus must
        // already be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Five more seconds of idle time must pass the hide timeout, which sets both menus back to
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());
    }
}
