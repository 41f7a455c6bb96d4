/*
 * RecyclerView adapter that shows a custom collection's elements as thumbnail cells, with
 * multi-selection and removal. Construction starts a chain of paged web API fetches. The first
 * response fills the list with unloaded placeholders, one per id, and each page then swaps loaded
 * elements into their slots and requests the next page until the offset reaches the count.
 * Selection is kept as a set of element ids, so it follows elements through rebinding and
 * removals, and select mode changes how cell clicks reach the listener. Cell width is recomputed
 * from the screen size and orientation.
 */
package com.alvetia.android.album;

import android.content.Context;
import android.content.res.Configuration;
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
import com.alvetia.android.model.webapi.CustomCollectionElement;
import com.alvetia.android.model.webapi.CustomCollectionElementResponse;
import com.alvetia.android.model.webapi.WebapiController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomCollectionElementAdaptor extends RecyclerView.Adapter<CustomCollectionElementAdaptor.ViewHolder>  implements Serializable {
    final static String TAG = "CCEAdaptor";
    /**
     * Single response object reused as the adapter's state: count, ids, max, the results list and
     * the offset of the next page to fetch.
     */
    final CustomCollectionElementResponse data = new CustomCollectionElementResponse();
    private LayoutInflater mInflater;
    ItemClickListener itemClickListener;
    WebapiController webapiController;
    final long customCollectionId;
    /**
     * Page size for each fetch.
     */
    final int MAX_PER_FETCH=50;
    Context context;
    /**
     * Pixel width given to each thumbnail cell, recomputed by setOrientation.
     */
    int thumbHolderWidth;
    final int margin=0;
    /**
     * Ids of selected elements; being a set, adding an id twice has no effect.
     */
    Set<Long> selectedIds=new HashSet<>();
    boolean selectMode=false;
    /**
     * Smallest cell width in pixels that the column count aims for.
     */
    int MIN_WIDTH=300;

    // starts fetching the collection's elements right away
    public CustomCollectionElementAdaptor(Context context, ItemClickListener itemClickListener,
                                          WebapiController webapiController, long customCollectionId,
                                          int orientation) {
        this.itemClickListener= itemClickListener;
        this.webapiController=webapiController;
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
        this.customCollectionId=customCollectionId;
        this.setOrientation(orientation);
        // The listener is called here and in the fetch callbacks without a null check, so it must
        // be non-null when the adapter is built.
        itemClickListener.onRetrievingDataStart();
        fetchMoreElements();
    }

    /**
     * Portrait takes the shorter screen side and any other value the longer, so the result does
     * not depend on whether the metrics already reflect the rotation.
     */
    public void setOrientation(int orientation) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPx = displayMetrics.widthPixels;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthPx = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            widthPx = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        // The column count is the integer width over MIN_WIDTH, but never below three. A 1080 px
        // portrait width gives 1080/300 = 3 columns of 360 px; a 2340 px landscape width gives 7
        // columns of 334 px (2340/7 rounded down).
        thumbHolderWidth = (widthPx / (int) Math.max((Math.floor(widthPx / MIN_WIDTH)), 3));
        // Rebinds existing cells, which then take the new width, only when there is something
        // to redraw.
        if (data != null && (data.getCount() > 0))
            notifyItemRangeChanged(0, data.getCount());
    }

    /**
     * Requests up to MAX_PER_FETCH elements starting at the current offset, ordered by display
     * order ascending. The callback calls this method again until the whole collection is loaded,
     * so the single call from the constructor loads every page in sequence.
     */
    void fetchMoreElements() {
        webapiController.fetchAlbumElements(customCollectionId, WebapiController.FORMAT_DEEP,
            data.getOffset(), MAX_PER_FETCH, Constants.SORT_TYPE_DISPLAY_ORDER, Constants.SORT_ORDER_ASCENDING,
            new Callback<CustomCollectionElementResponse>() {
            @Override
            public void onResponse(Call<CustomCollectionElementResponse> call, Response<CustomCollectionElementResponse> response) {
                // Called for every page's response, successful or not, while the start callback is
                // sent only once, from the constructor.
                itemClickListener.onRetrievingDataEnd();
                // On an HTTP error the message is shown and no further pages are requested.
                if(!response.isSuccessful()) {
                    Toast toast = Toast.makeText(context,
                        response.message(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0 , 0);
                    toast.show();
                    return;
                }
                final CustomCollectionElementResponse responseData = response.body();
                // After the first page the list decides the count, since removals may have
                // shortened it while this page was on its way.
                data.setCount(data.getResults().size() == 0 ? responseData.getCount() : data.getResults().size());
                data.setIds(responseData.getIds());
                data.setMax(responseData.getMax());
                // First page only: one unloaded placeholder per id gives the list its full length
                // before elements arrive, so every cell can be drawn at once.
                if(data.getResults()==null || data.getResults().size()==0) {
                    final List<CustomCollectionElement> dummy = new ArrayList<>(responseData.getCount());
                    for (int i = 0; i < responseData.getIds().length; i++) {
                        final CustomCollectionElement element = new CustomCollectionElement();
                        element.setId(responseData.getIds()[i]);
                        element.setLoaded(false);
                        dummy.add(element);
                    }
                    data.setResults(dummy);
                }
                // Each result replaces the placeholder with its id, and one removed meanwhile is
                // skipped. With offset 50 and 50 results, slots 50..99 are replaced and the next
                // fetch starts at 100.
                for(int i=0; i<responseData.getResults().size(); i++) {
                    final CustomCollectionElement element = responseData.getResults().get(i);
                    element.setLoaded(true);
                    // getItemById returns null for an id no longer in the list, and indexOf then
                    // gives -1.
                    final int position = data.getResults().indexOf(getItemById(element.getId()));
                    if(position >= 0)
                        data.getResults().set(position, element);
                }
                // Rebinds the cells for this page's slots so they draw the loaded elements.
                notifyItemRangeChanged(data.getOffset(), responseData.getResults().size());
                data.setOffset(data.getOffset()+responseData.getResults().size());
                // Chains the next page while unloaded slots remain.
                if(data.getOffset()<data.getCount()) {
                    Log.d(TAG, "Loading more elements from " + data.getOffset());
                    fetchMoreElements();
                }
            }

            @Override
            public void onFailure(Call<CustomCollectionElementResponse> call, Throwable t) {
                // The chain stops here, and slots after the failed page stay as placeholders.
                itemClickListener.onRetrievingDataEnd();
                Toast toast = Toast.makeText(context,
                        "Error fetching album items: " + t.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0 , 0);
                toast.show();
            }
            });
    }

    // creates the cell layout programmatically
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is a FlexboxLayout wrapping one thumbnail view, and the holder keeps a direct
        // reference to the thumbnail.
        FlexboxLayout vg = new FlexboxLayout(parent.getContext());
        // The width comes from the current thumbHolderWidth, and each bind sets it again.
        final AlbumItemThumbnailView myImageView = new AlbumItemThumbnailView(parent.getContext(), thumbHolderWidth);
        vg.addView(myImageView);
        return new ViewHolder(vg, myImageView);
    }

    // binds the data to the thumbnail view in each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CustomCollectionElement element = data.getResults().get(position);
        // Kept for the click handler, which reads the element's id from the holder.
        holder.customCollectionElement=element;
        // A cell made before a rotation takes the current width.
        holder.myImageView.setWidthPx(thumbHolderWidth);
        holder.myImageView.bind(element);
        holder.myImageView.setSelectMode(selectMode);
        // Selection is looked up by id, so a recycled cell, or one whose position shifted after a
        // removal, shows the right state.
        if(selectedIds.contains(element.getId())) {
            holder.myImageView.setSelected(true);
        } else
            holder.myImageView.setSelected(false);
    }

    /**
     * Rebinds every cell so each picks up the new mode; the selected ids are kept.
     */
    public void setSelectMode(boolean on) {
        this.selectMode=on;
        notifyItemRangeChanged(0, getItemCount());
    }

    public void selectAll() {
        selectedIds.clear();
        // Placeholders are included too, since they already carry their ids.
        for(CustomCollectionElement element : data.getResults()) {
            selectedIds.add(element.getId());
        }
        if(itemClickListener!=null) {
            // A null view, position 0 and null element signal a bulk change rather than a single
            // cell.
            itemClickListener.onItemSelected(null, 0, null);
        }
        notifyItemRangeChanged(0, getItemCount());
    }

    public void selectNone() {
        selectedIds.clear();
        if(itemClickListener!=null) {
            // Same bulk-change signal as selectAll.
            itemClickListener.onItemSelected(null, 0, null);
        }
        notifyItemRangeChanged(0, getItemCount());
    }

    // remove all selected ids & update the list
    public void removeSelectedItems() {
        // After a removal the list shifts left, so i steps back to check the element now at i, and
        // notifyItemRemoved gets the current position. The count drops with each removal to keep
        // getItemCount equal to the list size, and the offset with each removal before it.
        for(int i=0; i<data.getResults().size(); i++) {
            // With [a, b, c] and a, b selected: a is removed at 0, i goes back to -1 and then 0, b
            // is removed at 0, leaving [c] and a count lowered by 2.
            if(selectedIds.contains(data.getResults().get(i).getId())) {
                data.getResults().remove(i);
                data.setCount(data.getCount()-1);
                if(i < data.getOffset()) data.setOffset(data.getOffset()-1);
                notifyItemRemoved(i);
                i--;
            }
        }
        // The set is emptied once the loop is done, and the listener gets the bulk signal through
        // onItemUnSelected.
        selectedIds.clear();
        if(itemClickListener!=null) {
            itemClickListener.onItemUnSelected(null, 0, null);
        }
    }

    /**
     * Builds a new list without position, reports the removal and rebinds the rest. The selection
     * is cleared.
     */
    public void removeItemAt(int position) {
        final List<CustomCollectionElement> newResults=new ArrayList<>();
        for(int i=0; i<data.getResults().size(); i++) {
            // A position outside the list matches no index, so every element is copied.
            if(i==position)
                continue;
            newResults.add(data.getResults().get(i));
        }
        data.setCount(newResults.size());
        data.setResults(newResults);
        // With offset 100, removing position 10 makes the offset 99, in step with the shortened
        // list.
        if(position < data.getOffset()) data.setOffset(data.getOffset()-1);
        selectedIds.clear();
        if(itemClickListener!=null) {
            itemClickListener.onItemUnSelected(null, 0, null);
        }
        // The removal is reported first, then every remaining cell is rebound so that positions
        // match the new list.
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, getItemCount());
    }

    // total number of cells
    @Override
    public int getItemCount() {
        // The count, not the list size, decides how many cells exist; fetches and removals update
        // it alongside the list.
        return data == null ? 0 : data.getCount();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AlbumItemThumbnailView myImageView;
        CustomCollectionElement customCollectionElement;

        ViewHolder(View itemView, AlbumItemThumbnailView myImageView) {
            super(itemView);
            this.myImageView=myImageView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // In select mode a click toggles the element's id and rebinds only that cell;
            // otherwise it is forwarded as a plain click.
            if(selectMode) {
                if (selectedIds.contains(customCollectionElement.getId())) {
                    selectedIds.remove(customCollectionElement.getId());
                    if (itemClickListener != null) {
                        itemClickListener.onItemUnSelected(view, getAdapterPosition(), getItemAtPosition(getAdapterPosition()));
                    }
                } else {
                    selectedIds.add(customCollectionElement.getId());
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected(view, getAdapterPosition(), getItemAtPosition(getAdapterPosition()));
                    }
                }
                notifyItemChanged(getAdapterPosition());
            } else if (itemClickListener!=null)
                itemClickListener.onItemClick(view, getAdapterPosition(), getItemAtPosition(getAdapterPosition()));
        }
    }

    // convenience method for getting data at click position
    public CustomCollectionElement getItemAtPosition(int position) {
        // List.get throws for a position outside the list.
        return data.getResults().get(position);
    }

    // Return null if not found
    public CustomCollectionElement getItemById(final long id) {
        // Linear scan that returns the first element with the id.
        for(CustomCollectionElement element : data.getResults()) {
            if(element.getId()==id)
                return element;
        }
        return null;
    }

    public Set<Long> getSelectedIds() {
        // Returns the adapter's own set, so changes made by the caller change what cells show on
        // their next bind.
        return selectedIds;
    }

    public boolean isSelectMode()  {
        return selectMode;
    }

    // allows clicks events to be caught
    public interface ItemClickListener {
        void onItemClick(View view, int position, CustomCollectionElement data);
        /**
         * Selection callbacks also come with a null view, position 0 and null element when the
         * adapter changes many selections at once.
         */
        void onItemSelected(View view, int position, CustomCollectionElement data);
        void onItemUnSelected(View view, int position, CustomCollectionElement data);
        /**
         * Called once, by the constructor, while onRetrievingDataEnd comes once per page response
         * or failure.
         */
        void onRetrievingDataStart();
        void onRetrievingDataEnd();
    }

}
