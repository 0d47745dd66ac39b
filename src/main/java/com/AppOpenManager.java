/*
 * Loads and shows a full-screen app open ad for the whole process. The constructor registers for
 * activity callbacks, which keep currentActivity pointing at the screen in front, and for process
 * lifecycle events. fetchAd starts a load plus a countdown whose length comes from shared
 * preferences, and an ad that arrives before the countdown ends is kept for showAdIfAvailable.
 * showAdIfAvailable puts up a loading overlay, shows the ad a second later, and fetches the next
 * one after dismissal, so loads and shows alternate. The process-level ON_START path shows again
 * only after the home-button flag set in CreateSDKApplication.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.photo.sharekit.R;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set true when the current load reports either result, and false when a load starts or the
     * countdown ends; the running timer cancels itself at its next tick once it sees true.
     */
    public static boolean countdownStart = false;

    public static final String APPOPENAD = "ca-app-pub-0000000000000000/0000000000";


    private String LOG_TAG = "AppOpenManager";
    /**
     * Static and set true only once the ad is on screen, so showAdIfAvailable does not start
     * another show while one is displayed.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final CreateSDKApplication myApplication;
    private Activity currentActivity;
    /**
     * Milliseconds since the epoch when the kept ad arrived; stays 0 until the first one does.
     */
    private long loadTime = 0;

    Dialog dialog;

    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * True after an ad is dismissed or fails to show, or when CreateSDKApplication starts with
     * dialog_flag set; the countdown ending resets it to false.
     */
    public static boolean adDismissed = false;

    /**
     * Set when a load's countdown ran out before its result came in; the next onAdLoaded reads it
     * to drop that late ad, then clears it.
     */
    public boolean countDownFinished = false;

    CountDownTimer countDownTimer;

    /**
     * Ends with a show attempt, but no ad is loaded yet at this point, so that call falls through
     * to fetchAd and starts the first load.
     */
    public AppOpenManager(CreateSDKApplication myApplication) {

        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        showAdIfAvailable();
    }

    /**
     * Runs when the whole process comes to the foreground, not once per activity; the flag is
     * cleared after the call, so one home press gives at most one show attempt.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        if (CreateSDKApplication.isHomeClicked) {
            showAdIfAvailable();
            CreateSDKApplication.isHomeClicked = false;
        }

        Log.d(LOG_TAG, "onStart");
    }

    /**
     * Process-level stop: closes the loading overlay so it is not left on screen when the app
     * comes back.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        Log.d(LOG_TAG, "On_STOP");

    }

    /**
     * Needs a non-null currentActivity as the dialog's context; it is only called from
     * showAdIfAvailable once an ad is available. The transparent, full-screen, cancelable dialog
     * covers the screen during the one-second wait before the ad shows.
     */
    public void showLoadingAdDialog() {

        Log.d(LOG_TAG, "showLoadingAdDialog");

        dialog = new Dialog(currentActivity, R.style.loadingDialog);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.loading_ad);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Does nothing while a fresh ad is held. Otherwise it starts one load and a countdown that
     * ticks every second, with a length taken from the preference 'loadingad' (default '15000'
     * ms). Example: with the default, an ad arriving after 3 s is kept, while one arriving after
     * 16 s finds countDownFinished set and is dropped, so the next show attempt starts another
     * load.
     */
    public void fetchAd() {
        Log.e("TAG", "fetchAd ");
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(myApplication);
        editor = msharedPreferences.edit();


        if (isAdAvailable()) {
            Log.e("ADS_CH", "app open isAdAvailable ");
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {

                        Log.e("ADS_CH", "onAdLoaded");
                        countdownStart = true;
                        Log.e("ADS_CH", "countDownFinished " + countDownFinished);


                        // Late result: the ad is neither stored nor timed, so isAdAvailable stays
                        // false, and the flag is reset for the next load.
                        if (countDownFinished) {
                            countDownFinished = false;
                            Bundle bundle = new Bundle();
                            bundle.putString("open_ad", "Open ad loaded lately");

                            FirebaseAnalytics.getInstance(myApplication).logEvent("Open_ad_loaded_after_countdown", bundle);

                        } else {
                            ///ad load and countdown also not finished
                            appOpenAd = ad;
                            // This time starts the four-hour freshness window that isAdAvailable
                            // checks.
                            loadTime = (new Date()).getTime();
                            Bundle bundle = new Bundle();
                            bundle.putString("open_ad", "Open ad shown before countdown");

                            FirebaseAnalytics.getInstance(myApplication).logEvent("Open_ad_shown_before_countdown", bundle);

                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        Log.e("ADS_CH", "onAdFailedToLoad");

                        Bundle bundle = new Bundle();
                        bundle.putString("open_ad", "Open ad failed to load");

                        FirebaseAnalytics.getInstance(myApplication).logEvent("Open_ad_failed", bundle);

                        // Lets the countdown stop at its next tick, since there is no ad left to
                        // wait for.
                        countdownStart = true;

                        if (currentActivity != null) {
                            Log.e("ADS_CH", "onAdFailedToLoad");
                        }

                    }
                };
        // Cleared for this load, so its countdown runs until this load's own result arrives.
        countdownStart = false;
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, APPOPENAD, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

        // The preference holds a string; a value that is not a whole number makes parseInt throw
        // NumberFormatException out of fetchAd, after the load has already been requested.
        String loadingTime = msharedPreferences.getString("loadingad", "15000");
        int loadingTimeInt = Integer.parseInt(loadingTime);


        Log.e("ADS_CH", "loadingTime---" + loadingTimeInt);
        countDownTimer = new CountDownTimer(loadingTimeInt, 1000) {
            public void onTick(long millisUntilFinished) {

                Log.e("ADS_CH", "onTick " + countdownStart);

                // Once the load has answered, the timer stops itself here, so onFinish does not
                // run for that load.
                if (countdownStart) {
                    countDownTimer.cancel();
                }
                long sec = millisUntilFinished / 1000;

                Log.e("ADS_CH", "milisec: " + millisUntilFinished + " sec: " + sec);

            }

            // Reached only if no result came in during the whole countdown; it marks the countdown
            // as expired so that a later onAdLoaded discards its ad.
            public void onFinish() {
                Log.e("ADS_CH", "OnFinish");
                countDownFinished = true;
                adDismissed = false;
                countdownStart = false;
            }
        };
        countDownTimer.start();
    }

    /**
     * With no show in progress and a fresh ad held, it shows the overlay and schedules the show.
     * In every other case it calls fetchAd, which returns at once while a fresh ad is still held,
     * for example during a show.
     */
    public void showAdIfAvailable() {


        Log.e("ADS_CH", "showAdIfAvailable ");
        if (!isShowingAd && isAdAvailable()) {
            Log.e("ADS_CH", "app open Will show ad");


            showLoadingAdDialog();


            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.e("ADS_CH", "onAdDismissedFullScreenContent");
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            // Clearing the used ad before fetchAd makes isAdAvailable false, so
                            // the fetch really starts a new load.
                            appOpenAd = null;
                            isShowingAd = false;

                            adDismissed = true;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.e("ADS_CH", "onAdFailedToShowFullScreenContent");
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            // The ad is kept here, so a later call within its four hours tries to
                            // show the same ad again.
                            adDismissed = true;
                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: "
                                    + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.e("ADS_CH", "onAdShowedFullScreenContent");
                            isShowingAd = true;
                        }
                    };

            // The show waits 1000 ms after the overlay appears and uses whichever activity is
            // current when the delay ends, if one is still there and the app is in the foreground.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentActivity == null || !ProcessLifecycleOwner.get().getLifecycle()
                            .getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        return;
                    }
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    appOpenAd.show(currentActivity);
                }
            }, 1000);
        } else {
            Log.e("TAG", "Can not show ad.fetch");
            fetchAd();
            Log.e("ADS_CH", "Can not show ad.fetch");

        }
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // Fresh means loaded less than 4 hours ago: 4 × 3,600,000 = 14,400,000 ms.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Compares the current time with loadTime; while loadTime is still 0, the difference is the
     * whole epoch time, so the check fails.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    /**
     * Started, resumed and paused all record the activity, so the field follows the screen most
     * recently moving through those states; a stop leaves it unchanged.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the reference; a screen finished behind it does not.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }


}
