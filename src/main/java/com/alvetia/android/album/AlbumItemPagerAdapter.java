/*
 * Supplies AlbumItemView pages to a ViewPager from a CustomCollectionElementAdaptor. albumItems is
 * a list indexed by position. It starts with one null per element and is filled in as the pager
 * creates pages, so getViewAt returns null for a page that has not been made yet, which is what
 * callers poll on. removeItemAt removes the entry from both lists and notifies the pager, and the
 * pager then asks getItemPosition where each remaining view now sits.
 */
package com.alvetia.android.album;

import android.content.Context;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alvetia.android.model.webapi.CustomCollectionElement;

import java.util.ArrayList;
import java.util.List;

public class AlbumItemPagerAdapter extends PagerAdapter {
    static final String TAG = "AlbumItemPagerAdapter";
    List<AlbumItemView> albumItems = new ArrayList<AlbumItemView>();
    CustomCollectionElementAdaptor elementAdapter;
    SingleTapListener singleTapListener;
    private Context context;
    private ScaleGestureDetector mScaleGestureDetector;

    public AlbumItemPagerAdapter(Context context, CustomCollectionElementAdaptor adapter, SingleTapListener singleTapListener) {
        this.context= context;
        this.elementAdapter= adapter;
        // One null placeholder per element keeps the index in range for the set call in
        // instantiateItem.
        for (int i=0; i< elementAdapter.getItemCount(); i++) {
            // Add placeholder element to list
            albumItems.add(null);
        }
        this.singleTapListener = singleTapListener;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CustomCollectionElement cce = elementAdapter.getItemAtPosition(position);
        AlbumItemView albumItem = new AlbumItemView(container.getContext(), cce, singleTapListener);

        container.addView( albumItem );
        // Records the view under its position so getViewAt can find it.
        albumItems.set(position, albumItem);

        return albumItem;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((AlbumItemView)object).releaseResources();
        container.removeView( (View) object );
    }

    @Override
    public int getCount() {
        return elementAdapter.getItemCount();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view.
        return object == view;
    }

    public CustomCollectionElement getItemAt(int position) {
        return elementAdapter.getItemAtPosition(position);
    }

    public AlbumItemView getViewAt(int position) {
        return albumItems.get(position);
    }

    public void removeItemAt(int currentPos) {
        albumItems.remove(currentPos);
        elementAdapter.removeItemAt(currentPos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A view's position is its index in albumItems. A view no longer in the list returns
        // POSITION_NONE, and the pager then destroys it.
        if (albumItems.contains(object)) {
            return albumItems.indexOf(object);
        }
        return  POSITION_NONE;
    }
}
