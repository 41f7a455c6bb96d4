package com.alvetia.android.album;

import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class ImageFragment extends Fragment
{
    private ImageView mImageView;
    private float mScaleFactor = 1.0f;
    private ScaleGestureDetector mScaleGestureDetector;

    // inner class for listening to scaling of the image using pinching
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector)
        {
            // Accumulate the pinch scale.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();

            // Set min & max
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            // Clamped to 0.1–10: at 8, a 1.5 pinch gives 12, which is kept at 10. Both axes get
            // the same factor, so the aspect ratio holds.
            mImageView.setScaleX(mScaleFactor);
            mImageView.setScaleY(mScaleFactor);

            return true;
        }
    }

}
