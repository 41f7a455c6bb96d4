/*
 * Shows a list of collection elements as pages and picks a video or an image layout for each from
 * its element type string. All video pages share the one ExoPlayer passed in, so only the page at
 * currentPos gets the player attached and its media item set and prepared. Image pages are filled
 * by Glide from the element's source URL at any position. MediaPagerActivity moves currentPos and
 * rebinds the selected page whenever the pager settles on a new one.
 */
package com.alvetia.android.media;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvetia.android.R;
import com.alvetia.android.model.webapi.CustomCollectionElement;

import java.util.List;

public class MediaPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CustomCollectionElement> mediaItems;
    private final ExoPlayer sharedExoPlayer;
    /**
     * Index of the page that owns the shared player; the activity's page callback sets it before
     * calling notifyItemChanged, so the rebind sees the new value.
     */
    int currentPos;

    public MediaPagerAdapter(List<CustomCollectionElement> mediaItems, int currentPos, ExoPlayer sharedExoPlayer) {
        this.mediaItems = mediaItems;
        this.sharedExoPlayer = sharedExoPlayer; // Shared ExoPlayer instance
        this.currentPos = currentPos;
    }

    @Override
    public int getItemViewType(int position) {
        CustomCollectionElement item = mediaItems.get(position);
        // Only an element type exactly equal to "video" gives 1; any other value, null included,
        // gives 0 and is shown as an image.
        return "video".equals(item.getElementType()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes match getItemViewType: 1 is video and anything else is an image.
        if (viewType == 1) {  // Video Type
            View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
            return new VideoViewHolder(videoView);
        } else {  // Image Type
            View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
            return new ImageViewHolder(imageView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomCollectionElement item = mediaItems.get(position);

        // An image holder is loaded at any position, but a video holder at any other position is
        // left without a player or media.
        if (holder instanceof VideoViewHolder && position == currentPos) {
            // Attach the shared ExoPlayer to this view
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Because the player is shared, only the current page's bind moves it to this
            // PlayerView and replaces its media item. A neighbouring video page bound early waits
            // until the activity makes it current and binds it again.
            videoHolder.playerView.setPlayer(sharedExoPlayer);

            // Load the video URL
            MediaItem mediaItem = buildMediaSource(Uri.parse(item.getSrcMediaUrl()));
            // Replaces whatever the previous page had loaded, so the player only ever holds the
            // current page's video.
            sharedExoPlayer.setMediaItem(mediaItem);
            // Playback starts once the item is ready only while playWhenReady is true, which the
            // activity sets in onStart and clears in onStop.
            sharedExoPlayer.prepare();
        } else if (holder instanceof ImageViewHolder) {
            // Load image using Glide
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            Glide.with(imageHolder.imageView.getContext())
                    .load(item.getSrcMediaUrl())
                    .into(imageHolder.imageView);
        }
    }

    private MediaItem buildMediaSource(Uri uri) {
        // The MIME type is fixed to MP4 for every video, whatever the URL's extension says.
        return new MediaItem.Builder().setUri(uri).setMimeType("application/mp4").build();
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list rather than a copy, so the count follows that list.
        return mediaItems.size();
    }

    /**
     * Holds the PlayerView from the video_item layout that the shared player gets attached to.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        PlayerView playerView;

        VideoViewHolder(View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.player_view);
        }
    }

    /**
     * Holds the ImageView from the image_item layout that Glide loads into.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
