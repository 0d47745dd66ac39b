/*
 * Holds a single BillingClientLifecycle, created lazily by getInstance, which observes lifecycles
 * to manage one BillingClient. ON_CREATE builds the client and starts its connection, and
 * ON_DESTROY ends a ready connection. The client reports setup, disconnection and purchase updates
 * back to this same object, which only logs them.
 */
package com.photo.sharekit.billinglifecycleevents;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Holds the one billing client of the app; it connects when an observed lifecycle is created and
 * disconnects when it is destroyed.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener {
    private static final String TAG = "BillingLifecycle";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BillingClientLifecycle INSTANCE;

    private final Application app;
    /**
     * Null until the first ON_CREATE; callers reading it before then get null.
     */
    public BillingClient billingClient;

    private BillingClientLifecycle(Application app) {
        this.app = app;
    }

    /**
     * Only the Application from the first call is kept; later arguments are ignored.
     */
    public static BillingClientLifecycle getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(app);
                }
            }
        }
        return INSTANCE;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // Each ON_CREATE builds a new client and replaces this field. Passing this as the listener
        // routes purchase updates to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // The null check covers an ON_DESTROY that comes before any ON_CREATE.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only the response code is logged; no state here depends on whether setup succeeded.
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only the response code is logged; the purchase list is not read here.
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
    }
}
