/*
 * Builds an album tile in code. The tile has a square main thumbnail beside a column of three
 * small squares, with a title and a photo and video count beneath. A check overlay image sits on
 * top in the enclosing FrameLayout. The constructor creates and nests every child view and sizes
 * them from the width it is given, and bind then fills them from a CustomCollection's thumbnails,
 * title and stats. setSelectMode shows or removes the overlay, setSelected swaps its image, and
 * setComponentWidth recomputes all sizes so the same view can be resized after creation.
 */
package com.alvetia.android.album;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.alvetia.android.R;
import com.alvetia.android.model.webapi.CustomCollection;

public class AlbumThumbnailView extends FrameLayout {


    static final String TAG = "AlbumThumbnailView";
    final Context context;

    /**
     * componentWidth is the tile width after the margin deduction; mainImageWidth is three
     * quarters of it and sideImageWidth one quarter, both rounded down by integer division.
     */
    int componentWidth;
    int mainImageWidth;
    int sideImageWidth;

    boolean mSelectMode = false;
    /**
     * Backs isSelected; only setSelected changes it.
     */
    boolean mIsSelected = false;

    ImageView checkOverlay = null;
    LinearLayout mainComponent;
    LinearLayout imageThumbsLayout = null;
    LinearLayout sideThumbsLayout = null;

    ImageView mainImage;
    ImageView topImage;
    ImageView middleImage;
    ImageView bottomImage;
    TextView titleView;
    TextView statView;

    public AlbumThumbnailView(Context context, int componentWidth, CustomCollection data) {
        super(context);
        this.context = context;
        mainComponent = new LinearLayout(context);
        mainComponent.setOrientation(LinearLayout.VERTICAL);


        // Takes off 10 px to match the 5 px left and right margins set below, so the tile plus its
        // margins fits the width it was given.
        componentWidth -= 10;
        this.componentWidth = componentWidth;


        // Example: a width of 540 becomes 530, and 530/4 = 132 gives a 396 px main image and 132
        // px side images; the 2 px remainder is dropped by the integer division.
        this.mainImageWidth = (componentWidth / 4) * 3;
        this.sideImageWidth = (componentWidth / 4);

        // The overlay is the size of the main image and is added last to this FrameLayout, so it
        // draws over the main thumbnail in the top-left corner.
        this.checkOverlay = new ImageView(context);
        checkOverlay.setLayoutParams(new FrameLayout.LayoutParams(mainImageWidth, mainImageWidth));
        checkOverlay.setImageResource(R.mipmap.album_select_not_checked);

        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                componentWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        lParams.setMargins(5, 5, 5, 20);
        mainComponent.setLayoutParams(lParams);

        //Set image
        imageThumbsLayout = new LinearLayout(context);
        imageThumbsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The thumbnail row is as tall as the main image, and the three side squares of
        // sideImageWidth stacked in it add up to exactly that height.
        imageThumbsLayout.setLayoutParams(new FrameLayout.LayoutParams(componentWidth, mainImageWidth));
        mainImage = new ImageView(context);
        mainImage.setLayoutParams(new FrameLayout.LayoutParams(mainImageWidth, mainImageWidth));
        imageThumbsLayout.addView(mainImage);

        sideThumbsLayout = new LinearLayout(context);
        sideThumbsLayout.setOrientation(LinearLayout.VERTICAL);

        topImage = new ImageView(context);
        topImage.setLayoutParams(new FrameLayout.LayoutParams(sideImageWidth, sideImageWidth));
        // Padding sits inside each fixed-size side square, so it shrinks the drawn image rather
        // than widening the column; the middle square also gets top and bottom padding to separate
        // it from its neighbours.
        topImage.setPadding(5, 0, 0, 0);

        middleImage = new ImageView(context);
        middleImage.setLayoutParams(new FrameLayout.LayoutParams(sideImageWidth, sideImageWidth));
        middleImage.setPadding(5, 5, 0, 5);
        bottomImage = new ImageView(context);
        bottomImage.setLayoutParams(new FrameLayout.LayoutParams(sideImageWidth, sideImageWidth));
        bottomImage.setPadding(5, 0, 0, 0);
        sideThumbsLayout.addView(topImage);
        sideThumbsLayout.addView(middleImage);
        sideThumbsLayout.addView(bottomImage);
        imageThumbsLayout.addView(sideThumbsLayout);
        mainComponent.addView(imageThumbsLayout);

        //Set data
        titleView = new TextView(context);
        titleView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mainComponent.addView(titleView);
        statView = new TextView(context);
        statView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        mainComponent.addView(statView);
        addView(mainComponent);
        // The overlay starts visible with the not-checked image until setSelectMode or setSelected
        // changes it.
        checkOverlay.setVisibility(VISIBLE);
        this.addView(checkOverlay);
    }


    /**
     * Each of the four image slots is filled only when the thumbnail list reaches its index. For
     * example, two thumbnails fill the main and top slots and hide the middle and bottom ones.
     * Glide is asked for images sized to each slot.
     */
    public void bind(CustomCollection collection) {

        if (collection.getThumbnails() != null && collection.getThumbnails().size() > 0) {
            mainImage.setVisibility(VISIBLE);
            Glide.with(this)
                    .load(collection.getThumbnails().get(0))
                    .override(mainImageWidth, mainImageWidth)
                    .into(mainImage);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the tile keeps its shape
            // whatever the thumbnail count.
            mainImage.setVisibility(INVISIBLE);
        }

        if (collection.getThumbnails() != null && collection.getThumbnails().size() > 1) {
            topImage.setVisibility(VISIBLE);
            Glide.with(this)
                    .load(collection.getThumbnails().get(1))
                    .override(sideImageWidth, sideImageWidth)
                    .into(topImage);
        } else {
            topImage.setVisibility(INVISIBLE);
        }

        if (collection.getThumbnails() != null && collection.getThumbnails().size() > 2) {
            middleImage.setVisibility(VISIBLE);
            Glide.with(this)
                    .load(collection.getThumbnails().get(2))
                    .override(sideImageWidth, sideImageWidth)
                    .into(middleImage);
        } else {
            middleImage.setVisibility(INVISIBLE);
        }

        if (collection.getThumbnails() != null && collection.getThumbnails().size() > 3) {
            bottomImage.setVisibility(VISIBLE);
            Glide.with(this)
                    .load(collection.getThumbnails().get(3))
                    .override(sideImageWidth, sideImageWidth)
                    .into(bottomImage);
        } else {
            bottomImage.setVisibility(INVISIBLE);
        }

        titleView.setText(collection.getTitle());

        // Zero counts are left out: 12 photos and 3 clips give "12 Photos 3 Videos", 0 photos and
        // 3 clips give "3 Videos", and missing stats leave the line empty.
        final StringBuilder builder = new StringBuilder();
        if (collection.getStats() != null) {
            if (collection.getStats().getNumPhotos() > 0) {
                builder.append(collection.getStats().getNumPhotos());
                builder.append(" Photos ");
            }

            if (collection.getStats().getNumClips() > 0) {
                builder.append(collection.getStats().getNumClips());
                builder.append(" Videos");
            }
        }
        statView.setText(builder.toString());

    }

    /**
     * Answers from mIsSelected; the setSelected override below does not call the View's own
     * setSelected, so the View's selected state is left as it was.
     */
    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * GONE takes the overlay out of the layout entirely, while VISIBLE puts it back over the main
     * image.
     */
    public void setSelectMode(boolean selectMode) {
        this.mSelectMode = selectMode;
        if (selectMode) {
            Log.d(TAG, "Enabling check mode");
            checkOverlay.setVisibility(VISIBLE);
        } else {
            Log.d(TAG, "Disabling check mode");
            checkOverlay.setVisibility(GONE);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
        // The selected and not-selected images here differ from the not-checked image the
        // constructor starts with.
        checkOverlay.setImageResource(isSelected ? R.mipmap.album_select_overlay_selected : R.mipmap.album_select_overlay_not_selected);
    }

    /**
     * Recomputes every size the constructor set, but takes off 25 px rather than 10 and uses 10 px
     * side and top margins instead of 5. For example, 540 gives 515, a 384 px main image and 128
     * px side squares.
     */
    public void setComponentWidth(int componentWidth) {
        componentWidth -= 25;
        this.componentWidth = componentWidth;
        this.mainImageWidth = (componentWidth / 4) * 3;
        this.sideImageWidth = (componentWidth / 4);
        // Each child gets fresh LayoutParams so the new sizes apply on the next layout pass, and
        // the side paddings are set again to match the constructor's.
        checkOverlay.setLayoutParams(new FrameLayout.LayoutParams(mainImageWidth, mainImageWidth));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                componentWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(10, 10, 10, 20);
        mainComponent.setLayoutParams(lp);
        imageThumbsLayout.setLayoutParams(new FrameLayout.LayoutParams(componentWidth, mainImageWidth));
        mainImage.setLayoutParams(new FrameLayout.LayoutParams(mainImageWidth, mainImageWidth));
        topImage.setLayoutParams(new FrameLayout.LayoutParams(sideImageWidth, sideImageWidth));
        topImage.setPadding(5, 0, 0, 0);
        middleImage.setLayoutParams(new FrameLayout.LayoutParams(sideImageWidth, sideImageWidth));
        middleImage.setPadding(5, 5, 0, 5);
        bottomImage.setLayoutParams(new FrameLayout.LayoutParams(sideImageWidth, sideImageWidth));
        bottomImage.setPadding(5, 0, 0, 0);

        titleView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        statView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

}
