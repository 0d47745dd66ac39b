/* Working replacement for simplecropview's logger (not served here): writes info lines to the Android log. */
package com.isseiaoki.simplecropview.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "SimpleCropView";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
