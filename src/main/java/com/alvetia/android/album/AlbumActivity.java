/*
 * Shows the user's albums in a wrapping Flexbox grid backed by CustomCollectionAdaptor, and lets
 * them be opened, selected, shared, deleted or downloaded. The Select button toggles select mode
 * through setSelectMode, which also clears the adapter's selection. The adapter reports each
 * selection change back through onItemSelected and onItemUnSelected, so setSelectedMenus can set
 * the title and action buttons from the selected count. Share and delete send the selected ids to
 * the injected WebapiController. Download fetches each selected album's elements and enqueues one
 * DownloadManager request per element. super.onCreate, which for a DaggerAppCompatActivity
 * performs injection, must run before the adapter is built with webapi.
 */
package com.alvetia.android.album;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.model.webapi.CustomCollection;
import com.alvetia.android.model.webapi.CustomCollectionElement;
import com.alvetia.android.model.webapi.CustomCollectionElementResponse;
import com.alvetia.android.model.webapi.Share;
import com.alvetia.android.model.webapi.WebapiController;
import com.alvetia.android.settings.SettingsActivity;
import com.alvetia.android.util.ElementDownloadRequest;

import dagger.android.support.DaggerAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumActivity extends DaggerAppCompatActivity implements CustomCollectionAdaptor.ItemClickListener {
    final static String TAG = "AlbumActivity";
    /**
     * Request code passed to requestPermissions when write access to external storage is not yet
     * granted; in that case the download click only asks for permission and enqueues nothing.
     */
    final static int WRITE_STORAGE_REQUEST_CODE = 111;
    
    /**
     * Holds the album list and the set of selected ids; created in onCreate and read by the
     * select, share, delete and download handlers.
     */
    CustomCollectionAdaptor adapter;

    /**
     * Filled by AlbumActivity_MembersInjector.injectWebapi, which assigns the field directly, so
     * it cannot be private.
     */
    @Inject
    WebapiController webapi;

    Set<CustomCollection> selectedAlbums = new HashSet<CustomCollection>();
    boolean mSelectMode = false;
    List<AlbumThumbnailView> thumbnailViews = new ArrayList<>();
    int MAX_FETCH = 200;

    /**
     * Ids returned by DownloadManager.enqueue for downloads started from this screen, appended in
     * the download callback.
     */
    List<Long> downloadRefids = new ArrayList<>();
    DownloadManager downloadManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album);
        // Lets the screen follow the device sensor; onConfigurationChanged re-lays out the grid
        // when an orientation change reaches the activity.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        NestedScrollView scrollView = findViewById(R.id.albumScrollView);
        RecyclerView albumRecyclerView = findViewById(R.id.albumRecyclerView);
        // Row direction with FLEX_START makes thumbnails flow left to right and wrap onto new
        // lines instead of using a fixed column count.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        albumRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets this activity as both context and ItemClickListener, plus webapi, so it
        // can load albums itself and report loading through onRetrievingDataStart and
        // onRetrievingDataEnd.
        albumRecyclerView.setAdapter(adapter = new CustomCollectionAdaptor(this, this, webapi));
        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.albumSelectButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectMode();
            }
        });

        findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.selectAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll();
            }
        });
        findViewById(R.id.deSelectAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectNone();
            }
        });
        final AlbumActivity activity = this;
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, no request is made and the user only sees a toast.
                if(adapter.getSelectedIds().size() > 0) {
                    findViewById(R.id.progressBar_cyclic).setVisibility(View.VISIBLE);
                    // shareAlbums takes a primitive long array, so the selected ids are copied
                    // out; the array is final so the callback can read its length.
                    final long[] ids = new long[adapter.getSelectedIds().size()];
                    int n =0;
                    for(long id : adapter.getSelectedIds())
                        ids[n++] = id;
                    webapi.shareAlbums(ids, new Callback<Share>() {
                        @Override
                        public void onResponse(Call<Share> call, Response<Share> response) {
                            findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
                            if(response.isSuccessful()){
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                String subject;
                                // One id gives a subject with that album's title, such as "Share
                                // album Beach"; three ids give "Share 3 Albums".
                                if(ids.length == 1)
                                    subject = "Share album " + adapter.getItemById(ids[0]).getTitle();
                                else
                                    subject = "Share " + adapter.getSelectedIds().size() + " Albums";
                                share.putExtra(Intent.EXTRA_SUBJECT, subject);
                                // The shared text is only the short URL from the Share response
                                // body.
                                share.putExtra(Intent.EXTRA_TEXT, response.body().getShortUrl());
                                startActivity(Intent.createChooser(share, subject));
                            }
                            else {
                                String msg = "Failed to create share link";
                                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                            }
                            // Select mode is cleared after a success or an HTTP error response,
                            // while onFailure leaves the selection in place.
                            setSelectMode(false);
                        }

                        @Override
                        public void onFailure(Call<Share> call, Throwable t) {
                            findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
                            String msg = "Failed to create share link";
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

                        }
                    });
                }
                else {
                    String msg = "Please select some albums first";
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
                final List<CustomCollection> customCollections = new ArrayList<>(adapter.getSelectedIds().size());
                for(Long id : adapter.getSelectedIds())
                    customCollections.add(adapter.getItemById(id));
                // One selected album gives "This will permanently delete this album.  Are you
                // sure?"; four give "This will permanently delete these 4 albums.  Are you sure?".
                dlgAlert.setMessage((adapter.getSelectedIds().size() == 1 ? "This will permanently delete this album" : "This will permanently delete these " + adapter.getSelectedIds().size() + " albums") + ".  Are you sure?");

                dlgAlert.setPositiveButton("DELETE",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                // Ids are read again when DELETE is tapped, so the request uses
                                // the selection as it stands at confirmation.
                                final long[] ids = new long[adapter.getSelectedIds().size()];
                                int n =0;
                                for(long id : adapter.getSelectedIds())
                                    ids[n++] = id;
                                findViewById(R.id.progressBar_cyclic).setVisibility(View.VISIBLE);
                                webapi.deleteAlbums(ids, new Callback() {
                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
                                        if(response.isSuccessful()){
                                            // Items leave the local list only after the server
                                            // reports success, so a failed delete keeps the grid
                                            // unchanged.
                                            adapter.removeSelectedItems();
                                            Toast.makeText(getApplicationContext(), "Delete completed", Toast.LENGTH_LONG).show();
                                            setSelectMode(false);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Delete failed", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), "Delete failed", Toast.LENGTH_LONG).show();
                                    }
                                });


                            }
                        });

                dlgAlert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                    // Cancelling closes the dialog and keeps the current selection.
                    public void onClick(DialogInterface dialog, int which) { }
                });
                dlgAlert.create().show();


            }
        });
        findViewById(R.id.downloadButton).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_STORAGE_REQUEST_CODE);
                    } else {
                    // Creates a fixed subfolder of the public Pictures directory; if mkdirs fails
                    // it is only logged and the downloads are still enqueued.
                    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "alveTia");
                    if (!mediaStorageDir.exists()) {
                        if (!mediaStorageDir.mkdirs()) {
                            Log.d("alveTia", "failed to create directory");
                        }
                    }
                    // This toast appears before any album fetch, whether or not anything is
                    // selected.
                    Toast.makeText(getApplicationContext(), "Your photos/videos are being downloaded to your phone now.  Look for them in the Photos app", Toast.LENGTH_LONG).show();
                    // The loop over selected ids runs to completion before any callback fires, so
                    // the setSelectMode(false) in the first response cannot shorten it.
                    for (Long id: adapter.getSelectedIds()) {
                        final CustomCollection cc = adapter.getItemById(id);
                        if(cc != null) {
                            // Each album's elements go into their own subfolder, named by the
                            // album's generateSaveToFileName.
                            final String downloadDir = cc.generateSaveToFileName();
                            // Each album request shows the progress bar, and the first album
                            // response hides it even while other requests are still pending.
                            findViewById(R.id.progressBar_cyclic).setVisibility(View.VISIBLE);
                            webapi.fetchAlbumElements(id, WebapiController.FORMAT_DEEP, 0, Integer.MAX_VALUE, null,
                                    null, new Callback<CustomCollectionElementResponse>() {

                                        @Override
                                        public void onResponse(Call<CustomCollectionElementResponse> call, Response<CustomCollectionElementResponse> response) {
                                            if (response.isSuccessful()) {


                                                // count is the 1-based position of the element in
                                                // the response, used only in the download title.
                                                int count = 0;
                                                for(CustomCollectionElement element : response.body().getResults()) {
                                                    count++;
                                                    // Prefer the original download, then the large one, then the source media URL
                                                    String url = element.getDownloads() == null ? element.getSrcMediaUrl() :
                                                            element.getDownloads().getPHOTO_ORIGINAL();
                                                    // If downloads is null, url is already the source
                                                    // media URL. If downloads exists but has no
                                                    // original, the large photo is tried, then the
                                                    // source URL.
                                                    if (url == null && element.getDownloads() != null)
                                                        url = element.getDownloads().getPHOTO_LARGE();
                                                    if (url == null)
                                                        url = element.getSrcMediaUrl();
                                                    // Elements with no URL are skipped but still
                                                    // counted, so titles can jump from "1 of 3" to "3 of
                                                    // 3".
                                                    if (url != null) {
                                                        String filename = element.generateSaveToFileName();
                                                        // dest names the same file that
                                                        // setDestinationInExternalPublicDir targets below;
                                                        // it is used for the media scan and passed to the
                                                        // registered request.
                                                        File dest = new File(mediaStorageDir.getPath() + File.separator + downloadDir + File.separator + filename);
                                                        try {
                                                            Uri uri = Uri.parse(url);
                                                            DownloadManager.Request request = new DownloadManager.Request(uri);
                                                            // Allows Wi-Fi or mobile data, but not mobile data
                                                            // while roaming.
                                                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                                            request.setAllowedOverRoaming(false);
                                                            // For the second of five elements named photo.jpg,
                                                            // the title is "Downloading 2 of 5 photo.jpg".
                                                            String title = "Downloading " + count + " of " + response.body().getResults().size() + " " + filename;
                                                            request.setTitle(title);
                                                            request.setDescription(title);
                                                            request.setVisibleInDownloadsUi(true);
                                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/alveTia/" + downloadDir + "/" + filename);


                                                            // Asks the media scanner to index dest so gallery
                                                            // apps can list the file; the broadcast goes out
                                                            // when the download is enqueued.
                                                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                            Uri contentUri = Uri.fromFile(dest);
                                                            mediaScanIntent.setData(contentUri);
                                                            sendBroadcast(mediaScanIntent);

                                                            // enqueue returns the download id, which is
                                                            // registered with the application together with the
                                                            // request, element, album and destination file so
                                                            // the id can later be matched to them.
                                                            long reference = downloadManager.enqueue(request);
                                                            ((AlveTiaApplication) getApplication()).registerDownloadRequest(new ElementDownloadRequest(reference, request, element, cc, dest));
                                                            downloadRefids.add(reference);
                                                        } catch (Exception e) {
                                                            Log.e(TAG, "Error downloading", e);
                                                        }

                                                    }
                                                }
                                                // Leaves select mode after the first album response.
                                                setSelectMode(false);
                                                findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
                                            } else {
                                                findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
                                                Toast.makeText(getApplicationContext(), "Error downloading content: " + response.message(), Toast.LENGTH_LONG).show();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<CustomCollectionElementResponse> call, Throwable t) {
                                            findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
                                            Toast.makeText(getApplicationContext(), "Error downloading content: " + t.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    });


                        }
                    }
                }
            }
        });

    }

     /**
      * Flips between select mode and normal browsing.
      */
     private void toggleSelectMode() {
        setSelectMode(!mSelectMode);

    }

    /**
     * In both branches share, download, delete and Deselect All are hidden; they reappear only
     * through setSelectedMenus once something is selected. Entering select mode shows Select All,
     * and leaving it hides it. The adapter's mode is then set and its selection cleared.
     */
    private void setSelectMode(boolean selectMode) {
        TextView selectButton = findViewById(R.id.albumSelectButton);
        mSelectMode = selectMode;
        if(mSelectMode) {
            selectButton.setText("Cancel");
            findViewById(R.id.selectAllButton).setVisibility(View.VISIBLE);
            findViewById(R.id.deSelectAllButton).setVisibility(View.GONE);
            findViewById(R.id.shareButton).setVisibility(View.GONE);
            findViewById(R.id.downloadButton).setVisibility(View.GONE);
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
        } else {
            selectButton.setText("Select");
            findViewById(R.id.selectAllButton).setVisibility(View.GONE);
            findViewById(R.id.deSelectAllButton).setVisibility(View.GONE);
            findViewById(R.id.downloadButton).setVisibility(View.GONE);
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
            findViewById(R.id.shareButton).setVisibility(View.GONE);
        }
        adapter.setSelectMode(selectMode);
        adapter.selectNone();
    }

    @Override
    public void onItemClick(View view, int position, CustomCollection obj) {
        // The album is put into the intent as the "customCollection" extra, so CustomCollection
        // must be Parcelable or Serializable for this overload of putExtra to compile.
        Intent intent = new Intent(view.getContext(), AlbumListActivity.class);
        intent.putExtra("customCollection", obj);
        startActivity(intent);

    }
    /**
     * Called by the adapter when it starts loading data; shows the shared progress bar also used
     * by share, delete and download.
     */
    @Override
    public void onRetrievingDataStart(){
        findViewById(R.id.progressBar_cyclic).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetrievingDataEnd(){
        findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
    }


    @Override
    public void onItemSelected(View view, int position, CustomCollection obj) {
        setSelectedMenus();
    }

    @Override
    public void onItemUnSelected(View view, int position, CustomCollection obj) {
        setSelectedMenus();
    }

    /**
     * Sets the title and buttons from the adapter's mode and selection count. In select mode with
     * 2 of 5 selected, the title is "2 Items Selected"; share, download and delete show, settings
     * hides, Select All shows and Deselect All hides. With 5 of 5, Deselect All shows and Select
     * All hides.
     */
    void setSelectedMenus(){
        if(!adapter.isSelectMode()) {
            setTitle("Albums");
        } else {
            setTitle(adapter.selectedIds.size() == 1 ? "1 Item Selected" : adapter.getSelectedIds().size() + " Items Selected");
        }
        if(adapter.selectedIds.size() > 0){
            findViewById(R.id.deSelectAllButton).setVisibility(View.VISIBLE);
            findViewById(R.id.shareButton).setVisibility(View.VISIBLE);
            findViewById(R.id.downloadButton).setVisibility(View.VISIBLE);
            findViewById(R.id.deleteButton).setVisibility(View.VISIBLE);
            findViewById(R.id.settingsButton).setVisibility(View.GONE);

        } else {
            findViewById(R.id.deSelectAllButton).setVisibility(View.GONE);
            findViewById(R.id.downloadButton).setVisibility(View.GONE);
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
            findViewById(R.id.shareButton).setVisibility(View.GONE);
            findViewById(R.id.settingsButton).setVisibility(View.VISIBLE);
        }
        // This block runs last and overrides the Deselect All visibility set above. In select mode
        // with no items and none selected, 0 equals 0, so Deselect All is shown.
        if(adapter.isSelectMode()){

            if(adapter.getSelectedIds().size() == adapter.getItemCount()) {
                findViewById(R.id.deSelectAllButton).setVisibility(View.VISIBLE);
                findViewById(R.id.selectAllButton).setVisibility(View.GONE);
            }
            else {
                findViewById(R.id.deSelectAllButton).setVisibility(View.GONE);
                findViewById(R.id.selectAllButton).setVisibility(View.VISIBLE);
            }

        } else {
            findViewById(R.id.deSelectAllButton).setVisibility(View.GONE);
            findViewById(R.id.selectAllButton).setVisibility(View.GONE);
        }
    }

    /**
     * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence);
     * String arguments in this class bind here and write to the custom toolbar TextView.
     */
    void setTitle(String title){
        ((TextView)findViewById(R.id.albumListToolbarTitle)).setText(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Lays the adapter out again for the new orientation, then sets it on the RecyclerView
        // again so the grid is rebound.
        adapter.layoutForCurrentScreenOrientation(this, false);
        ((RecyclerView) findViewById(R.id.albumRecyclerView)).setAdapter(adapter);
    }
}
