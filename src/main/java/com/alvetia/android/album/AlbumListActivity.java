/*
 * Shows the elements of one collection, passed in the launching intent, in a wrapping grid, and
 * lets the user select several of them to share as a link, download to the public Pictures
 * directory, or delete on the server. onCreate wires every toolbar button. The adapter reports
 * taps, selection changes and loading through the listener callbacks below, which keep the toolbar
 * title and button visibility in step with its selection. toggleSelectMode reads the select
 * button's label to decide which way to switch, so that label is the state both entering and
 * leaving select mode depend on. Server calls go through the injected webapi and report back on
 * Retrofit callbacks that hide the progress bar again.
 */
package com.alvetia.android.album;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.alvetia.android.model.webapi.Share;
import com.alvetia.android.model.webapi.WebapiController;
import com.alvetia.android.settings.SettingsActivity;
import com.alvetia.android.util.ElementDownloadRequest;

import dagger.android.support.DaggerAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's listener; webapi has to be injected before the adapter is built in
 * onCreate, because the adapter receives it.
 */
public class AlbumListActivity extends DaggerAppCompatActivity implements CustomCollectionElementAdaptor.ItemClickListener {

    /**
     * Set by the members injector during super.onCreate, so it is null before that call returns.
     */
    @Inject
    WebapiController webapi;

    /**
     * Looked up in onCreate and used only to enqueue the per-element downloads.
     */
    DownloadManager downloadManager;

    /**
     * Created once in onCreate and also handed to the application object through setCceAdapter, so
     * that object holds this same instance.
     */
    CustomCollectionElementAdaptor adapter;

    static final String TAG = "AlbumListActivity";
    /**
     * Read from the intent extra in onCreate; supplies the title, the adapter id and the batch
     * folder name, and is passed on to item screens and download requests.
     */
    CustomCollection cc = null;

    /**
     * Collects the DownloadManager id of every request this screen enqueues; entries are only ever
     * appended.
     */
    List<Long> downloadRefids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it runs the injection that sets webapi, which the adapter constructor
        // below needs.
        super.onCreate(savedInstanceState);
        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        setContentView(R.layout.album_list);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        final NestedScrollView nsv = findViewById(R.id.albumItemScrollView);
        RecyclerView itemsView = findViewById(R.id.albumItemRecyclerView);
        // ROW direction with FLEX_START packs items left to right and wraps them into as many rows
        // as the width needs, rather than a fixed column count.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        itemsView.setLayoutManager(layoutManager);

        // The launching intent must carry a serializable "customCollection" extra; without it cc
        // is null and the very next use of it throws.
        cc = (CustomCollection) getIntent().getSerializableExtra("customCollection");
        TextView albumTitle = findViewById(R.id.albumListToolbarTitle);
        albumTitle.setText(cc.getTitle());
        // The adapter gets the orientation at creation time; onConfigurationChanged passes it any
        // later change.
        adapter = new CustomCollectionElementAdaptor(this, this, webapi, cc.getId(),
                this.getResources().getConfiguration().orientation);
        ((AlveTiaApplication)getApplication()).setCceAdapter(adapter);
        itemsView.setAdapter(adapter);


        final TextView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();//return back to previous page

                }
            });

        final View settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        // The same button enters and leaves select mode; toggleSelectMode tells the two apart by
        // the button's text.
        TextView selectButton = findViewById(R.id.selectButton);
            selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectMode();
            }
        });

        final View settings = findViewById(R.id.settingsButton);
        settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SettingsActivity.class);
                    startActivity(intent);
                }
            });

        // Kept so the nested anonymous listeners and callbacks can pass this activity as a
        // Context.
        final AlbumListActivity activity = this;
        final View selectAllButton = findViewById(R.id.selectAllButton);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.selectAll();
                }
            });

        final View deSelectAllButton = findViewById(R.id.deSelectAllButton);
        deSelectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.selectNone();
                }
             });

        final View shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With an empty selection nothing is sent to the server and only a toast is
                    // shown.
                    if (adapter.getSelectedIds().size() > 0) {
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.VISIBLE);
                        // ids is filled in the selection's iteration order while photos and videos
                        // are counted for the share description.
                        long[] ids = new long[adapter.getSelectedIds().size()];
                        // Single-element arrays let the anonymous callback read counts that this
                        // loop changes, since captured locals must be effectively final.
                        final int[] photoCount = new int[1];
                        final int[] videoCount = new int[1];
                        int i=0;
                        for (Long id: adapter.getSelectedIds()) {
                            ids[i] = id;
                            i++;
                            // Every selected id has to still be present in the adapter; a null
                            // element here would throw on getElementType.
                            CustomCollectionElement cce = adapter.getItemById(id);
                            // Comparing with the literal first keeps a null type from throwing;
                            // types other than photo and video are counted in neither total.
                            if ("photo".equals(cce.getElementType())) {
                                photoCount[0]++;
                            }
                            if ("video".equals(cce.getElementType())) {
                                videoCount[0]++;
                            }

                        }

                        webapi.shareAlbumElements(ids, new Callback<Share>() {
                            @Override
                            public void onResponse(Call<Share> call, Response<Share> response) {
                                ProgressBar progressBar = findViewById(R.id.progressBar);
                                progressBar.setVisibility(View.GONE);

                                // For 2 photos and 1 video this builds "Sharing 2 photos and 1
                                // video ", and for 3 videos alone "Sharing 3 videos".
                                String shareDesc = "Sharing ";
                                if (photoCount[0] > 0) {
                                    shareDesc += photoCount[0];
                                    if (photoCount[0] == 1) {
                                        shareDesc += " photo ";
                                    } else {
                                        shareDesc += " photos";
                                    }
                                    if (videoCount[0] > 0) {
                                        shareDesc += " and ";
                                    }
                                }

                                if (videoCount[0] > 0) {

                                    shareDesc += videoCount[0];
                                    if (videoCount[0] == 1) {
                                        shareDesc += " video ";
                                    } else {
                                        shareDesc += " videos";
                                    }
                                }

                                // On success the short URL from the response body goes out as
                                // plain text through the system chooser, with the description as
                                // both subject and chooser title.
                                if (response.isSuccessful()) {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                            shareDesc);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, response.body().getShortUrl());
                                    startActivity(Intent.createChooser(sendIntent, shareDesc));
                                } else {
                                    // Handle error case when the API request fails
                                    Toast.makeText(activity, "Failed to create share link", Toast.LENGTH_LONG).show();
                                }
                                // Runs after both a successful and a rejected response, leaving
                                // select mode; onFailure below leaves the selection and select
                                // mode as they were.
                                toggleSelectMode();
                            }

                            @Override
                            public void onFailure(Call<Share> call, Throwable t) {
                                ProgressBar progressBar = findViewById(R.id.progressBar);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Failed to create share link", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else {
                        Toast.makeText(activity, "Please select some items first", Toast.LENGTH_LONG).show();
                    }
                }
        });




        final View deleteButton = findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Ask user if they want to proceed and confirm how many
                List<CustomCollectionElement> selectedElements = new ArrayList<>(adapter.getSelectedIds().size());

                // These counts only feed the confirmation message; the server call later uses the
                // ids alone.
                int photoCount = 0;
                int videoCount = 0;
                for (Long id: adapter.getSelectedIds()) {
                    CustomCollectionElement cce = adapter.getItemById(id);

                    if ("photo".equals(cce.getElementType()))
                        photoCount++;
                    else if ("video".equals(cce.getElementType())) {
                        videoCount++;
                    }
                    selectedElements.add(cce);
                }
                String msg = "This will permanently delete ";
                // With 3 photos and 2 videos selected the message reads "This will permanently
                // delete these 3 photos and 2 videos.  Are you sure?"; with one photo it reads
                // "This will permanently delete this 1 photo.  Are you sure?".
                if (adapter.getSelectedIds().size() == 1) {
                    msg += "this 1 ";
                    if (photoCount > 0) {
                        msg += "photo";
                    } else {
                        msg += "video";
                    }
                } else {
                    msg += "these ";
                    if (photoCount > 0) {
                        msg += photoCount + " photos";
                        if (videoCount > 0) {
                            msg += " and ";
                        }
                    }
                    if (videoCount > 0) {
                        msg += videoCount + " videos";
                    }
                }

                msg += ".  Are you sure?";
                builder.setMessage(msg);
                builder.setPositiveButton("DELETE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The ids are read again when DELETE is pressed, so they reflect
                                // the selection at confirmation time rather than when the dialog
                                // opened.
                                long[] ids = new long[adapter.getSelectedIds().size()];
                                int i=0;
                                for (Long id: adapter.getSelectedIds()) {
                                    ids[i] = id;
                                    i++;
                                }
                                ProgressBar progressBar = findViewById(R.id.progressBar);
                                progressBar.setVisibility(View.VISIBLE);

                                // Only the success status is checked, so the response body is
                                // never read.
                                webapi.deleteAlbumItems(ids, new Callback() {
                                    @Override
                                    public void onResponse(Call call, Response response) {
                                                ProgressBar progressBar = findViewById(R.id.progressBar);
                                                progressBar.setVisibility(View.GONE);
                                                if (response.isSuccessful()) {
                                                    // Items are removed locally only after the server
                                                    // reports success; a rejected or failed call keeps
                                                    // both the items and the selection.
                                                    adapter.removeSelectedItems();
                                                    Toast.makeText(getApplicationContext(),"Delete completed", Toast.LENGTH_LONG).show();
                                                    // Leaves select mode, which also clears whatever
                                                    // selection remains.
                                                    toggleSelectMode();
                                                } else {
                                                    Toast.makeText(getApplicationContext(),"Delete failed", Toast.LENGTH_LONG).show();
                                                }
                                            }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                                ProgressBar progressBar = findViewById(R.id.progressBar);
                                                progressBar.setVisibility(View.GONE);
                                                Toast.makeText(getApplicationContext(),"Delete failed", Toast.LENGTH_LONG).show();
                                            }
                                });

                            }
                        });

                builder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Do nothing
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        final View downloadButton = findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without the storage permission this tap only asks for it and enqueues nothing;
                // the request code identifies that request.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                       Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AlbumActivity.WRITE_STORAGE_REQUEST_CODE);
                } else {

                    // One folder name for the whole batch comes from cc; each element then adds
                    // its own file name inside it.
                    String saveToFileName = cc.generateSaveToFileName();
                    // The folder is created ahead of the downloads; if mkdirs fails this is only
                    // logged and the requests are still enqueued.
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  "alveTia");
                    if(!dir.exists()) {
                        if (!dir.mkdirs()) {
                            Log.d("alveTia", "failed to create directory");
                        }
                    }

                    // i advances for every selected id, including ones later skipped, so titles
                    // number items by their place in the selection.
                    int i = 0;
                    for (Long id : adapter.getSelectedIds()) {
                        i++;
                        CustomCollectionElement cce = adapter.getItemById(id);
                        if (cce != null) {
                            String url;

                            // The URL is picked in order from the original photo download, then
                            // the large photo download, then the source media URL; without a
                            // downloads object the source media URL is used directly, and an
                            // element with none of these is skipped.
                            if (cce.getDownloads() == null) {
                                url = cce.getSrcMediaUrl();
                            } else {
                                url = cce.getDownloads().getPHOTO_ORIGINAL();
                            }
                            if (url == null && cce.getDownloads() != null) {
                                url = cce.getDownloads().getPHOTO_LARGE();
                            }
                            if (url == null) {
                                url = cce.getSrcMediaUrl();
                            }
                            if (url != null) {
                                String filename = cce.generateSaveToFileName();
                                // This path matches the destination given to DownloadManager below
                                // and is stored with the registered request.
                                File file = new File(dir.getPath() + File.separator + saveToFileName + File.separator + filename);

                                // For the 2nd of 5 selected ids with file name a.jpg the title is
                                // "Downloading 2 of 5 a.jpg".
                                String title = "Downloading " + i + " of " + adapter.getSelectedIds().size() + " " + filename;
                                try {
                                    Uri uri = Uri.parse(url);
                                    DownloadManager.Request request = new DownloadManager.Request(uri);

                                    // Wi-Fi or mobile data may be used, but not while roaming.
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                    request.setAllowedOverRoaming(false);

                                    request.setTitle(title);
                                    request.setDescription(title);
                                    request.setVisibleInDownloadsUi(true);
                                    // The file lands in the public Pictures directory under
                                    // alveTia/<collection name>/<element file name>.
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/alveTia/"+saveToFileName+"/"+filename);

                                    // The id returned by enqueue keys the registration with the
                                    // application, which pairs the request with its element, cc
                                    // and target file.
                                    Long refid = downloadManager.enqueue(request);
                                    ElementDownloadRequest edr = new ElementDownloadRequest(refid, request, cce, cc, file);
                                    ((AlveTiaApplication)getApplication()).registerDownloadRequest(edr);
                                    downloadRefids.add(refid);
                                } catch (Exception exception) {
                                    Log.e(TAG, "Error downloading", exception);
                                }
                            }
                        }
                    }
                    // Shown after the loop whatever the outcome, even when some elements were
                    // skipped or failed to enqueue.
                    Toast.makeText(getApplicationContext(),"Your photos/videos are being downloaded to your phone now.  "+
                                                        "Look for them in the Photos or Gallery app", Toast.LENGTH_LONG).show();
                    toggleSelectMode();
                }
            }
        });
    }

    /**
     * The select button's label serves as the mode flag: "Select" means the screen is not yet
     * selecting, so the adapter is switched into select mode, and any other label switches it out.
     * Entering shows select-all alone among the action buttons, and setSelectedMenus reveals the
     * rest once something is picked. Leaving hides every action button, brings back the back
     * button and clears the selection.
     */
    private void toggleSelectMode() {
        TextView selectButton = findViewById(R.id.selectButton);
        // The label is read before it is changed below, so the adapter receives the new mode.
        adapter.setSelectMode(selectButton.getText().equals("Select"));
        // Replaces any "N Items Selected" text with the collection title.
        setTitle(cc.getTitle());
        if (selectButton.getText().equals("Select")) {
            // only happens when setting into Select mode
            selectButton.setText("Cancel");
            findViewById(R.id.selectAllButton).setVisibility(View.VISIBLE);
            findViewById(R.id.deSelectAllButton).setVisibility(View.GONE);
            findViewById(R.id.shareButton).setVisibility(View.GONE);
            findViewById(R.id.downloadButton).setVisibility(View.GONE);
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
            findViewById(R.id.backButton).setVisibility(View.GONE);
        } else {
            // only happens when setting out of Select mode
            selectButton.setText("Select");
            findViewById(R.id.selectAllButton).setVisibility(View.GONE);
            findViewById(R.id.deSelectAllButton).setVisibility(View.GONE);
            findViewById(R.id.downloadButton).setVisibility(View.GONE);
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
            findViewById(R.id.shareButton).setVisibility(View.GONE);
            findViewById(R.id.backButton).setVisibility(View.VISIBLE);
            // Clearing here makes the adapter's selection empty whenever select mode ends.
            adapter.selectNone();
        }
    }

    /**
     * Opens the single-item screen at the tapped position, handing it the same cc.
     */
    @Override
    public void onItemClick(View view, int position, CustomCollectionElement cce) {
        Intent intent = new Intent(view.getContext(), AlbumItemActivity.class);
        intent.putExtra("currentPos", position);
        intent.putExtra("customCollection", cc);
        startActivity(intent);
    }

    /**
     * Called by the adapter when it starts loading; onRetrievingDataEnd hides the bar again.
     */
    @Override
    public void onRetrievingDataStart() {
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetrievingDataEnd() {
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Selecting and unselecting both just recompute the title and the toolbar buttons from the
     * adapter's current state.
     */
    @Override
    public void onItemSelected(View view, int position, CustomCollectionElement cce) {
       setSelectedMenus();
    }

    @Override
    public void onItemUnSelected(View view, int position, CustomCollectionElement cce) {
        setSelectedMenus();
    }

    /**
     * The title shows a count only in select mode with a non-empty selection, e.g. "1 Item
     * Selected" or "3 Items Selected"; otherwise it falls back to the collection title. Share,
     * download, delete and deselect-all show, and settings hides, whenever the selection is
     * non-empty. Outside select mode the select-all and deselect-all buttons end hidden whatever
     * the selection.
     */
    void setSelectedMenus() {
        if (adapter.isSelectMode() && adapter.getSelectedIds().size() != 0) {
            String title = adapter.selectedIds.size() == 1 ? "1 Item Selected" : adapter.getSelectedIds().size() + " Items Selected";
            setTitle(title);
        } else {
            setTitle(cc.getTitle());
        }

        if (adapter.selectedIds.size() > 0) {
            TextView deSelectAllButton = findViewById(R.id.deSelectAllButton);
            deSelectAllButton.setVisibility(View.VISIBLE);
            findViewById(R.id.shareButton).setVisibility(View.VISIBLE);
            findViewById(R.id.downloadButton).setVisibility(View.VISIBLE);
            findViewById(R.id.deleteButton).setVisibility(View.VISIBLE);
            findViewById(R.id.settingsButton).setVisibility(View.GONE);
        } else {
            TextView deSelectAllButton = findViewById(R.id.deSelectAllButton);
            deSelectAllButton.setVisibility(View.GONE);
            findViewById(R.id.downloadButton).setVisibility(View.GONE);
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
            findViewById(R.id.shareButton).setVisibility(View.GONE);
            findViewById(R.id.settingsButton).setVisibility(View.VISIBLE);
        }

        // Applied last so it overrides the deselect-all visibility set just above.
        if (!adapter.isSelectMode()) {
            findViewById(R.id.deSelectAllButton).setVisibility(View.GONE);
            findViewById(R.id.selectAllButton).setVisibility(View.GONE);
        }
    }

    /**
     * Writes to the custom toolbar TextView; calls with a String argument resolve to this overload
     * rather than Activity.setTitle(CharSequence).
     */
    void setTitle(String title) {
        TextView titleView = findViewById(R.id.albumListToolbarTitle);
        titleView.setText(title);
    }

    /**
     * Passes the new orientation to the adapter, then sets the adapter on the RecyclerView again
     * so the existing item views are dropped and rebuilt with it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.adapter.setOrientation(newConfig.orientation);
        RecyclerView itemsView = this.findViewById(R.id.albumItemRecyclerView);
        // Setting the same adapter again is what forces the rebind; changing the orientation alone
        // does not redraw the items already shown.
        itemsView.setAdapter(adapter);
    }
}
