package com.alvetia.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alvetia.android.album.CustomCollectionElementAdaptor;
import com.alvetia.android.model.response.LoginResponse;
import com.alvetia.android.model.webapi.Customer;
import com.alvetia.android.model.webapi.SubscriptionProfile;
import com.alvetia.android.util.ElementDownloadRequest;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Holds app-wide state that activities read and write: login, customer and subscription data, and
 * pending downloads keyed by DownloadManager id.
 */
@Singleton
public class AlveTiaApplication extends DaggerApplication {

    // Shared preferences (settings) for the application
    SharedPreferences sharedPreferences;

    // The data for a successful login response from the Web API will be stored here (or null)
    LoginResponse loginResponse = null;

    // The data for a customer from the Web API will be stored here (or null)
    Customer customer = null;

    // The data for a subscription profile from the Web API will be stored here (or null)
    SubscriptionProfile subscriptionProfile = null;

    // The collection element cell adapter for the active collection element.
    CustomCollectionElementAdaptor cceAdapter;

    // List of active download requests
    Map<Long, ElementDownloadRequest> downloadRequests = new HashMap<>();
    BroadcastReceiver downloadBroadcastReceiver = null;

    public void onCreate() {

        // Must run first, because DaggerApplication performs its own injection in onCreate.
        super.onCreate();

        // Load the shared preferences (settings) for the app.
        sharedPreferences = getSharedPreferences("com.alvetia.android", Context.MODE_PRIVATE);

        // Register a system broadcast receiver to listen to download complete events
        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // An intent without an id yields -1. Any id not registered through
                // registerDownloadRequest finds no entry and is ignored.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                ElementDownloadRequest downloadRequest = downloadRequests.get(downloadId);
                if (downloadRequest != null) {
                    // Asks the media scanner to index the saved file so it appears in the media
                    // library.
                    Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri downloadedUri = Uri.fromFile(downloadRequest.getSaveToFile());
                    i.setData(downloadedUri);
                    sendBroadcast(i);
                }

            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    // Save a download request. The download receiver intent will use this information to scan the download location to add it to the media library
    public void registerDownloadRequest(ElementDownloadRequest downloadRequest) {
        // A second request with the same download id replaces the first one.
        downloadRequests.put(downloadRequest.getDownloadId(), downloadRequest);
    }

    // Setup dagger for Android
    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Builds a new root component for this application each time it is called.
        return DaggerApplicationComponent.factory().create(this);
    }

    // Getters
    public LoginResponse getLoginResponse() {
        return loginResponse;
    }
    public SharedPreferences getSharedPreferences() { return sharedPreferences; }
    public Customer getCustomer() { return customer; }
    public SubscriptionProfile getSubscriptionProfile() { return  subscriptionProfile; }
    public CustomCollectionElementAdaptor getCceAdapter() { return cceAdapter; }

    // Setters
    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
    public void setSubscriptionProfile(SubscriptionProfile sp) { this.subscriptionProfile = sp; }
    public void setCceAdapter(CustomCollectionElementAdaptor ca) { this.cceAdapter = ca; }
}
