/*
 * FrameLayout that builds a media3 PlayerView filling the frame, plus a PlayerControlView whose
 * layout parameters place it at the bottom, raised by the theme's action bar height. Callers reach
 * both through getters and toggle the controls' visibility.
 */
package com.alvetia.android.album;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.alvetia.android.R;

public class VideoPlayer extends FrameLayout {
    Context context;
    ExoPlayer player;
    PlayerView playerView;
    PlayerControlView playerControlView;

    public VideoPlayer(Context context) {
        super(context);
        this.context = context;
        playerView = new PlayerView(context);
        // The player view fills the frame in both directions.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(lp);
        this.addView(playerView);

        playerControlView = new PlayerControlView(context);
        lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = (Gravity.BOTTOM);
        // The bottom margin is the theme's action bar height in pixels.
        lp.setMargins(0, 0, 0, getToolBarHeight());
        playerControlView.setLayoutParams(lp);
    }

    public void setControlVisibility(boolean on) {
        if(on) {
            playerControlView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the space the controls take in layout, unlike GONE.
            playerControlView.setVisibility(INVISIBLE);
        }
    }

    // action bar height from the current theme
    int getToolBarHeight() {
        int[] attrs = new int[] {R.attr.actionBarSize};
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        // Gives -1 when the theme does not define the attribute.
        int toolBarHeight = ta.getDimensionPixelSize(0, -1);
        // Recycled once the value is read, as TypedArray requires.
        ta.recycle();
        return toolBarHeight;
    }

    public PlayerControlView getControls() {
        return playerControlView;
    }

    public PlayerView getPlayer() {
        return playerView;
    }

}
