/*
 * Opens the system runtime-permission prompts for posting notifications and for writing external
 * storage, each with its own request code so the activity's result callback can tell the two
 * apart.
 */
package com.pelravo.skmine.topsfm;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for the runtime permissions the app needs.
 */
public class PermissionManager {
    /**
     * These codes come back in onRequestPermissionsResult, so they must stay distinct.
     */
    static final int REQUEST_POST_NOTIFICATIONS = 1;
    static final int REQUEST_WRITE_EXTERNAL = 2;

    public static void setPostNotificationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_POST_NOTIFICATIONS);
    }

    public static void setWriteExternalPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL);
    }
}
