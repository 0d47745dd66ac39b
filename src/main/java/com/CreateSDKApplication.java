/*
 * Sets up process-wide services when the app starts: the Mobile Ads SDK, the app open ad manager,
 * a home-button watcher and the Universal Image Loader singleton. The home watcher sets
 * isHomeClicked, which AppOpenManager reads on its process-level ON_START to decide whether to
 * show another ad, and then clears. The class also offers a connectivity check and access to the
 * billing lifecycle object.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.billingclass.homeClick.HomeWatcher;
import com.billingclass.homeClick.OnHomePressedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.photo.sharekit.R;
import com.photo.sharekit.billinglifecycleevents.BillingClientLifecycle;

import java.io.File;

public class CreateSDKApplication extends MultiDexApplication {

    /**
     * Static flag shared with AppOpenManager: true from a home press until the next foreground
     * start consumes it.
     */
    public static boolean isHomeClicked = false;
    private final static String LOG_TAG = "AppHomeClick";

    AppOpenManager appOpenManager;
    /**
     * Set to this instance in onCreate; null before then.
     */
    private static CreateSDKApplication application;
    private SharedPreferences preferences;


    @Override
    public void onCreate() {
        super.onCreate();


        // Completion is not awaited and the listener is empty, so ad loads can start right after
        // this call.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        application = this;

        // Stored as a string; only the exact value '1' enables app open ads, and a missing
        // preference counts as '1'.
        String isShowAds = preferences.getString("openAd", "1");

        if ("1".equals(isShowAds)) {
            // With dialog_flag set, no manager is created at all, and the static adDismissed flag
            // is set as if an ad had already been dismissed.
            if (!preferences.getBoolean("dialog_flag", false)) {
                Log.d("dialog_flag", "onCreate: its false");
                appOpenManager = new AppOpenManager(this);
            } else {
                Log.d("dialog_flag", "onCreate: its true  - open ad dismissed");
                AppOpenManager.adDismissed = true;
            }

            Log.d(LOG_TAG, "onCreate: resumead ");
        }

        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Log.d(LOG_TAG, "onHomePressed");

                isHomeClicked = true;

            }

            @Override
            public void onHomeLongPressed() {
                Log.d(LOG_TAG, "onHomeLongPressed");

            }
        });
        mHomeWatcher.startWatch();

        loader = ImageLoader.getInstance();
        // Defaults for every display call: placeholder images for loading, for an empty URI and
        // for failure, with caching in memory and on disk and 32-bit ARGB bitmaps.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.progress_image)
                .showImageForEmptyUri(R.drawable.place_holder)
                .showImageOnFail(R.drawable.error).cacheInMemory(true)
                .cacheOnDisk(true).delayBeforeLoading(0)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        File cacheDir = StorageUtils.getCacheDirectory(this);
        // The LRU memory cache gets 4 × 1024 × 1024 = 4,194,304 bytes. The disk cache lives in the
        // app cache directory, with a size figure of 100 × 1024 × 1024 = 104,857,600 bytes and
        // files named by hash code. Downloads run on 10 threads.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                this)
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .memoryCacheSize(4 * 1024 * 1024)
                .memoryCacheSizePercentage(13).diskCacheSize(100 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileCount(100).threadPoolSize(10)
                .defaultDisplayImageOptions(option)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this)).build();

        // ImageLoader must be initialised before any display call, so this runs in
        // Application.onCreate, before any activity starts.
        loader.init(configuration);

    }

    private ImageLoader loader;

    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before any other class code of the app runs.
        MultiDex.install(this);
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a missing
     * service, a null list or any exception all give false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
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
}
