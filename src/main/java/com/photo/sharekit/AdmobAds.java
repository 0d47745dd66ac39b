package com.photo.sharekit;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The app's native-ad helper: loads a native ad of one ad unit and shows it in a container, either
 * at once (refreshAd) or later in a dialog (refreshAd_dialog, then displayAdmobAdOnLoad_Dialog).
 * The container stays hidden until an ad is there.
 */
public class AdmobAds {
    private static final String TAG = "AdmobAds";

    private final Context context;
    private final LinearLayout adContainer;
    private final String adUnitId;
    private NativeAd nativeAd;
    private boolean loading;

    public AdmobAds(Context context, LinearLayout adContainer, String adUnitId) {
        this.context = context;
        this.adContainer = adContainer;
        this.adUnitId = adUnitId;
    }

    public AdmobAds(Activity activity, String adUnitId) {
        this(activity, null, adUnitId);
    }

    /** Loads an ad and shows it in the container given at construction. */
    public void refreshAd() {
        adContainer.setVisibility(View.GONE);
        load(ad -> displayAdmobAdOnLoad_Dialog(adContainer));
    }

    /** Preloads an ad for a dialog; true once one is loaded. */
    public boolean refreshAd_dialog() {
        if (nativeAd == null && !loading) {
            load(null);
        }
        return nativeAd != null;
    }

    /** Shows the loaded ad in the given container. */
    public void displayAdmobAdOnLoad_Dialog(LinearLayout container) {
        if (nativeAd == null) {
            return;
        }
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_admob, container, false);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setNativeAd(nativeAd);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    private void load(NativeAd.OnNativeAdLoadedListener then) {
        loading = true;
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> {
                    loading = false;
                    nativeAd = ad;
                    if (then != null) {
                        then.onNativeAdLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                        Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
