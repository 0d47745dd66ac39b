/*
 * Runs the launch screen of a photo editor: a first-run terms screen, an optional interstitial ad
 * raced against a countdown, a one-time language panel, and a start button that leads to the main
 * screen. onCreate either shows showTermsAndCondtition, whose start button calls
 * IntestitialAdWithTimer, or calls IntestitialAdWithTimer directly; that method either loads an ad
 * through setAdmodAds and starts startTimer, or goes straight to setLanguageOnAdClosed. The ad
 * callbacks and the timer share countdownStart, countDownFinished, loadingdialog and the
 * "privacy_start_clicked" preference to decide which of them dismisses the overlays and opens the
 * language panel. Notification extras, from the launch intent or onNewIntent, open a promo dialog,
 * and back press clears a pictures folder before showing an exit dialog.
 */
package com.garvivik.neoncrownphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import android.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AppOpenManager;
import com.CreateSDKApplication;
import com.billingclass.Subscription;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvivik.neoncrownphotoeditor.adapters.LanguageAdapter;
import com.garvivik.neoncrownphotoeditor.adapters.ListPopupWindowAdapter;
import com.garvivik.neoncrownphotoeditor.api.RetroClientPiceditor;
import com.garvivik.neoncrownphotoeditor.api.VersionList;
import com.garvivik.neoncrownphotoeditor.fcm.AppInstalledReceiver;
import com.evnonex.photoeditorformen.util.RecyclerItemClickListenerPhotoeditor;
import com.photo.sharekit.AdmobAds;
import com.photo.sharekit.FirebaseRemote;
import com.photo.sharekit.billinglifecycleevents.BillingClientLifecycle;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FirstActivityPiceditor extends Activity implements View.OnClickListener {
    /**
     * Timer created by startTimer; its own onTick cancels it once countdownStart turns true, so
     * onFinish only runs when no ad result arrived in time.
     */
    CountDownTimer countDownTimer;
    /**
     * Intent extra keys read by fcmNotificationProccessing and onNewIntent, plus the name of the
     * private preferences file where the promoted package name is stored.
     */
    public static String APP_PACKAGE_NAME = "app_package_name", APP_BANNER_URL = "app_banner_url",
            FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    private static final int REQUEST_EXTERNAL_STORAGE = 101;
    ImageView btngallery;
    int currentapiVersion;
    /**
     * Double-tap guard for the start button: set on a click and cleared by a runnable posted one
     * second later, so a second tap within that second is ignored.
     */
    private boolean IsClicked = false;
    /**
     * Package name and banner URL taken from the latest notification intent; launchFCMDialog reads
     * both, and it only runs when neither is null.
     */
    String appPackageNameFromFCM = null, appPackageUrlFromFCM = null;
    /**
     * Full-screen "Loading ad" dialog; null until showLoadingAdDialog runs and reset to null after
     * the ad is dismissed, so every caller checks it before dismissing.
     */
    Dialog loadingdialog;
    LinearLayout langLay;
    private FirebaseAnalytics mFirebaseAnalytics;
    AlertDialog termsconditionalertDialog;
    public AppOpenManager appOpenManager;
    private BillingClientLifecycle billingClientLifecycle;
    /**
     * Both are set to this activity in onCreate; mContext must be set before LoadVersionFirebase,
     * whose response callback reads it.
     */
    private Context mContext, context;
    /**
     * Default shared preferences holding the first-run flags, "dialog_flag" (when true, no ads are
     * requested) and string settings such as "launchad", "loadingad" and "inter_splash".
     */
    private SharedPreferences preferences;
    private CrossPromotion crossPromoMain;
    private FirebaseRemote remoteConifg;
    private String languageToLoad;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    private Library library;
    private int width;
    private int height;
    /**
     * Radio button checked by the last tap in the language list; it is unchecked when a different
     * row is tapped.
     */
    RadioButton lastbtn = null;
    private Toast toast;
    AppBarLayout appBarLayout;
    private RelativeLayout rlSetting, adLoadingLayout;
    /**
     * Holds whichever one-shot flag was read last: "languageOnce" in setLanguageOnAdClosed or
     * "LANG_SHOWN" on the offline path of showTermsAndCondtition.
     */
    boolean showLangDialoOnce;
    /**
     * Receiver for package-added broadcasts; registered at the end of onCreate and unregistered in
     * onDestroy, and it stays null when onCreate returns early.
     */
    AppInstalledReceiver br = null;
    Subscription subscriptionObj;
    /**
     * Reassigned by each displayNativeAd call and then by the exit-dialog block in onCreate, so
     * after onCreate it holds the exit-dialog instance that onBackPressed and exitConfirmDialog
     * use.
     */
    private AdmobAds admobAdsObjectDialog = null;
    /**
     * Interstitial held from load until it is dismissed or fails to show; cleared so that it is
     * never shown twice.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Set when the interstitial loads or fails to load; the timer's next tick sees it and cancels
     * itself, so the language step is not run a second time by onFinish.
     */
    public boolean countdownStart = false;
    /**
     * Set when the countdown expires, so an interstitial that loads later is dropped instead of
     * covering the language panel.
     */
    public boolean countDownFinished = false;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        final DisplayMetrics metrics;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity_new);
        context = this;
        // Same default preferences file that is later read through preferences.
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        remoteConifg = new FirebaseRemote(this);
        remoteConifg.fetchRemoteConfig();
        appBarLayout = findViewById(R.id.appBarLayout);
        rlSetting = findViewById(R.id.rl_setting);
        adLoadingLayout = findViewById(R.id.ad_loading_layout);

        crossPromoMain = new CrossPromotion(context);
        crossPromoMain.crossPromotion();
        library = new Library(context);


        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // "termsncondonce" defaults to true, so a fresh install sees the terms screen; its start
        // button clears the flag and then runs the same ad flow that the else branch starts
        // directly.
        if (preferences.getBoolean("termsncondonce", true)) {
            showTermsAndCondtition();
        } else {
            IntestitialAdWithTimer();
        }
        // Both native ads are requested only when "dialog_flag" is false; see displayNativeAd.
        LinearLayout adContainer = findViewById(R.id.nativeAdContainermain);
        String nativeAdUnitID = "YOUR_MAIN_NATIVE_AD_UNIT_ID";
        displayNativeAd(adContainer, nativeAdUnitID);

        LinearLayout adContainerlang = findViewById(R.id.nativeAdContainerlang);
        String nativeAdUnitIDlang = "YOUR_LANGUAGE_NATIVE_AD_UNIT_ID";
        displayNativeAd(adContainerlang, nativeAdUnitIDlang);

        // Created after the two native ads, so this exit-dialog instance is the one left in
        // admobAdsObjectDialog for the back-press check.
        if (!preferences.getBoolean("dialog_flag", false)) {
            String adUnitID = "YOUR_EXIT_DIALOG_AD_UNIT_ID";
            admobAdsObjectDialog = new AdmobAds(this, adUnitID);
            admobAdsObjectDialog.refreshAd_dialog();
        }

        currentapiVersion = Build.VERSION.SDK_INT;
        mContext = this;
        LoadVersionFirebase();
        // By this point the terms and ad flow and the version request have already started; a
        // non-root instance finishes here and skips the receiver registration and the rest below.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // Screen width feeds the settings popup (half the width) and the notification banner size,
        // so it must be read before controlPopupMenu and fcmNotificationProccessing.
        metrics =
                new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        billingClientLifecycle = ((CreateSDKApplication) getApplicationContext()).getBillingClientLifecycle();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Runs after width and mFirebaseAnalytics are set, because launchFCMDialog sizes its image
        // from width and its click handler logs through mFirebaseAnalytics.
        fcmNotificationProccessing();
        FirebaseApp.initializeApp(this);
        btngallery = (ImageView) findViewById(R.id.btnStart);


        btngallery.setOnClickListener(this);


        // Marks "first_time_picgrid" true on the first launch; nothing in this class reads the
        // flag back.
        preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.getBoolean("first_time_picgrid", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_time_picgrid", true);
            editor.apply();
        }

        //InstallReceiver install
        br = new AppInstalledReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
        intentFilter.addDataScheme("package");
        registerReceiver(br, intentFilter);

        controlPopupMenu();
    }

    /**
     * Builds the settings popup from two fixed menu items and opens it anchored to the settings
     * layout on each tap; the width is half the screen, for example 540 px on a 1080 px wide
     * display.
     */
    private void controlPopupMenu() {
        final ListPopupWindow mPopupWindow = new ListPopupWindow(getApplicationContext());
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_toolabr)));
        mPopupWindow.setWidth(width / 2);  //width of popup window
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);  //height of popup window
        List<Menuitems> list = new ArrayList();
        list.add(new Menuitems("Privacy Policy", R.drawable.ic_policy));
        list.add(new Menuitems("Terms & Conditions", R.drawable.ic_terms_condition));

        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(this, list);

        // The anchor, adapter and item listener are set again on every tap, right before show.
        rlSetting.setOnClickListener(v -> {
            mPopupWindow.setAnchorView(v);
            mPopupWindow.setAdapter(adapter);
            //ClickListener for popupMenu list items
            mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    // Positions follow the list order above: 0 opens the privacy policy and 1
                    // opens the terms, each in a browser through ACTION_VIEW.
                    switch (position) {
                        case 0: {
                            Intent privacyPolicyLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://photoapps.example/p/privacy-policy.html"));
                            startActivity(privacyPolicyLink);
                            break;
                        }
                        case 1: {
                            Intent termsLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://photoapps.example/p/terms-and-conditions.html"));
                            startActivity(termsLink);
                            break;
                        }
                    }
                }
            });
            mPopupWindow.show();
        });
    }

    /**
     * Binds a native ad to the given container and refreshes it unless "dialog_flag" is set; the
     * created object replaces whatever admobAdsObjectDialog held before.
     */
    private void displayNativeAd(LinearLayout adContainer, String nativeAdUnitID) {

        if (!preferences.getBoolean("dialog_flag", false)) {
            admobAdsObjectDialog = new AdmobAds(context, adContainer, nativeAdUnitID);
            admobAdsObjectDialog.refreshAd();
        }
    }

    /**
     * "launchad" defaults to "1": "0" skips the ad and goes to the language step, "1" loads an ad
     * and starts the countdown unless "dialog_flag" is set. Any other value matches no case, so
     * neither the language step nor overlay cleanup runs from here.
     */
    private void IntestitialAdWithTimer() {
        launchad = preferences.getString("launchad", "1");
        Log.d("launchad", "IntestitialAdWithTimer:  " + launchad);
        switch (launchad) {
            case "0":
                setLanguageOnAdClosed();
                break;
            case "1":
                if (!preferences.getBoolean("dialog_flag", false)) {
                    setAdmodAds();
                    startTimer();
                } else setLanguageOnAdClosed();
                break;
        }
    }

    /**
     * Starts the interstitial load; its callbacks race the countdown from startTimer, and
     * whichever side settles first runs setLanguageOnAdClosed.
     */
    private void setAdmodAds() {
        String adUnitID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(FirstActivityPiceditor.this, adUnitID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // The timeout has already moved on to the language step, so this ad is dropped.
                if (countDownFinished) {
                    return;
                }
                // When the user arrived through the terms start button, showTermsAndCondtition may
                // already have opened a loading dialog, so a second one is not opened on top.
                if (!preferences.getBoolean("privacy_start_clicked", false)) {
                    showLoadingAdDialog();
                }
                mInterstitialAd = interstitialAd;
                Log.w("TAGAdLoaded", "onAdLoaded");
                // Marks the ad as loaded so that the timer's next tick cancels the countdown and
                // onFinish never fires.
                countdownStart = true;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            Log.d("loadingDialogDismissed", "dismissed ");
                        }
                        // dismiss dialog
                        Log.d("loadingDialogDismissed", "run: ..not dismissed");
                        if (loadingdialog != null) {
                            loadingdialog.dismiss();
                        }
                        loadingdialog = null;
                        preferences.edit().putBoolean("privacy_start_clicked", false).apply();
                        adLoadingLayout.setVisibility(View.GONE);
                        // Set the ad reference to null so you don't show the ad a second time.
                        mInterstitialAd = null;
                        Log.w("TAGDismissAd", "onAdDismissedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        adLoadingLayout.setVisibility(View.GONE);
                        preferences.edit().putBoolean("privacy_start_clicked", false).apply();
                        setLanguageOnAdClosed();
                        // Set the ad reference to null so you don't show the ad a second time.
                        mInterstitialAd = null;
                        Log.w("TAGFailedAd", "onAdFailedToShowFullScreenContent");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.w("TAGShowesdAdFullScreen", "onAdShowedFullScreenContent");
                        new Handler().postDelayed(() -> {
                            if (loadingdialog != null && loadingdialog.isShowing()){
                                loadingdialog.dismiss();
                            }
                            {
                                preferences.edit().putBoolean("privacy_start_clicked", false).apply();
                                adLoadingLayout.setVisibility(View.GONE);
                            }
                        }, 500);
                        setLanguageOnAdClosed();
                        Log.w("TAGAdHasShown", "The ad was shown.");
                    }
                });
                // The ad is shown 1000 ms after loading while the loading dialog is up; since
                // countdownStart is already true, the timer stops on its next tick during that
                // wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.show(FirstActivityPiceditor.this);
                    }
                }, 1000);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.w("TAG", loadAdError.getMessage());
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                mInterstitialAd = null;
                countdownStart = true;
                setLanguageOnAdClosed();
            }
        });
    }

    /**
     * Opens the language panel only when "languageselection" is "1" (the default) and
     * "languageOnce" is still true; setLanguageDialog asks library to store "languageOnce" as
     * false. Otherwise it only clears the loading dialog and the loading layout.
     */
    public void setLanguageOnAdClosed() {
        String languageSelection = preferences.getString("languageselection", "1");
        showLangDialoOnce = preferences.getBoolean("languageOnce", true);
        if (languageSelection.equals("1") && showLangDialoOnce) {
            // The terms screen's loading dialog would otherwise cover the picker.
            if (loadingdialog != null && loadingdialog.isShowing()) {
                loadingdialog.dismiss();
            }
            setLanguageDialog();
        } else {
            if (loadingdialog != null && loadingdialog.isShowing()) {
                loadingdialog.dismiss();
            }
            adLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the inline language panel (langLay) instead of a separate dialog: a vertical list
     * built from the languagenames and languageflags resource arrays, with a done button that
     * hides it again.
     */
    public void setLanguageDialog() {
        library.saveBoolean("languageOnce", false, context);                                      // show Language diolog once
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        languageToLoad = preferences.getString("languageToLoad", "en");
        library = new Library(context);
        ImageView donelang;
        RecyclerView recyclerView;
        LinearLayoutManager layoutManager;
        LanguageAdapter listAdapter;
        TypedArray flags;
        donelang = (ImageView) findViewById(R.id.donelang);
        langLay = (LinearLayout) findViewById(R.id.langLay);
        langLay.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_language);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        String[] data = context.getResources().getStringArray(R.array.languagenames);
        flags = getResources().obtainTypedArray(R.array.languageflags);
        // The tapped row position indexes this array, so position 2 gives "ru"; both resource
        // arrays must list languages in this same order.
        final String[] langcode = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in", "nl"};
        listAdapter = new LanguageAdapter(data, flags, context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
        // When online and ads are not turned off by "dialog_flag", the list gets a bottom margin
        // of dimen450 below it.
        if (library.isConnectedToInternet(context) && !preferences.getBoolean("dialog_flag", false)) {
            Log.e("internet", "internet connected");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(recyclerView.getLayoutParams());
            params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen450));
            recyclerView.setLayoutParams(params);
        }

        // A tap checks the row's radio button, unchecks the previous one, and saves the position,
        // the language code and "langnew" through library before applying the locale with
        // updateLocale.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListenerPhotoeditor(context, (view, position) -> {
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            radioButton.setChecked(true);
            if (lastbtn != null)
                lastbtn.setChecked(false);
            listAdapter.notifyDataSetChanged();
            languageToLoad = langcode[position];
            Log.e("TAGLANG", languageToLoad + position);
            library.saveBoolean("langnew", true, context);
            library.saveInt("radiobtnposition", position, context);
            library.saveString("languageToLoad", languageToLoad, context);
            library.updateLocale(context, languageToLoad);
            radioButton.setChecked(true);
            lastbtn = radioButton;
        }));

        // Dragging the app bar is turned off while the language panel is open.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }

        // Done hides the panel and the loading layout, then turns app bar dragging back on only
        // when the "json_string" entry in the "user" preferences is not empty.
        donelang.setOnClickListener(view -> {
            langLay.setVisibility(View.INVISIBLE);
            adLoadingLayout.setVisibility(View.GONE);
            SharedPreferences msharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String getSavedCrossPrmtList = msharedPreferences.getString("json_string", "");
            Log.d("getSavedCrossPrmtListaa", "getSavedCrossPrmtList:  " + getSavedCrossPrmtList);
            CoordinatorLayout.LayoutParams params2 = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior2 = (AppBarLayout.Behavior) params2.getBehavior();
            if (behavior2 != null) {
                behavior2.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return !getSavedCrossPrmtList.isEmpty();
                    }
                });
            }
        });
    }

    /**
     * "loadingad" gives the countdown length in milliseconds with one tick per second; with the
     * default 20000 the timer ticks for about 20 seconds, then onFinish runs if no ad result came
     * in. A value that is not an integer makes parseInt throw.
     */
    private void startTimer() {
        int loadingTime = Integer.parseInt(preferences.getString("loadingad", "20000"));
        Log.e("TAG", "loadingTime---" + loadingTime);
        countDownTimer = new CountDownTimer(loadingTime, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "onTick " + countdownStart);
                if (countdownStart) {
                    Log.e("TAG", "adloaded inside: tick countdowm " + countdownStart);
                    countDownTimer.cancel();
                }
                Log.e("TAG", "inter milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000);
            }

            // Reached only if no tick saw countdownStart; it marks the countdown as finished so
            // that a late onAdLoaded returns early, then opens the language step.
            public void onFinish() {
                Log.e("TAG", "OnFinish");
                countDownFinished = true;
                setLanguageOnAdClosed();
                countdownStart = false;
            }
        }.start();
    }

    /**
     * Last value of "launchad" read by IntestitialAdWithTimer.
     */
    String launchad;

    /**
     * When online with ads enabled and "inter_splash" at "1", a loading dialog is opened first so
     * it waits behind the terms screen; when offline no ad can come, so the language panel is
     * shown at once, guarded by "LANG_SHOWN" to happen only once.
     */
    private void showTermsAndCondtition() {
        if (isConnectedToInternet()) {
            if (!preferences.getBoolean("dialog_flag", false)) {
                if (preferences.getString("inter_splash", "1").equals("1")) {
                    showLoadingAdDialog();
                }
            }
        } else {
            showLangDialoOnce = preferences.getBoolean("LANG_SHOWN", true);
            if (showLangDialoOnce) {
                setLanguageDialog();
                preferences.edit().putBoolean("LANG_SHOWN", false).apply();
            }
        }
        // Builds the full-screen terms dialog; its key listener returns true on back key-up, which
        // consumes the back press so the dialog stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(FirstActivityPiceditor.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final View view = getLayoutInflater().inflate(R.layout.terms_condition_layout, null);
        builder.setView(view);
        termsconditionalertDialog = builder.create();
        termsconditionalertDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);
        builder.setCancelable(false);

        CardView blue_start_button = view.findViewById(R.id.button_start);
        // Start clears "termsncondonce" so later launches skip this screen, sets
        // "privacy_start_clicked" so setAdmodAds does not stack a second loading dialog, closes
        // the terms, then starts the ad flow.
        blue_start_button.setOnClickListener(v -> {
            preferences.edit().putBoolean("termsncondonce", false).apply();
            preferences.edit().putBoolean("privacy_start_clicked", true).apply();
            if (termsconditionalertDialog != null && termsconditionalertDialog.isShowing()) {
                termsconditionalertDialog.dismiss();
            }
            IntestitialAdWithTimer();
        });
        TextView termstext = (TextView) view.findViewById(R.id.termstext);
        privacyAndTermsAndConditionText(termstext);
        termsconditionalertDialog.show();
    }

    /**
     * Builds the sentence with white text and two tappable links: the prefix is 30 chars, "Term of
     * services" (16) spans 30..46, " and acknowledge of our" (23) spans 46..69, and " Privacy
     * Policy" (15) spans 69..84.
     */
    private void privacyAndTermsAndConditionText(TextView termsText) {
        SpannableString spanString = new SpannableString("By Continuing, you accept our ");
        SpannableStringBuilder builder = new SpannableStringBuilder(spanString);
        String term_of_use = "Term of services";
        builder.append(term_of_use);
        // This first span covers 0..46, the whole text at that point.
        ForegroundColorSpan whiteForegroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        builder.setSpan(whiteForegroundColorSpan, 0, builder.length(), 0);
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://photoapps.example/p/terms-and-conditions.html"));
                startActivity(intent);
            }
        };
        // Starts at 46 - 16 = 30, so only the "Term of services" words open the terms page.
        builder.setSpan(clickableSpanTerms, builder.length() - term_of_use.length(), builder.length(), 0);

        String privacy_statement = " and acknowledge of our";
        builder.append(privacy_statement);
        // spanString.length() + term_of_use.length() = 30 + 16 = 46, the length before this
        // append, so the colour covers just 46..69.
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), spanString.length() + term_of_use.length(), builder.length(), 0);
        builder.append(" Privacy Policy");
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://photoapps.example/p/privacy-policy.html"));
                startActivity(intent);
            }
        };
        // 84 - 15 = 69, so the privacy link covers 69..84, including the leading space.
        builder.setSpan(clickableSpanPrivacy, builder.length() - " Privacy Policy".length(), builder.length(), 0);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // handlers.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Each call creates a new full-screen dialog with a transparent background and replaces
     * loadingdialog, so later dismiss calls reach only the newest one; it is cancelable, so back
     * closes it.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingdialog = new Dialog(context, R.style.AppThemeMain);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingdialog.setContentView(R.layout.loading_ad);
        TextView textloading = (TextView) loadingdialog.findViewById(R.id.textloading);
        textloading.setText("Loading ad");
        loadingdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(true);
        loadingdialog.show();
    }

    //=========================================================
    //  Push notification code start's Here
    //=========================================================
    void fcmNotificationProccessing() {
        // The promo dialog opens only when the launch intent carries both the package name and the
        // banner URL; the package name is then saved in the FCM_CROSS_PROMO_PREF file.
        Intent intent = getIntent();
        if (intent != null) {
            appPackageNameFromFCM = intent.getStringExtra(APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(APP_BANNER_URL);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                launchFCMDialog();
                SharedPreferences fcmSharedPrefObj = getApplicationContext().getSharedPreferences(FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = fcmSharedPrefObj.edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
    }

    //=========================================================
    //  open dialog
    //=========================================================
    void launchFCMDialog() {
        // Full-screen promo dialog; the later setCancelable(true) is the one in effect, so back
        // closes it as well as the close icon.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog_new);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        final ImageView ad_close = (ImageView) dialog.findViewById(R.id.ad_close);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final FrameLayout layoutContainerFcm = (FrameLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        layoutContainerFcm.setVisibility(View.VISIBLE);
        final ImageView image = (ImageView) layoutContainerFcm.findViewById(R.id.image);
        // The image is 90% of the screen width wide and a full width tall, for example 972 x 1080
        // px on a 1080 px wide screen, matching the resize passed to Picasso.
        image.getLayoutParams().width = width - (width / 10);
        image.getLayoutParams().height = width;
        try {
            if (appPackageUrlFromFCM != null) {
                // Loads the banner without reading or writing the memory cache; the close icon
                // becomes visible once the load ends, whether it succeeded or failed.
                Picasso.get().load(appPackageUrlFromFCM)
                        .resize(width - (width / 10), width)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(image, new Callback() {
                            @Override
                            public void onSuccess() {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            public void onError() {
                                ad_close.setVisibility(View.VISIBLE);
                            }
                        });
            }
            // Tapping the banner opens the store listing for the promoted package through a
            // market: URI, closes the dialog and logs a SELECT_CONTENT analytics event; any
            // logging error is caught and printed.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameFromFCM)));
                    dialog.dismiss();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    // This is a minimal callback to display a toast message when a message is received.
    @Override
    public void onNewIntent(Intent intent) {
        // Handles notification intents delivered to the running activity: a "type" of "test type"
        // shows its "message" as a toast, and the same two extras as at launch open the promo
        // dialog.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type"))
                if (bundle.getString("type").equals("test type")) {
                    Toast.makeText(this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
                }
            appPackageNameFromFCM = intent.getStringExtra(APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(APP_BANNER_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences fcmSharedPrefObj = getApplicationContext().getSharedPreferences(FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = fcmSharedPrefObj.edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
                launchFCMDialog();
            }
        }
    }

    //=========================================================
//  Push notification code Ends Here
//=========================================================
    @Override
    public void onBackPressed() {

        try {
            // Removes the app's pictures folder and its gallery entries first; any failure is
            // caught so the exit flow still runs.
            File file = new File(ApputilsPiceditor.PICTURES_FOLDER);
            if (file.exists())
                DeleteRecursive(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While the loading layout is visible, back only hides it; once it is gone, back opens the
        // exit dialog, with the preloaded ad when refreshAd_dialog reports one.
        if (adLoadingLayout.getVisibility() == View.GONE) {
            boolean isAdmobAdLoaded = admobAdsObjectDialog != null && admobAdsObjectDialog.refreshAd_dialog();
            Log.d("isAdmobAdLoaded_dialog", "onBackPressed: " + isAdmobAdLoaded);
            exitConfirmDialog(isAdmobAdLoaded);
        } else {
            adLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Depth-first delete: children go before their directory, since File.delete does not remove a
     * directory that still has entries, and each child is also passed to deleteFromGallery.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        fileOrDirectory.delete();
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the path; if found it is deleted by
     * content URI, otherwise the file is deleted and ScanFile refreshes the gallery. A null cursor
     * skips both.
     */
    private void deleteFromGallery(String imageAbsolutePath) {
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{imageAbsolutePath};
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (c != null) {
            if (c.moveToFirst()) { // Found it! Remove it from the content resolver.
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(uri, null, null);
            } else {
                File f = new File(imageAbsolutePath);
                f.delete();
                new ScanFile(this).refreshGallery(imageAbsolutePath, currentapiVersion);
            }
            c.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart: {

                // Ignores taps arriving within one second of the last accepted one.
                if (IsClicked) {
                    return;
                }
                IsClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IsClicked = false;
                    }
                }, 1000);

                // From Android Q on, the check goes through Util.permissionGranted; on older
                // releases both storage permissions are requested and the result arrives in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Util.permissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
                }

            }
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult( int requestCode,  String[] permission,  int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Results follow the request order, write then read, and the main screen opens only
            // when both are granted; a denial leaves the user on this screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                launchMainScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // br is null when onCreate returned early as a non-root instance, so nothing is
        // unregistered then; any exception from unregisterReceiver is printed.
        try {
            if (br != null)
                unregisterReceiver(br);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the URL through ACTION_VIEW when online, printing any exception from startActivity;
     * when offline it shows a toast instead.
     */
    public void actionView( String url) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            showToast("Please Check Internet Connection..");
        }
    }

    /**
     * Returns true as soon as any reported network is CONNECTED; a missing service, a null array
     * or an exception all end in false.
     */
    public boolean isConnectedToInternet() {
        NetworkInfo[] info;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo ni : info) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {

                            return true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ADS_CH", "onResume");
        // Hides the loading layout when returning after an app-open ad was dismissed (resetting
        // that static flag so it is handled once) or whenever the device is offline.
        if (isConnectedToInternet()) {
            if (AppOpenManager.adDismissed) {
                Log.e("ADS_CH", "if isConnectedToInternet()");
                adLoadingLayout.setVisibility(View.GONE);
                AppOpenManager.adDismissed = false;
            }
        } else {
            Log.e("ADS_CH", "not connected to internet");
            adLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Multiplies by the system display density and truncates, for example 10 dp at density 2.625
     * gives 26.25, returned as 26.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Cancels the previous toast first, so repeated messages replace each other instead of
     * queuing.
     */
    private void showToast( String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Both buttons finish the activity: "Yes" also opens the publisher's store search when online,
     * "No" just dismisses; the ad container is shown only when an ad was reported loaded.
     */
    void exitConfirmDialog(boolean isAdmobAdLoaded_dialog) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog);

        try {
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (isConnectedToInternet()) {
                    actionView("http://market.android.com/search?q=pub:" + "Example+Studio");
                } else {
                    Toast.makeText(FirstActivityPiceditor.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        final LinearLayout layoutContainer = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        if (isAdmobAdLoaded_dialog) {
            layoutContainer.setVisibility(View.VISIBLE);
            admobAdsObjectDialog.displayAdmobAdOnLoad_Dialog(layoutContainer);
        }

        dialog.show();
    }

    //=======================
    //  Firebase work start's
    //=======================
    private void LoadVersionFirebase() {
        // Fetches the version info asynchronously; on a response with a body the value of
        // getOutDoingPhtVersion is stored as "fbOutDoingVersion" in the "user" preferences, and a
        // network failure is only logged.
        Call<VersionList> call = RetroClientPiceditor.getApiService().getVersion();
        call.enqueue(new retrofit2.Callback<VersionList>() {
            @Override
            public void onResponse(Call<VersionList> call, Response<VersionList> response) {
                // An error status has no body, so the stored version stays as it is.
                if (response.body() == null) {
                    return;
                }
                SharedPreferences msharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = msharedPreferences.edit();
                editor.putInt("fbOutDoingVersion", response.body().getOutDoingPhtVersion());
                // commit writes synchronously, unlike the apply calls used elsewhere in this
                // class.
                editor.commit();
                Log.w("AppVersion", response.body().getOutDoingPhtVersion() + "Version-OutDG");
            }

            @Override
            public void onFailure(Call<VersionList> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");
            }
        });
    }
    //=======================
    //  Firebase work ends
    //=======================


    void launchMainScreen() {
        // Opens the main editor screen with a slide-in transition; this activity is not finished,
        // so back returns to it.
        Intent intent = new Intent(this, MainActivityPiceditor.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
