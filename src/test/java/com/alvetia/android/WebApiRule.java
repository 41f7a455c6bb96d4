package com.alvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alvetia.android.api.AuthenticationController;
import com.alvetia.android.model.response.LoginResponse;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.WebApiServer;

/**
 * Starts the web API stand-in and points the app's server settings at it, as a user would.
 */
public class WebApiRule extends ExternalResource {
    public WebApiServer server;

    @Override
    protected void before() throws Throwable {
        // Retrofit tells Android by the VM's name; on Android it hands callbacks to the main thread.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vmName);
        server = new WebApiServer().start();
        AlveTiaApplication app = (AlveTiaApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.settings_key_server), server.webapiUrl())
                .putString(app.getString(R.string.settings_key_authServer), server.authUrl())
                .commit();
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception ignored) {
        }
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Reports a download as complete, as DownloadManager does; gives the file the app then has scanned. */
    public static File scannedOnCompletion(long downloadId) {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        int sent = broadcasts.size();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        waitFor(() -> broadcasts.size() == sent + 2);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(sent + 1).getAction());
        return new File(broadcasts.get(sent + 1).getData().getPath());
    }

    /** A small PNG, made here, for the stand-in to serve as an element's media. */
    public static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Logs in through the app's AuthenticationController and keeps the answer, as LoginActivity does. */
    public AlveTiaApplication logIn(String email, String password) {
        AlveTiaApplication app = (AlveTiaApplication) RuntimeEnvironment.getApplication();
        new AuthenticationController(app).login(email, password, new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                app.setLoginResponse(response.body());
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
        waitFor(() -> app.getLoginResponse() != null);
        return app;
    }
}
