/*
 * Feeds a RecyclerView grid of album tiles from a paged web request and tracks which albums are
 * selected. The constructor works out the tile width from the screen and then starts fetching. The
 * first response fills the list with one unloaded placeholder per album id, and each page swaps
 * its loaded albums in by id and requests the next page until the offset reaches the count. Each
 * cell is an AlbumThumbnailView inside a FlexboxLayout, rebound with the current select mode and
 * selection. The click handler, the bulk select methods and removeSelectedItems all share one set
 * of selected album ids.
 */
package com.alvetia.android.album;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.alvetia.android.Constants;
import com.alvetia.android.model.webapi.CustomCollection;
import com.alvetia.android.model.webapi.CustomCollectionResponse;
import com.alvetia.android.model.webapi.WebapiController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomCollectionAdaptor extends RecyclerView.Adapter<CustomCollectionAdaptor.ViewHolder> implements Serializable {

    /**
     * TAG for application logging
     */
    static final String TAG = "CCAdaptor";
    /**
     * One object for the adapter's life that holds the list, total count, id array and next
     * offset; every page and every removal edits it in place.
     */
    final CustomCollectionResponse data = new CustomCollectionResponse();
    final int MAX_PER_FETCH = 50;
    private LayoutInflater mInflater;
    int thumbHolderWidth;
    ItemClickListener itemClickListener;
    WebapiController webapiController;
    Context context;
    /**
     * Selection is kept by album id, not position, so it survives the removals and page updates
     * that shift positions.
     */
    Set<Long> selectedIds = new HashSet<>();
    boolean selectMode = false;

    public CustomCollectionAdaptor(Context context, ItemClickListener itemClickListener, WebapiController webapiController) {
        this.itemClickListener = itemClickListener;
        this.webapiController = webapiController;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);

        // The listener hears that loading started before the first request; skipNotify is true
        // because the adapter is still being built.
        this.itemClickListener.onRetrievingDataStart();

        layoutForCurrentScreenOrientation(context, true);

        fetchMoreElements();
    }

    /**
     * Requests one page from the current offset, sorted by title ascending, and the callback
     * issues the next request, so pages load one after another. An unsuccessful response or a
     * failure shows a toast and ends the chain, leaving the offset where it was.
     */
    void fetchMoreElements() {
        this.webapiController.fetchAlbums(WebapiController.FORMAT_DEEP, data.getOffset(), MAX_PER_FETCH, Constants.SORT_TYPE_TITLE, Constants.SORT_ORDER_ASCENDING, new Callback<CustomCollectionResponse>() {
            @Override
            public void onResponse(Call<CustomCollectionResponse> call, Response<CustomCollectionResponse> response) {
                // This runs for every response, successful or not, while onRetrievingDataStart ran
                // only once in the constructor.
                itemClickListener.onRetrievingDataEnd();
                if (response.isSuccessful()) {
                    final CustomCollectionResponse res = response.body();

                    // After the first page the list decides the count, since removals may have
                    // shortened it while this page was on its way.
                    data.setCount(data.getResults().size() == 0 ? res.getCount() : data.getResults().size());
                    data.setIds(res.getIds());
                    data.setMax(res.getMax());

                    // Only the first page builds the list, with one unloaded entry per returned id
                    // in the order given, so the grid has its full length before later pages
                    // arrive.
                    if (data.getResults() == null || data.getResults().size() == 0) {
                        final List<CustomCollection> collections = new ArrayList<>(res.getCount());

                        for (int i = 0; i < res.getIds().length; i++) {
                            CustomCollection c = new CustomCollection();
                            c.setId(res.getIds()[i]);
                            c.setLoaded(false);
                            collections.add(c);
                        }

                        data.setResults(collections);
                    }


                    for (int i = 0; i < res.getResults().size(); i++) {
                        final CustomCollection ci = res.getResults().get(i);
                        ci.setLoaded(true);
                        // Each page item replaces the placeholder with its id; one removed
                        // meanwhile is skipped.
                        final int position = data.getResults().indexOf(getItemById(ci.getId()));
                        if (position >= 0)
                            data.getResults().set(position, ci);
                    }

                    // Rebinds rows starting at this page's offset, one per returned item, so
                    // placeholders redraw as loaded tiles.
                    notifyItemRangeChanged(data.getOffset(), res.getResults().size());
                    // The next offset is this page's offset plus its size, e.g. offset 50 with 50
                    // results gives 100.
                    data.setOffset(data.getOffset() + res.getResults().size());

                    // Example: a count of 120 after two pages of 50 leaves the offset at 100, so a
                    // third request fetches the last 20, and the chain stops once the offset
                    // reaches 120.
                    if (data.getOffset() < data.getCount()) {
                        Log.d(TAG, "Loading more elements from " + data.getOffset());
                        fetchMoreElements();
                    }
                } else {
                    final Toast toast = Toast.makeText(context, response.message(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<CustomCollectionResponse> call, Throwable t) {
                itemClickListener.onRetrievingDataEnd();
                final Toast toast = Toast.makeText(context, "Error fetching album items: " + t.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    // creates the cell view when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell gets a new tile sized to thumbHolderWidth as it stands at creation; the
        // FlexboxLayout is the item view, so it receives the clicks.
        final FlexboxLayout flexboxLayout = new FlexboxLayout(parent.getContext());
        final AlbumThumbnailView view = new AlbumThumbnailView(parent.getContext(), thumbHolderWidth, null);
        flexboxLayout.addView(view);
        return new ViewHolder(flexboxLayout, view);
    }

    // binds the data to the view in each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Select mode and selected state are applied on every bind, so a recycled tile never keeps
        // another album's overlay.
        final CustomCollection customCollection = data.getResults().get(position);
        holder.customCollection = customCollection;
        holder.myImageView.bind(customCollection);
        holder.myImageView.setSelectMode(selectMode);
        holder.myImageView.setSelected(selectedIds.contains(customCollection.getId()));
    }

    public void setSelectMode(boolean enabled) {
        this.selectMode = enabled;
        // Rebinds every row so each tile's overlay is shown or hidden.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Selects every entry, loaded or still a placeholder. The listener call with a null view,
     * position 0 and a null item reports a bulk change rather than a single tile.
     */
    public void selectAll() {
        selectedIds.clear();
        for (CustomCollection customCollection : data.getResults()) {
            selectedIds.add(customCollection.getId());
        }

        if (this.itemClickListener != null)
            this.itemClickListener.onItemSelected(null, 0, null);

        notifyItemRangeChanged(0, getItemCount());
    }

    public void selectNone() {
        selectedIds.clear();

        if (this.itemClickListener != null)
            this.itemClickListener.onItemSelected(null, 0, null);

        notifyItemRangeChanged(0, getItemCount());
    }

    // total number of cells
    @Override
    public int getItemCount() {
        // The count comes from the server's total and later removals, not from the list size.
        if (data == null) return 0;
        return data.getCount();
    }

    /**
     * Linear scan that returns null when no entry has the id.
     */
    public CustomCollection getItemById(long id) {
        for (CustomCollection c : data.getResults()) {
            if (c.getId() == id) {
                return c;
            }
        }
        return null;
    }

    public CustomCollection getItemAtPosition(int position) {
        return data.getResults().get(position);
    }

    /**
     * Returns the adapter's own set, so a caller that changes it changes the selection.
     */
    public Set<Long> getSelectedIds() {
        return this.selectedIds;
    }

    public void removeSelectedItems() {
        List<Integer> removedPositions = new ArrayList<>();

        for (int i = 0; i < data.getResults().size(); i++) {
            final CustomCollection cc = data.getResults().get(i);
            if (selectedIds.contains(cc.getId())) {
                data.getResults().remove(i);
                data.setCount(data.getCount() - 1);
                if (i < data.getOffset()) data.setOffset(data.getOffset() - 1);
                notifyItemRemoved(i);
                // Steps back after a removal so the element shifted into index i is checked. Count
                // drops with each removal so getItemCount matches before each notifyItemRemoved,
                // and the offset with each removal before it, so the next page lands in step.
                i--;
            }
        }

        // Selection is cleared afterwards, and the listener gets onItemUnSelected with nulls to
        // report the bulk change.
        selectedIds.clear();

        if (this.itemClickListener != null) {
            this.itemClickListener.onItemUnSelected(null, 0, null);
        }
    }

    public boolean isSelectMode() {
        return this.selectMode;
    }

    public void layoutForCurrentScreenOrientation(Context context, boolean skipNotify) {

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        int mainImageViewWidth = metrics.widthPixels;

        // Number of columns follows the physical screen width
        final int columns = (int) Math.ceil(mainImageViewWidth / metrics.xdpi / 2.5d);

        thumbHolderWidth = mainImageViewWidth / columns;

        // onCreateViewHolder reads the new width; this notify only rebinds existing rows.
        if (!skipNotify) {
            notifyItemRangeChanged(0, getItemCount());
        }
    }


    /**
     * onItemSelected and onItemUnSelected also report bulk changes with a null view, position 0
     * and a null item.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int position, CustomCollection item);

        void onItemSelected(View view, int position, CustomCollection item);

        void onItemUnSelected(View view, int position, CustomCollection item);

        void onRetrievingDataStart();

        void onRetrievingDataEnd();
    }

    /**
     * Keeps the tile and the album last bound to it. The selection toggle uses that album's id,
     * while the listener gets the item looked up at the current adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AlbumThumbnailView myImageView;
        CustomCollection customCollection;

        ViewHolder(View itemView, AlbumThumbnailView myImageView) {
            super(itemView);
            this.myImageView = myImageView;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (selectMode) {
                // Toggle the selection state of this view and notify the listener of the change
                if (selectedIds.contains(this.customCollection.getId())) {
                    selectedIds.remove(this.customCollection.getId());
                    if (itemClickListener != null) {
                        itemClickListener.onItemUnSelected(view, getAdapterPosition(), getItemAtPosition(getAdapterPosition()));
                    }
                } else {
                    selectedIds.add(this.customCollection.getId());
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected(view, getAdapterPosition(), getItemAtPosition(getAdapterPosition()));
                    }
                }

                // Rebinding this row redraws its overlay image from the updated set.
                notifyItemChanged(getAdapterPosition());
            } else {
                // User has hit a regular click notify the user if there is an event listener
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, getAdapterPosition(), getItemAtPosition(getAdapterPosition()));
                }
            }
        }
    }
}
