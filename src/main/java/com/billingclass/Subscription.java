package com.billingclass;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.CreateSDKApplication;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.photo.sharekit.billinglifecycleevents.BillingClientLifecycle;

/**
 * The subscription state of a screen: getView() reads the subscriptions bought through the app's
 * billing client and stores it under "dialog_flag", which the screens read to leave out ads.
 */
public class Subscription {
    private final Activity activity;

    public Subscription(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores "dialog_flag" true when at least one subscription purchase exists, false when none;
     * nothing is stored while the billing client does not exist yet.
     */
    public void getView() {
        BillingClientLifecycle billingClientLifecycle = ((CreateSDKApplication) activity.getApplication()).getBillingClientLifecycle();
        if (billingClientLifecycle.billingClient == null) {
            return;
        }
        Purchase.PurchasesResult purchasesResult = billingClientLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("dialog_flag", purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0);
        editor.apply();
    }
}
