/* Stand-in for the mobile ads SDK (not served here): no ad network is reached, every load answers no fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections::emptyMap));
    }

    /** The time a load takes to answer, as a network round trip would. */
    public static final long NO_FILL_DELAY_MS = 500;

    /** Answers a load with no fill, on the main looper as the real SDK calls back. */
    public static void noFill(java.util.function.Consumer<LoadAdError> onAdFailedToLoad) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> onAdFailedToLoad.accept(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")), NO_FILL_DELAY_MS);
    }
}
