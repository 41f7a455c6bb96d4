/*
 * Checks the layout a VideoPlayer builds inside a themed activity: the player view is its first
 * child, the controls are lifted off the bottom by the action bar height, and hiding the controls
 * keeps the space they take.
 */
package com.alvetia.android.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.alvetia.android.R;
import com.alvetia.android.signup.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Test
    public void controlsSitAboveTheBarAndHideKeepingTheirSpace() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        assertEquals(player.getPlayer(), player.getChildAt(0));
        TypedValue bar = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(R.attr.actionBarSize, bar, true));
        // The theme attribute resolves to a complex dimension, so it is converted to pixels with
        // the activity's display metrics before it is compared with the margin, which is also in
        // pixels.
        int barHeight = TypedValue.complexToDimensionPixelSize(bar.data, activity.getResources().getDisplayMetrics());
        assertTrue(barHeight > 0);
        assertEquals(barHeight, ((FrameLayout.LayoutParams) player.getControls().getLayoutParams()).bottomMargin);
        player.setControlVisibility(false);
        // INVISIBLE rather than GONE, so the controls stay in layout and nothing around them
        // shifts when they are shown again.
        assertEquals(View.INVISIBLE, player.getControls().getVisibility());
        player.setControlVisibility(true);
        assertEquals(View.VISIBLE, player.getControls().getVisibility());
    }
}
