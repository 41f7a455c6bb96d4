/*
 * Builds a square grid cell in code from three stacked layers: the thumbnail image, a bottom-left
 * row with a camera icon and a duration, and a selection overlay. Each layer's side is widthPx
 * minus TOTAL_MARGIN, and bind loads the thumbnail with Glide at widthPx. setSelectMode shows or
 * hides the overlay. setSelected swaps the overlay's image and records the state that isSelected
 * returns.
 */
package com.alvetia.android.album;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvetia.android.R;
import com.alvetia.android.model.webapi.CustomCollectionElement;
import com.alvetia.android.util.TimecodeUtil;

public class AlbumItemThumbnailView extends FrameLayout {

    static final String TAG = "AlbumItemThumbnailView";

    CustomCollectionElement cce;

    FrameLayout thumbLayout;
    final Context context;
    int widthPx;
    LinearLayout timecodeLayout;
    ImageView mainImage;
    ImageView checkOverlay = null;
    TextView timeTextView;
    boolean mSelectMode = false;
    boolean mIsSelected = false;
    /**
     * Equals the padding of 4 px on each side set in the constructor; for example, a widthPx of
     * 270 gives a 262 px square.
     */
    int TOTAL_MARGIN = 8;


    public AlbumItemThumbnailView(Context context, int widthPxInp) {
        super(context);
        this.context = context;
        this.widthPx = widthPxInp;

        // 4 px on each side adds up to TOTAL_MARGIN across the cell.
        this.setPadding(4, 4, 4, 4);


        checkOverlay = new ImageView(context);
        checkOverlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Until setSelected is called, the overlay shows this starting image rather than either of
        // the two images setSelected uses.
        checkOverlay.setImageResource(R.mipmap.album_select_not_checked);
        // The overlay is sized to the thumbnail's side so it covers the image exactly.
        checkOverlay.getLayoutParams().height = widthPx - TOTAL_MARGIN;
        checkOverlay.getLayoutParams().width = widthPx - TOTAL_MARGIN;
        checkOverlay.setVisibility(GONE);

        thumbLayout = new FrameLayout(context);
        thumbLayout.setLayoutParams(new LayoutParams(widthPx - TOTAL_MARGIN, widthPx - TOTAL_MARGIN));
        thumbLayout.setPadding(0,0,0,0);


        mainImage = new ImageView(context);

        thumbLayout.addView(mainImage);

        timecodeLayout = new LinearLayout(context);
        timecodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        timecodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams timecodeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timecodeLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // Left and bottom margins in raw pixels, placing the row just inside the thumbnail's
        // bottom-left corner.
        timecodeLayoutParams.setMargins(10,0,0,15);
        timecodeLayout.setLayoutParams(timecodeLayoutParams);

        LinearLayout.LayoutParams timecodeTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        timecodeTextViewParams.gravity = Gravity.CENTER_VERTICAL;

        // The camera icon is a fixed 48 by 48 pixels, not scaled by density.
        LinearLayout.LayoutParams cameraImageParams = new LinearLayout.LayoutParams(48, 48);
        cameraImageParams.gravity = Gravity.CENTER_VERTICAL;

        ImageView cameraImage = new ImageView(context);
        cameraImage.setImageResource(R.drawable.video_icon);

        timeTextView = new TextView(context);
        timeTextView.setTextColor(Color.WHITE);
        timeTextView.setPadding(5,0,0,0);

        cameraImage.setLayoutParams(cameraImageParams);
        timeTextView.setLayoutParams(timecodeTextViewParams);

        timecodeLayout.addView(cameraImage);
        timecodeLayout.addView(timeTextView);

        // The order in which children are added sets the drawing order, so the overlay is drawn
        // over both the timecode and the image.
        addView(thumbLayout);
        addView(timecodeLayout);
        addView(checkOverlay);

    }

    /**
     * Sets a new side, e.g. after a rotation, for the thumbnail, the check overlay and the next
     * image load. The same side again changes nothing, so binds don't relayout the cell.
     */
    public void setWidthPx(int widthPx) {
        if (this.widthPx == widthPx) {
            return;
        }
        this.widthPx = widthPx;
        // A new LayoutParams is built each time, so the change goes through a layout pass.
        thumbLayout.setLayoutParams(new LayoutParams(widthPx - TOTAL_MARGIN, widthPx - TOTAL_MARGIN));
        checkOverlay.setLayoutParams(new LayoutParams(widthPx - TOTAL_MARGIN, widthPx - TOTAL_MARGIN));
    }

    /**
     * The image is loaded at widthPx square. When the thumbnail is null, the image is cleared, so
     * a recycled cell shows nothing of the element it held before.
     */
    public void bind(CustomCollectionElement cce) {


        if (cce.getThumbnail() != null) {
            Glide.with(this)
                    .load(cce.getThumbnail())

                    .override(widthPx, widthPx)
                    .into(mainImage);
        } else {
            Glide.with(this).clear(mainImage);
        }
        // The timecode row appears only when the element type is exactly "video"; TimecodeUtil
        // turns the duration into the text shown.
        if ("video".equals(cce.getElementType())) {
            timeTextView.setText(TimecodeUtil.secondsToShortTimeCode(cce.getDuration()));

            timecodeLayout.setVisibility(View.VISIBLE);
        } else {
            timecodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the overlay's visibility changes here; its image stays whatever was set last.
     */
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        if (mSelectMode) {
            Log.d(TAG, "Enabling check mode");
            checkOverlay.setVisibility(VISIBLE);
        } else {
            Log.d(TAG, "Disabling check mode");
            checkOverlay.setVisibility(GONE);
        }
    }

    /**
     * This overrides View.setSelected without calling super, so the selection lives only in
     * mIsSelected and the overlay image.
     */
    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
        if (mIsSelected) {
            checkOverlay.setImageResource(R.mipmap.album_select_overlay_selected);
        } else {
            checkOverlay.setImageResource(R.mipmap.album_select_overlay_not_selected);
        }
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

}
