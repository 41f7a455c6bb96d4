package com.alvetia.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Provides simple static methods for checking if an app has a priviledge OR will request a
 * priviledge dialog
 */
public class PermissionCheck {
    /**
     * Checks if the application has the ability to read and write external filesystem
     * @param ctx Context
     * @return false if a dialog has been dispatched for the user, otherwise true
     */
    public static boolean readAndWriteExternalStorage(Context ctx) {
        // ctx must be an Activity whenever a permission is missing, or the cast throws. Request
        // codes 1 to 5 identify each check in the permission result callback and must stay
        // distinct. False only means the dialog was requested; the answer arrives later.
        boolean grant = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if(!grant) {
            ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        return grant;
    }

    /**
     * Checks if the application has the ability to access the microphone
     * @param ctx Context
     * @return false if a dialog has been dispatched for the user, otherwise true
     */
    public static boolean audioRecord(Context ctx) {
        // Request code 2.
        boolean grant = ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if(!grant) {
            ActivityCompat.requestPermissions((Activity)ctx, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
        }
        return grant;
    }

    public static boolean readAndWriteContacts(Context ctx) {

        // Request code 3; both read and write must be granted.
        boolean grant = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;

        if(!grant) {
            ActivityCompat.requestPermissions((Activity)ctx, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 3);
        }

        return grant;
    }

    /**
     * Checks if the application is allowed to vibrate.
     * @param ctx The context.
     * @return true if the permission is allowed.
     */
    public static boolean vibrate(Context ctx) {
        boolean granted = true;

        // VIBRATE is a normal permission granted at install, so this branch normally does not run.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.VIBRATE}, 4);
        }
        return granted;
    }

    /**
     * Checks if the application is allowed to send an sms.
     * @param ctx The context.
     * @return true if the permission is allowed.
     */
    public static boolean sendSms(Context ctx)
    {
        boolean granted = true;

        // Request code 5.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)
        {
            granted = false;
            ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.SEND_SMS}, 5);
        }
        return granted;
    }
}
