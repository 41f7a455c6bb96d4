/*
 * Supplies the intro pager's four pages, each an inflated layout whose image is picked by
 * position. The page view itself serves as the key object, which isViewFromObject compares by
 * identity and destroyItem removes from the container.
 */
package com.alvetia.android.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alvetia.android.R;

public class IntroPagerAdapter extends PagerAdapter {

    private Context context;

    public IntroPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {


        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent leaves the view unattached; the code below adds it to the
        // pager itself.
        View layout = inflater.inflate(R.layout.welcome_pager_item, null);

        ImageView imageView = layout.findViewById(R.id.welcome_pager_image);

        imageView.setImageDrawable(context.getResources().getDrawable(getImageAt(position), context.getTheme()));
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Maps page position to image: 1 is upload, 2 is view and 3 is share. Position 0 and any other
     * value fall to the application logo, so the first page shows the logo.
     */
    private int getImageAt(int i){
        switch (i) {
            case 1:
                return R.mipmap.welcome_tour_upload;
            case 2:
                return R.mipmap.welcome_tour_view;
            case 3:
                return R.mipmap.welcome_tour_share;
            default:
                return R.mipmap.welcome_application_logo_568h_2x;
        }
    }
    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
