package com.evnonex.global.stickers.app_util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtilsStickkers {
  private static final String prefName = "promotionalApp";
    public static String INTERSTITIAL_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Flags 0 requests no extra package details. Only the NameNotFoundException decides the
     * answer.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
    try {
        // Try to get the package info
        packageManager.getPackageInfo(packageName, 0);
        return true; // Package is installed
    } catch (PackageManager.NameNotFoundException e) {
        return false; // Package is not installed
    }
}

    /**
     * The package name is the key and the category id the value, so each package maps to a single
     * id and a later call replaces the earlier one.
     */
    public static void storePromotionalAppPackageAndCatID(Context context, String pkgName, int catID) {
        // Check if the key exists, and if so, remove it before adding a new value
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.contains(pkgName)) {
            // If the key already exists, remove it before adding a new value
            editor.remove(pkgName);
        }

        editor.putInt(pkgName, catID);
        // apply writes to disk asynchronously. Reads through the same preferences see the new
        // value at once.
        editor.apply();
    }

    public static int getCatIdFromPackageName(Context context, String pkgName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Returns 0 when no id was stored for the package.
        return sharedPreferences.getInt(pkgName, 0);
    }

    public static boolean isNetworkAvailable(Context ctx){
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null result means there is no active network. A network that is still connecting
        // counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
