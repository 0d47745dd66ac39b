/* Stand-in for the mobile ads SDK (not served here): no ad network is reached, every load answers no fill. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
