/*
 * Shows album elements one per page in a full-screen ViewPager, opening at the intent's
 * "currentPos", with back, download, share and delete buttons over the pages. The pages come from
 * AlbumItemPagerAdapter, which builds them from the element adaptor held by the application. The
 * activity keeps the page being shown in currentView: it stops the old page and starts the new one
 * on each page change, and again on stop and resume. A single tap toggles the toolbars and the
 * page's own controls. Hiding them also turns on immersive full screen, and a system UI listener
 * keeps the content margins in step with the bars. Downloads go through the system DownloadManager
 * and are registered with the application; share and delete call the web API and report the
 * outcome in toasts.
 */
package com.alvetia.android.album;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.model.webapi.CustomCollection;
import com.alvetia.android.model.webapi.CustomCollectionElement;
import com.alvetia.android.model.webapi.Share;
import com.alvetia.android.model.webapi.WebapiController;
import com.alvetia.android.util.ElementDownloadRequest;

import dagger.android.support.DaggerAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumItemActivity extends DaggerAppCompatActivity {

    static final String TAG = "AlbumItemActivity";

    @Inject
    WebapiController webapi;



    AlbumItemPagerAdapter pagerAdapter;
    CustomCollectionElementAdaptor elementAdaptor;
    ViewPager viewPager;
    /**
     * Collection read from the intent's "customCollection" extra. The download handler uses it for
     * the subfolder name and passes it into each download registration.
     */
    CustomCollection cc = null;
    /**
     * Page view now on screen, or null until waitForControlView finds the first one. The page
     * listener, onStop and onResume all act on it.
     */
    AlbumItemView currentView = null;
    boolean isFullScreen = false;

    /**
     * One id is added here for each enqueue that succeeds. These are the ids that
     * DownloadManager.enqueue returned for downloads started from this screen.
     */
    List<Long> downloadRefids = new ArrayList<Long>();
    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // These flags let the window lay out under the status and navigation bar areas.
        // setMarginsForUIVisible then pads the content clear of the bars whenever they are shown.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        getWindow().setAttributes(attrs);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

        setContentView(R.layout.album_item);
        // The elements come from the adaptor held by the application, not from the intent.
        // currentPos indexes into that adaptor's list and defaults to 0 when the extra is absent.
        elementAdaptor = ((AlveTiaApplication)getApplication()).getCceAdapter();
        int currentPos = getIntent().getIntExtra("currentPos", 0);
        cc = (CustomCollection) getIntent().getSerializableExtra("customCollection");
        viewPager = findViewById(R.id.albumItemViewPager);
        // The tap listener is handed to every page view the adapter creates, so a single tap on
        // any page toggles the toolbars.
        pagerAdapter = new AlbumItemPagerAdapter(this, elementAdaptor, new SingleTapListener() {
            @Override
            public void onSingleTap(View v) {
                // Show hide controls
                toggleControlsAndToolbars();
            }
        });


        viewPager = findViewById(R.id.albumItemViewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "Page Scrolled position: "+position+" positionOffset: "+positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "PageSelected position: "+position);
                // Stops the page that was showing, for example a video that is playing, before the
                // new page takes over.
                if (currentView != null) {
                    currentView.stop();
                }
                // This can be null if the pager has not created that page yet; the null checks
                // below and in the toolbar code cover that case.
                currentView = pagerAdapter.getViewAt(position);
                // Only video pages are started when they are selected. Image pages are stored in
                // currentView but not started here.
                if (currentView != null && currentView.isVideo()) {
                    currentView.start();
                } else {
                    Log.d(TAG, "No child found at position "+position);
                }
                // Every page change hides the toolbars and the page controls, so the new page
                // opens full screen.
                hideShowControlsAndToolbars(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "PageStateChanged: "+state);

            }
        });


        // The pager creates its page views later, so the view at currentPos can't be read yet.
        // waitForControlView polls until it exists.
        viewPager.setCurrentItem(currentPos);

        waitForControlView(currentPos);


        TextView backBut = findViewById(R.id.albumItemReturnButton);
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        final AlbumItemActivity activity = this;

        View downloadBut = findViewById(R.id.downloadButton);
        downloadBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download to alveTia folder
                String collectionName =  cc.generateSaveToFileName();
                // Without write permission, the handler asks for it and starts no download on this
                // tap. The user has to tap again once permission is granted.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity ,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            AlbumActivity.WRITE_STORAGE_REQUEST_CODE);

                } else {
                    // It's downloadable
                    File basedir =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "alveTia");
                    // If mkdirs fails, that is only logged and the download is still enqueued.
                    if (!basedir.exists()) {
                        if (!basedir.mkdirs()) {
                            Log.d("alveTia", "failed to create directory");
                        }
                    }
                    int curPos = viewPager.getCurrentItem();
                    CustomCollectionElement cce = pagerAdapter.getItemAt(curPos);

                    if (cce != null) {
                        String srcUrl = null;
                        // URL order: with download variants, try PHOTO_ORIGINAL, then PHOTO_LARGE,
                        // then the source media URL; without variants, use the source media URL.
                        // For example, variants with a null original and a set large URL download
                        // the large one.
                        if (cce.getDownloads() == null) {
                            // No download variants, use the source media
                            srcUrl = cce.getSrcMediaUrl();
                        } else {
                            srcUrl = cce.getDownloads().getPHOTO_ORIGINAL();
                        }

                        if (srcUrl == null && cce.getDownloads() != null) {
                            srcUrl = cce.getDownloads().getPHOTO_LARGE();
                        }

                        if (srcUrl == null) {
                            srcUrl = cce.getSrcMediaUrl();
                        }

                        if (srcUrl != null) {
                            String fileName = cce.generateSaveToFileName();

                            // Resolves to <basedir>/<collectionName>/<fileName>, the path given to
                            // setDestinationInExternalPublicDir. It is handed to the registration
                            // below, so the completed file is scanned.
                            File saveToFile = new File(basedir.getPath()+File.separator+collectionName+File.separator+fileName);

                            // Any failure from parsing the URL or enqueueing is logged and shown,
                            // and ends the tap.
                            try {
                                DownloadManager.Request request;

                                Uri uri = Uri.parse(srcUrl);
                                request = new DownloadManager.Request(uri);
                                // The download may use Wi-Fi or mobile data, but not while
                                // roaming.
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                request.setAllowedOverRoaming(false);
                                request.setTitle("Downloading "+fileName);
                                request.setDescription("Downloading "+fileName);
                                request.setVisibleInDownloadsUi(true);
                                // The path is relative to the public Pictures directory, so the
                                // file lands under Pictures/alveTia/<collectionName>/.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/alveTia/" + collectionName + "/" + fileName);
                                long refid = downloadManager.enqueue(request);

                                // Register download request
                                ((AlveTiaApplication) getApplication()).registerDownloadRequest(new ElementDownloadRequest(refid, request, cce, cc, saveToFile));

                                downloadRefids.add(refid);

                            } catch (Exception ex) {
                                Log.e(TAG, "Error downloading",ex);
                                Toast.makeText(getApplicationContext(), "Error downloading content: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }

                        }
                    }

                    // Shown after every tap that had permission and did not fail, even when no
                    // element or URL was found.
                    Toast toast = Toast.makeText(getApplicationContext(), "Your photos/videos are being downloaded to your phone now.  Look for them in the Photos app", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        View shareButton = findViewById(R.id.shareButton);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar stays visible until one of the two callbacks below hides it.
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                int whichItem = viewPager.getCurrentItem();
                CustomCollectionElement cce = pagerAdapter.getItemAt(whichItem);
                // The share API takes an array of ids; here it always holds exactly one, the
                // current page's element.
                long ids[] = new long[1];
                ids[0] = cce.getId();
                webapi.shareAlbumElements(ids, new Callback<Share>() {
                    @Override
                    public void onResponse(Call<Share> call, Response<Share> response) {
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");

                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share "+cce.getElementType());
                            // The short URL returned by the server is the only text shared; the
                            // chooser lets the user pick the target app.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, response.body().getShortUrl());

                            startActivity(Intent.createChooser(sendIntent, "Share "+cce.getElementType()));
                        } else {

                            Toast.makeText(activity, "Failed to create share link", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Share> call, Throwable t) {
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        // A network failure shows the same message as a non-success response.
                        Toast.makeText(activity, "Failed to create share link", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

        View deleteBut = findViewById(R.id.deleteButton);

        deleteBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

                // The element and its position are captured when the dialog opens, so the id sent
                // on confirm, and the page removed once it succeeds, are the one named in the
                // message.
                int currentPos = viewPager.getCurrentItem();
                CustomCollectionElement cce = pagerAdapter.getItemAt(currentPos);

                String deleteMsg = "This will permanently delete this ";
                deleteMsg += cce.getElementType();
                dialog.setMessage(deleteMsg+".  Are you sure?");
                // The request is only sent once the user confirms; the progress bar is shown from
                // then until the response arrives.
                dialog.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        long ids[] = new long[1];
                        ids[0] = cce.getId();
                        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                        webapi.deleteAlbumItems(ids, new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                findViewById(R.id.progressBar).setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    // On success, the page is removed from both the pager and the
                                    // element adaptor at the position captured when the dialog
                                    // opened.
                                    pagerAdapter.removeItemAt(currentPos);
                                    Toast.makeText(getApplicationContext(), "Delete completed", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Delete failed", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                findViewById(R.id.progressBar).setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Delete failed", Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                });
                // Cancel has no action of its own; the dialog just closes.
                dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog.create().show();

            }
        });



        // Sets the starting margins from the orientation and the visible frame before any system
        // UI change has happened.
        setBottomMarginToAccountForAndroidControls();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // If the FULLSCREEN flag is clear, the system bars are showing, so the content
                // gets margins; otherwise the margins go back to zero.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    setMarginsForUIVisible();
                } else {
                    setMarginsForUIHidden();
                }
            }
        });
    }

    /**
     * The top toolbar's visibility stands for the current state: GONE means the controls are
     * hidden, so a tap shows them, and any other state hides them.
     */
    private void toggleControlsAndToolbars() {
        View topTool = findViewById(R.id.topToolbar);

        if (topTool.getVisibility() == View.GONE) {
            hideShowControlsAndToolbars(true);
        } else {
            hideShowControlsAndToolbars(false);
        }
    }

    /**
     * The toolbars and the current page's own controls are always shown or hidden together.
     * Without a current page, only the toolbars change.
     */
    void hideShowControlsAndToolbars(boolean show) {
        if (show) {
            hideShowToolbar(true);
            if (currentView != null) {
                currentView.setControlVisible(true);
            }

        } else {
            hideShowToolbar(false);
            if (currentView != null) {
                currentView.setControlVisible(false);
            }
        }
    }

    // Polls until the pager has created the view at the given position
    private void waitForControlView(int currentPos) {
        // Retries every 100 ms on the main thread, and stops once the view exists or the activity
        // is destroyed.
        // Because it also sets currentView, the page listener can later stop this first view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentView = pagerAdapter.getViewAt(currentPos);
                if (currentView != null) {
                    // The first page is started whether it is an image or a video. A video then
                    // opens with the toolbars and its controls hidden, and an image opens with the
                    // toolbars shown.
                    currentView.start();
                    if (currentView.isVideo()) {
                        hideShowToolbar(false);
                        currentView.setControlVisible(false);
                    } else {
                        hideShowToolbar(true);
                    }
                } else if (!isDestroyed()) {
                    waitForControlView(currentPos);
                }
            }
        }, 100);
    }
    /**
     * Portrait always gets the visible-bar margins. Landscape compares the display width with the
     * right edge of the visible frame. If they are equal, the bar is not on the side and the
     * margins are set. Otherwise they go to zero; for example, a width of 2280 with a frame edge
     * of 2154 gives zero margins.
     */
    void setBottomMarginToAccountForAndroidControls() {
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setMarginsForUIVisible();
        } else {
            Rect ret = new Rect();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(ret);

            if (metrics.widthPixels == ret.right) {
                // No nav divider
                setMarginsForUIVisible();
            } else {
                setMarginsForUIHidden();
            }
        }


    }


    /**
     * Margins are 24 dp on top and 48 dp at the bottom, converted to pixels with the screen
     * density and rounded up. At density 2.75 that is 66 px and 132 px.
     */
    void setMarginsForUIVisible() {
        Log.d(TAG, "setMarginsForUIVisible");

        FrameLayout albumItemLayout = findViewById(android.R.id.content);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) albumItemLayout.getLayoutParams();

        // The density converts dp values into the pixel values that setMargins expects.
        final float scale = getResources().getDisplayMetrics().density;

        marginParams.setMargins(0, (int) Math.ceil( 24f * scale), 0, (int) Math.ceil(48f * scale));
        albumItemLayout.invalidate();
    }

    void setMarginsForUIHidden() {
        Log.d(TAG, "setMarginsForUIHidden");

        FrameLayout albumItemLayout = findViewById(android.R.id.content);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) albumItemLayout.getLayoutParams();

        // Once the bars are hidden, the content fills the whole window.
        marginParams.setMargins(0, 0, 0, 0);
        albumItemLayout.invalidate();
    }





    /**
     * Showing clears all system UI flags so the status and navigation bars return; hiding enters
     * immersive full screen with the navigation bar hidden. Either change also fires the decor
     * view listener set in onCreate, which sets the margins again.
     */
    void hideShowToolbar(boolean show) {
        View topTool = findViewById(R.id.topToolbar);
        View bottomTool = findViewById(R.id.bottomToolbar);

        if (show) {
            topTool.setVisibility(View.VISIBLE);
            bottomTool.setVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(0);
            setMarginsForUIVisible();
        } else {
            topTool.setVisibility(View.GONE);
            bottomTool.setVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            setMarginsForUIHidden();

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback when the activity leaves the screen. onResume starts it again.
        if (currentView != null) {
            currentView.stop();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume currentView is still null, so nothing starts here.
        // waitForControlView starts the first page.
        if (currentView != null) {
            currentView.start();
        }
    }
}
