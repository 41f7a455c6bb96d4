/*
 * Shows one album element on a black background, either as a zoomable photo loaded by Glide or as
 * a video played by an ExoPlayer inside a PlayerView, with a separate PlayerControlView laid over
 * its bottom edge. The constructor picks the branch from the element type, and which view field
 * ends up non-null later tells isPhoto and isVideo apart. Callers drive video playback through
 * start, stop and releaseResources, and toggle the overlay with setControlVisible. Equality,
 * hashing and toString depend only on the wrapped element.
 */
package com.alvetia.android.album;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.alvetia.android.R;
import com.alvetia.android.model.webapi.CustomCollectionElement;

import java.util.Objects;

public class AlbumItemView extends LinearLayout {
    final static String TAG = "AlbumItemView";
    @Nullable
    MediaItem mediaItem;
    @Nullable
    PlayerView videoPlayerView;
    @Nullable
    PhotoView imageView;

    @Nullable
    PlayerControlView playerControlView;

    @Nullable
    FrameLayout videoPlayerFrameLayout;

    /**
     * The only state that equals, hashCode and toString read, so two views built from the same
     * element compare equal.
     */
    final CustomCollectionElement cce;

    public AlbumItemView(Context context, CustomCollectionElement cce, SingleTapListener tapListener) {
        super(context);
        setBackgroundColor(Color.BLACK);
        this.cce = cce;

        // Only the exact string "photo" takes the image path; any other value, including a
        // different case, is treated as a video.
        if (cce.getElementType().equals("photo")) {
            setupImageElement(context, cce, tapListener);
        } else {
            setupVideoElement(context, cce, tapListener);
        }
    }

    private void setupVideoElement(Context context, CustomCollectionElement cce, SingleTapListener tapListener) {
        //video player
        mediaItem = MediaItem.fromUri(Uri.parse(cce.getSrcMediaUrl()));

        // if already created
        if (this.videoPlayerView != null && this.videoPlayerView.getPlayer() != null) {
            // Reusing an existing player swaps in the new item and starts playing at once, unlike
            // the create branch, which only prepares.
            videoPlayerView.getPlayer().setMediaItem(mediaItem);
            videoPlayerView.getPlayer().prepare();
            videoPlayerView.getPlayer().play();
        } else {
            // create it
            videoPlayerFrameLayout = new FrameLayout(context);
            LinearLayout.LayoutParams pf = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            videoPlayerFrameLayout.setLayoutParams(pf);

            // The new player is prepared but not started; playback begins when start() sets
            // playWhenReady.
            ExoPlayer exoPlayer = new ExoPlayer.Builder(context).build();
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);

            videoPlayerView = new PlayerView(context);
            videoPlayerView.setControllerShowTimeoutMs(0);
            videoPlayerView.setPlayer(exoPlayer);
            // The built-in controller is turned off; the PlayerControlView added below is bound to
            // the same ExoPlayer, so its buttons act on this playback.
            videoPlayerView.setUseController(false);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameParams.gravity = Gravity.CENTER_VERTICAL;

            videoPlayerView.setLayoutParams(frameParams);

            videoPlayerFrameLayout.addView(videoPlayerView);

            playerControlView = new PlayerControlView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            // Hidden until setControlVisible(true) calls show().
            playerControlView.setVisibility(GONE);

            // Lifts the controls above a toolbar-sized strip plus 5 px; if actionBarSize is not
            // resolvable, getToolBarHeight returns -1 and the margin becomes 4.
            params.setMargins(0, 0, 0, getToolBarHeight() + 5);

            playerControlView.setLayoutParams(params);

            playerControlView.setPlayer(exoPlayer);
            videoPlayerFrameLayout.addView(playerControlView);
        }

        if (tapListener != null) {
            // Records time and x on DOWN and classifies on UP: a 200 px move within 150 ms counts
            // as a swipe, while a 100 px move or a 300 ms press logs a tap. Neither case calls
            // tapListener; returning false lets the event go on to the click listener below.
            videoPlayerFrameLayout.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN: {
                            startClickTime = System.currentTimeMillis();
                            x1 = event.getX();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            long clickDuration = System.currentTimeMillis() - startClickTime;
                            x2 = event.getX();
                            if (Math.abs(x2 - x1) > MIN_DISTANCE && clickDuration < MAX_SWIPE_TIME) {
                                // a quick horizontal swipe, not a tap
                            } else {
                                Log.d(TAG, "video tap");
                            }
                            break;
                        }
                    }
                    return false;
                }
            });

            videoPlayerFrameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "video tap");
                    // The listener receives the frame layout, not the PlayerView.
                    tapListener.onSingleTap(view);
                }
            });
        }

        addView(videoPlayerFrameLayout);
    }

    private void setupImageElement(Context context, CustomCollectionElement cce, SingleTapListener tapListener) {
        imageView = new PhotoView(context);

        imageView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Falls back from the medium resolution to the large one, then to the source media URL.
        String imageUrl = cce.getResolutions().getPHOTO_MEDIUM();
        if (imageUrl == null)
            imageUrl = cce.getResolutions().getPHOTO_LARGE();

        if (imageUrl == null)
            imageUrl = cce.getSrcMediaUrl();


        // Glide loads asynchronously, so the PhotoView is added before its image arrives.
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);

        addView(imageView);

        if (tapListener != null)
            imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // The tap coordinates are ignored; the listener gets only the view.
                    Log.d(TAG, "photo tap");
                    tapListener.onSingleTap(view);
                }
            });
    }

    int getToolBarHeight() {
        // Reads the theme's action bar height in pixels; -1 is returned when the attribute has no
        // value.
        final int[] attrs = new int[] {R.attr.actionBarSize};
        final TypedArray ta = getContext().obtainStyledAttributes(attrs);
        final int toolBarHeight = ta.getDimensionPixelSize(0, -1);
        // The TypedArray must be recycled once its value is read.
        ta.recycle();
        return toolBarHeight;
    }

    public void onResume() {

    }

    /**
     * Rewinds to position 0 after stopping; the stopped player is idle, which start() detects.
     */
    public void stop() {
        if(videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            videoPlayerView.getPlayer().stop();
            videoPlayerView.getPlayer().seekTo(0);

        }
    }

    public void start() {
        if (videoPlayerView != null && videoPlayerView.getPlayer() != null)  {
            // After stop() the player is in STATE_IDLE, so the media item is set and prepared
            // again before playing; otherwise playback simply resumes.
            if(videoPlayerView.getPlayer().getPlaybackState() == Player.STATE_IDLE) {
                videoPlayerView.getPlayer().setMediaItem(mediaItem);
                videoPlayerView.getPlayer().prepare();
            }
            videoPlayerView.getPlayer().setPlayWhenReady(true);
        }
    }

    /**
     * Does nothing for photo elements, which never create a control view.
     */
    public void setControlVisible(boolean visible) {
        if(playerControlView == null)
            return;
        if (visible) {
            playerControlView.show();
        }
        else {
            playerControlView.hide();
        }
    }

    /**
     * Shared between the DOWN and UP events handled by the video touch listener.
     */
    private float x1,x2;
    private long startClickTime;
    /**
     * MIN_DISTANCE is in pixels of horizontal travel and MAX_SWIPE_TIME in milliseconds.
     */
    static final int MIN_DISTANCE = 150;
    static final int MAX_SWIPE_TIME = 200;

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbumItemView that = (AlbumItemView) o;
        return Objects.equals(cce, that.cce);
    }

    @NonNull
    @Override
    public String toString() {
        return cce != null ? String.format("ID: %d ", cce.getId()) : "No CCE found";
    }

    @Override
    public int hashCode() {
        return Objects.hash(cce);
    }

    /**
     * Stops, rewinds and releases the player; the view keeps its reference to the released player
     * afterwards.
     */
    public void releaseResources() {
        if(videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            Log.d(TAG, "Releasing resource");
            videoPlayerView.getPlayer().stop();
            videoPlayerView.getPlayer().seekTo(0);
            videoPlayerView.getPlayer().release();
        }
    }

    public CustomCollectionElement getCce() {
        return cce;
    }

    /**
     * After construction exactly one of isPhoto and isVideo is true, since the constructor runs
     * only one of the two setup methods.
     */
    public boolean isPhoto() {
        return imageView != null;
    }

    public boolean isVideo() {
        return videoPlayerView != null;
    }


}
