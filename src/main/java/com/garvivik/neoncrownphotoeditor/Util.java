package com.garvivik.neoncrownphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Util {
    /** The request code FirstActivityPiceditor.onRequestPermissionsResult answers. */
    private static final int REQUEST_EXTERNAL_STORAGE = 101;

    /**
     * Opens the home screen when the permission is already held. Otherwise asks for it; the
     * request names it twice because onRequestPermissionsResult reads two results.
     */
    public static void permissionGranted(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(activity, MainActivityPiceditor.class));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission, permission}, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
