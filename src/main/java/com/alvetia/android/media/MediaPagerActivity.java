package com.alvetia.android.media;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.viewpager2.widget.ViewPager2;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.album.CustomCollectionElementAdaptor;
import com.alvetia.android.model.webapi.CustomCollection;
import com.alvetia.android.model.webapi.CustomCollectionElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over one collection's media. The activity builds the single ExoPlayer shared
 * by all video pages, so it owns that player's start, stop and release.
 */
public class MediaPagerActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private ExoPlayer exoPlayer;
    private View headerMenu, footerMenu;
    private Handler menuHandler = new Handler();
    private Runnable hideMenusRunnable;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_viewer);

        viewPager = findViewById(R.id.mediaViewPager);
        headerMenu = findViewById(R.id.headerMenu);
        footerMenu = findViewById(R.id.footerMenu);

        // Initialize ExoPlayer
        exoPlayer = new ExoPlayer.Builder(this).build();

        // Both extras must be present: args is used without a check, and currentPos is unboxed
        // into the adapter's int parameter.
        Bundle args = getIntent().getExtras();
        CustomCollection customCollection = (CustomCollection) args.get("customCollection");
        Integer currentPos = (Integer) args.get("currentPos");

        MediaPagerAdapter mediaAdapter = new MediaPagerAdapter(getCustomCollectionElements(), currentPos, exoPlayer);

        // Set up the ViewPager2 with the adapter
        viewPager.setAdapter(mediaAdapter);
        viewPager.setCurrentItem(currentPos, false);
        // The page that becomes current is bound again, so a video page takes the shared player.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mediaAdapter.currentPos = position;
                mediaAdapter.notifyItemChanged(position);
            }
        });

        // Set a gesture detector to detect taps on the view
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleMenusVisibility();
                return true;
            }
        });

        // Create the runnable to hide the menus
        hideMenusRunnable = this::hideMenus;
    }

    // Every touch passes the gesture detector before the pages get it: the pager's own pages
    // consume touches, so a listener on the pager would never see a tap on the media content.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private void toggleMenusVisibility() {
        // The header's visibility stands for both menus, since they are always shown and hidden
        // together.
        if (headerMenu.getVisibility() == View.VISIBLE) {
            hideMenus();
        } else {
            showMenus();
            // Automatically hide the menus after 5 seconds
            menuHandler.removeCallbacks(hideMenusRunnable);
            menuHandler.postDelayed(hideMenusRunnable, 5000);
        }
    }

    private void showMenus() {
        headerMenu.setVisibility(View.VISIBLE);
        footerMenu.setVisibility(View.VISIBLE);
    }

    private void hideMenus() {
        headerMenu.setVisibility(View.GONE);
        footerMenu.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (exoPlayer != null) {
            // Pauses on stop and resumes on start; the loaded media item and position stay in the
            // player.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Drops a pending hide so hideMenus does not run after the activity is destroyed.
        menuHandler.removeCallbacks(hideMenusRunnable);
    }

    /**
     * The elements of the active collection, which the application's element adapter holds.
     */
    private List<CustomCollectionElement> getCustomCollectionElements() {
        CustomCollectionElementAdaptor adapter = ((AlveTiaApplication) getApplication()).getCceAdapter();
        List<CustomCollectionElement> elements = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            elements.add(adapter.getItemAtPosition(i));
        }
        return elements;
    }
}
