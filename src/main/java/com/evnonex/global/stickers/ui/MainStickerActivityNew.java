/*
 * Lets the user pick a sticker from category tabs and hands it back to the calling activity as PNG
 * bytes in the result Intent under "stickerImage". onCreate starts a Retrofit request for the
 * master JSON. callBackMaster fills arrayCategory with the categories from index 4 on, brings the
 * local database up to the server version, and shows the first category; on failure it falls back
 * to the stored categories. Icon clicks set currentCatId and load that category's stickers from
 * the database or through callbackStickers. A sticker click checks the category's lock type and
 * may ask for an ad, which unlocks the category in the database; otherwise it goes through
 * sendBitmap and returnSticker, which end the activity with the result.
 */
package com.evnonex.global.stickers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.adapter.CatagoryIconsAdapterNew;
import com.evnonex.global.stickers.adapter.StickerAdapterNew;
import com.evnonex.global.stickers.api.ApiClientNew;
import com.evnonex.global.stickers.api.ApiInterfaceNew;
import com.evnonex.global.stickers.api.GetBitmapAsyncTaskNew;
import com.evnonex.global.stickers.app_util.AppUtilsStickkers;
import com.evnonex.global.stickers.db.DbDataSourceNew;
import com.evnonex.global.stickers.model.MasterCategoryNew;
import com.evnonex.global.stickers.model.MasterJsonNew;
import com.evnonex.global.stickers.model.StickerItemNew;
import com.evnonex.global.stickers.model.StickerMainNew;
import com.evnonex.global.stickers.syncdb.StoreIconBannerServiceNew;
import com.evnonex.global.stickers.syncdb.StoreMasterJSONAsynTaskNew;
import com.evnonex.global.stickers.syncdb.StoreStickersServiceNew;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives category icon clicks through catagoryIconClicked. The RewardedVideoAdListener callbacks
 * are implemented with empty bodies, so the rewarded ads in use here report through their own load
 * and full-screen callbacks instead.
 */
public class MainStickerActivityNew extends Activity implements
        CatagoryIconsAdapterNew.CatagoryIconsClickListner , RewardedVideoAdListener {

    private ImageView imgViewBanner;
    private Context context;
    private GridView gridView;
    private RecyclerView recyclerViewIcons;
    private TextView tvHint;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Both ids are read from the launching Intent's extras and stay null when it has none;
     * rewardStickerAdId is the unit loaded by loadRewardedVideoAd.
     */
    private String stickerInterstitialAdId, rewardStickerAdId;
    /**
     * Null while no interstitial is ready; reset to null after each dismissal or show failure,
     * before the next load starts.
     */
    private InterstitialAd stickerInterstitialAd;
    /**
     * mRewardedVideoAd is the ad offered by the access dialog; mRewardedAd is the one
     * showRewardedAd shows on back press. Each is null until its load succeeds.
     */
    private RewardedAd mRewardedVideoAd,mRewardedAd;

    private DbDataSourceNew dataSource;

    private ProgressDialog progressDialog;
    /**
     * Server categories from index 4 onward, in server order; the positions passed to
     * catagoryIconClicked index into this array.
     */
    private MasterCategoryNew[] arrayCategory;
    /**
     * Category whose lock is checked on a sticker click and which an ad dismissal or reward
     * unlocks; starts at 5 and is changed only in catagoryIconClicked.
     */
    private int currentCatId = 5;
    /**
     * Kept so the rewarded video's dismissal callback can close the access dialog if it is still
     * open.
     */
    private AlertDialog alertDialog;

    private StickerItemNew pendingSticker;

    private ApiInterfaceNew apiInterface;
    /**
     * Latest per-category sticker request; each category load replaces it, and every such request
     * reports to callbackStickers.
     */
    private Call<StickerMainNew> callMainSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_sticker_new);
        context = this;
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        // Without extras both ad ids stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stickerInterstitialAdId = extras.getString("stickerInterstitialadid");
            rewardStickerAdId = extras.getString("rewardStickeradid");
        }

        initUi();
        initProgressBar();

        // When dialog_flag is true, type 1 categories send stickers without asking for an ad, so
        // no interstitial is preloaded.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            loadInterstitialAd();
        }
        apiInterface = ApiClientNew.getClient().create(ApiInterfaceNew.class);
        Call<MasterJsonNew> call;
        // Dismissed later by callbackStickers, by showFirstCategoryItems when stickers come from
        // the database, or by callBackMaster's onFailure.
        progressDialog.show();
        call = apiInterface.getMasterJson();
        call.enqueue(callBackMaster);

        /**
         * opening Database for retrieving and inserting the stickers
         */
        dataSource = new DbDataSourceNew(this);
        dataSource.openDatabase();
    }

    /**
     * Loads into mRewardedAd only while it is null, so a call made while one is held does nothing.
     * A load failure retries at once, and a dismissal clears the field and loads the next ad.
     */
    private void loadRewardedAd() {
        if(mRewardedAd==null){
            RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e("TAG", "tip onAdFailedToLoad:" + loadAdError.getMessage());
                            Log.e("TAG", loadAdError.getMessage());
                            mRewardedAd = null;
                            // Retries straight away on each failure, with no delay and no limit.
                            loadRewardedAd();
                        }
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                            Log.e("TAG", "tip Ad was loaded.");
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Code to be invoked when the ad showed full screen content.
                                    Log.e("TAG", "Ad was shown.");
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Code to be invoked when the ad failed to show full screen content.
                                    Log.e("TAG",  "Ad failed to show.");
                                    // Cleared so showRewardedAd does not try to show this ad
                                    // again; unlike dismissal, no new load is started here.
                                    mRewardedAd = null;
                                }
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Code to be invoked when the ad dismissed full screen content.
                                    Log.e("TAG",  "Ad was dismissed.");
                                    mRewardedAd = null;
                                    loadRewardedAd();
                                }
                            });
                        }
                    });
        }

    }

    /**
     * Always starts a new load using AppUtilsStickkers.INTERSTITIAL_AD_ID, not the id from the
     * extras. The application context is passed to the load call.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this.getApplicationContext(), AppUtilsStickkers.INTERSTITIAL_AD_ID,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        stickerInterstitialAd = interstitialAd;
                        stickerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                stickerInterstitialAd = null;
                                // Dismissing the interstitial unlocks the category in
                                // currentCatId, so watching it from the access dialog counts the
                                // same as earning a reward.
                                dataSource.unLockCategory(currentCatId, "");
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                stickerInterstitialAd = null;
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        stickerInterstitialAd = null;
                        // Retries straight away after each load failure, with no delay.
                        loadInterstitialAd();

                    }
                });
    }


    /**
     * Binds the banner, grid and hint views, routes grid taps to stickerClickListener and lays out
     * the category icons in one horizontal row.
     */
    private void initUi() {

        imgViewBanner = findViewById(R.id.bannerImageView);
        gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(stickerClickListener);
        tvHint = findViewById(R.id.tvStickerHint);

        recyclerViewIcons = findViewById(R.id.recyclerViewIcons);
        recyclerViewIcons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewIcons.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Resolves the tapped sticker and the lock type of currentCatId, then either returns the
     * sticker or asks for an ad.
     */
    private AdapterView.OnItemClickListener stickerClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The item comes from the grid's current StickerAdapterNew.
            StickerItemNew obj = (StickerItemNew) parent.getItemAtPosition(position);
            int type = dataSource.getCategoryLockType(currentCatId);
            // Lock type 11 means the category is not stored yet, so the lock value is taken from
            // its arrayCategory entry. Types 0 and 3 always send the sticker. Type 1 asks for an
            // ad unless unlocked or dialog_flag is set. Any other value does nothing.
            if (type == 11) {
                // Example: currentCatId is 7, not stored, and arrayCategory holds category 7 with
                // lock 1, so type becomes 1 and the ad check below applies. With no matching entry
                // type stays 11 and the tap does nothing.
                for (MasterCategoryNew category : arrayCategory) {
                    if (category.getCat_Id() == currentCatId) type = category.getLock();
                }
            }

            if (type == 0) {// unlock category
                sendBitmap(obj);
            } else if (type == 3) {// vip category
                if (!dataSource.isCategoryLockStatusUnlocked(currentCatId)) {
                    sendBitmap(obj);
                } else {
                    sendBitmap(obj);
                }
            } else if (type == 1) {
                // Read from the default SharedPreferences; false when the key was never written.
                boolean isActivated = msharedPreferences.getBoolean("dialog_flag", false);
                if (!isActivated) {
                    // Becomes true once an ad callback has called unLockCategory for this
                    // category.
                    boolean unlock = dataSource.isCategoryLockStatusUnlocked(currentCatId);
                    if (!unlock) { // Lock category
                        showAccessDialog();

                    } else {
                        sendBitmap(obj);
                    }
                } else {// app is active
                    sendBitmap(obj);
                }
            }
        }
    };

    /**
     * Builds and shows the prompt for a locked category. Proceed shows the rewarded video if one
     * is loaded, otherwise the interstitial, otherwise a toast. The unlock comes from the ad's
     * callbacks, and the sticker is not sent here, so the user taps it again after the ad.
     */
    private void showAccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setMessage("Watch this ad to unlock this sticker category.")
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Checked first; offline, the dialog is closed with a toast and no ad
                            // is tried.
                            if (AppUtilsStickkers.isNetworkAvailable(MainStickerActivityNew.this)) {
                                if (mRewardedVideoAd != null) {
                                    mRewardedVideoAd.show(MainStickerActivityNew.this, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(RewardItem rewardItem) {
                                            Log.e("TAG", "onUserEarnedReward video ad");
                                            // The reward unlocks currentCatId in the database
                                            // before another rewarded video is requested.
                                            dataSource.unLockCategory(currentCatId, "");
                                            loadRewardedVideoAd();
                                        }
                                    });
                                } else if (stickerInterstitialAd != null) {
                                    // The unlock for this path happens in the interstitial's
                                    // dismissal callback in loadInterstitialAd. A rewarded video
                                    // load is started because none was ready.
                                    stickerInterstitialAd.show(MainStickerActivityNew.this);
                                    loadRewardedVideoAd();
                                } else {

                                    Toast.makeText(MainStickerActivityNew.this, "No video to watch, " +
                                            "try after sometime.", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(MainStickerActivityNew.this, "Check your internet " +
                                        "connection", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);

        // A new dialog is built each time and replaces the stored reference; a freshly created
        // dialog is not yet showing, so show() runs on every call.
        alertDialog = builder.create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    /**
     * Starts a new load with rewardStickerAdId on every call, with no check for an ad already
     * held; whichever load finishes last is left in mRewardedVideoAd. A failure retries at once.
     */
    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this.getApplicationContext(), rewardStickerAdId, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("TAG", loadAdError.getMessage()+"video ad");
                        mRewardedVideoAd = null;
                        loadRewardedVideoAd();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedVideoAd = rewardedAd;
                        // Showing the ad already starts the next load, so a fresh ad can arrive
                        // while this one is on screen. Dismissal and show failure clear the field
                        // and load again.
                        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Code to be invoked when the ad showed full screen content.
                                loadRewardedVideoAd();
                                Log.e("TAG","Ad was shown. video ad");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Code to be invoked when the ad failed to show full screen content.
                                Log.e("TAG",  "Ad failed to show. video ad");
                                mRewardedVideoAd = null;
                                loadRewardedVideoAd();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Code to be invoked when the ad dismissed full screen content.
                                Log.e("TAG",  "Ad was dismissed. video ad");
                                // Closes the access dialog if it is still open after the ad.
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                mRewardedVideoAd = null;
                                loadRewardedVideoAd();
                            }
                        });

                    }
                });
    }


    /**
     * The RewardedVideoAdListener callbacks from here on have no body, so events from that
     * listener change no state in this activity.
     */
    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoClosed() {

    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {

    }

    /**
     * Shows mRewardedAd when it is loaded; otherwise it only logs, and nothing is sent.
     */
    private void showRewardedAd() {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // This sends the pendingSticker field, not an item taken from a click listener.
                    sendBitmap(pendingSticker);
                }
            });
        } else {
            Log.e("TAG","The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Returns the sticker from the database copy when one is stored under its actual item URL.
     * Otherwise it downloads the image in the background behind the progress dialog and returns it
     * from onPostExecute.
     */
    private void sendBitmap(final StickerItemNew obj) {

        byte[] byteArray = dataSource.getImageByUrl(obj.getActualitem_url());
        if (byteArray != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            returnSticker(bitmap);
        } else {
            new GetBitmapAsyncTaskNew() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Rebuilds the dialog only if the field is null; onCreate normally creates it
                    // already.
                    if (progressDialog == null) {
                        initProgressBar();
                    }
                    progressDialog.show();
                }

                @Override
                protected void onPostExecute(Bitmap bmp) {
                    super.onPostExecute(bmp);
                    // The bitmap is returned only while the progress dialog is still showing. If
                    // something else has dismissed it first, the download result is dropped and
                    // the activity stays open.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        returnSticker(bmp);
                    }
                }
            }.execute(obj.getActualitem_url());
        }
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the 100 quality value does not change the
     * output. A null bitmap makes compress throw; that is caught, and the method returns without
     * setting a result or finishing.
     */
    private void returnSticker(Bitmap bitmap) {
        byte[] byteArray = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            byteArray = stream.toByteArray(); // bytearray is converted
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        // The caller reads the PNG bytes from the "stickerImage" byte-array extra.
        intent.putExtra("stickerImage", byteArray);
        setResult(RESULT_OK, intent);
        // setResult must come before finish so the caller's onActivityResult receives RESULT_OK
        // with the bytes.
        finish();
    }

    /**
     * If a rewarded ad is loaded, it starts showing before the default back handling finishes the
     * activity. No result is set here, so the caller gets RESULT_CANCELED unless returnSticker ran
     * first.
     */
    @Override
    public void onBackPressed() {
        if (mRewardedAd != null) {
            showRewardedAd();
        }
        super.onBackPressed();


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes the database opened in onCreate; the null check covers a destroy that happens before
     * it was assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataSource != null) {
            dataSource.closeDatabase();
        }

    }

    /**
     * Not cancelable, so only code paths in this class can close it; every path that shows it is
     * expected to dismiss it.
     */
    private void initProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
    }

    /**
     * Compares the number between index 2 and the first "_" after it. Example: "ab12_7" against
     * "ab13_7" parses 12 and 13, so the result is true; an equal or lower server number gives
     * false. A missing "_" makes substring throw, and any exception, including a non-numeric part,
     * reports a change.
     */
    private boolean isCategoryChanged(String currentVersion, String serverVersion) {
        boolean changed = true;
        try {
            String currentCategoryText = currentVersion.substring(2, currentVersion.indexOf("_", 2));
            String serverCategoryText = serverVersion.substring(2, serverVersion.indexOf("_", 2));

            int currentCategoryVersion = Integer.parseInt(currentCategoryText);
            int serverCategoryVersion = Integer.parseInt(serverCategoryText);
            changed = currentCategoryVersion >= serverCategoryVersion ? false : true;

        } catch (Exception e) {
            changed = true;
        }
        return changed;
    }

    /**
     * Compares the number after the last "_". Example: "ab12_7" against "ab12_9" gives 7 and 9, so
     * the result is true; an equal or lower server number gives false. A string without "_" is
     * parsed whole, and any parse failure reports a change.
     */
    private boolean isAdsChanged(String currentVersion, String serverVersion) {

        boolean changed = true;
        try {

            int currentAdsVersion = Integer.parseInt(currentVersion.substring(currentVersion.lastIndexOf("_") + 1));
            int serverAdsVersion = Integer.parseInt(serverVersion.substring(serverVersion.lastIndexOf("_") + 1));
            changed = serverAdsVersion <= currentAdsVersion ? false : true;

        } catch (Exception e) {
            changed = true;
        }
        return changed;
    }


    /**
     * Handles a category's sticker list from the server: fills the grid and passes the list to
     * StoreStickersServiceNew so later visits can read it from the database.
     */
    private Callback<StickerMainNew> callbackStickers = new Callback<StickerMainNew>() {
        @Override
        public void onResponse(Call<StickerMainNew> call, Response<StickerMainNew> response) {
            if (response != null) {
                StickerMainNew smn = response.body();
                // An error status has no body, and is shown as a failed request.
                if (smn == null) {
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                StickerAdapterNew san = new StickerAdapterNew(smn.getItems(), MainStickerActivityNew.this);
                gridView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
                gridView.setAdapter(san);

                // Putting smn into the extras requires StickerMainNew to be Serializable or
                // Parcelable.
                Intent intentService = new Intent(MainStickerActivityNew.this, StoreStickersServiceNew.class);
                intentService.putExtra("sticker_main", smn);
                startService(intentService);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        // Hides the grid and shows the hint text; the grid keeps its previous adapter underneath.
        @Override
        public void onFailure(Call<StickerMainNew> call, Throwable t) {

            gridView.setVisibility(View.INVISIBLE);
            tvHint.setVisibility(View.VISIBLE);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    };

    /**
     * Handles the master JSON: builds arrayCategory, shows the first category, and syncs the
     * database against the server version string.
     */
    private Callback<MasterJsonNew> callBackMaster = new Callback<MasterJsonNew>() {

        @Override
        public void onResponse(Call<MasterJsonNew> call, Response<MasterJsonNew> response) {
            MasterJsonNew masterObj = response.body();
            // An error status has no body, and is handled as a failed request.
            if (masterObj == null) {
                onFailure(call, new IOException(response.message()));
                return;
            }
            int count = masterObj.getCategories().length;
            // The first four master categories are skipped, and arrayCategory holds entries from
            // index 4 on. With 10 categories the array has 6 slots and arrayCategory[0] is
            // categories[4]. With four or fewer, the array is empty and the else branch below shows
            // a toast and finishes.
            arrayCategory = new MasterCategoryNew[Math.max(count - 4, 0)];
            int j = 0;
            for (int i = 4; i < count; i++) {
                arrayCategory[j] = masterObj.getCategories()[i];
                j++;
            }
            if (arrayCategory != null && arrayCategory.length > 0) {
                showFirstCategoryItems();
                // A null stored version means no master data is stored yet, which leads to the
                // first-time store in the else branch.
                String currentVersion = dataSource.getVersionNameFromInfo();
                String serverVersion = masterObj.getVersion();
                if (currentVersion != null) {
                    // Only a differing version string triggers syncing. Example: stored "ab12_7"
                    // and server "ab13_9" update the ads table (7 to 9) and wipe and re-store the
                    // category data (12 to 13).
                    if (!currentVersion.contentEquals(serverVersion)) {
                        if (isAdsChanged(currentVersion, serverVersion)) {
                            dataSource.updateAdsTable(masterObj.getAds());
                        }
                        if (isCategoryChanged(currentVersion, serverVersion)) {
                            // The master data is stored again, and icons and banners fetched, only
                            // when the delete reports success.
                            if (dataSource.deleteImagesAndCategoryTable()) {
                                new StoreMasterJSONAsynTaskNew(MainStickerActivityNew.this).execute(response.body());
                                Intent intent = new Intent(MainStickerActivityNew.this, StoreIconBannerServiceNew.class);
                                intent.putExtra("listCategory", masterObj);
                                startService(intent);
                            }
                        }

                        // Records the server version, so a later launch that receives the same
                        // version skips this whole block.
                        dataSource.updateInfoTable(masterObj.getCategory_count(), masterObj.getType(), serverVersion);
                    }
                } else {

                    /* InsertData for the first time using AsycTask.*/
                    new StoreMasterJSONAsynTaskNew(MainStickerActivityNew.this).execute(response.body());

                    // The master store task and the icon and banner service run in the background;
                    // showFirstCategoryItems has already run before either starts.
                    Intent intent = new Intent(MainStickerActivityNew.this, StoreIconBannerServiceNew.class);
                    intent.putExtra("listCategory", masterObj);
                    startService(intent);
                }
            } else {
                Toast.makeText(MainStickerActivityNew.this, "No response from server.", Toast.LENGTH_SHORT)
                        .show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        @Override
        public void onFailure(Call<MasterJsonNew> call, Throwable t) {

            // Falls back to the categories stored in the database and skips the first four, as
            // onResponse does.
            MasterCategoryNew[] categories = dataSource.getAllCategories();
            if (categories != null && categories.length > 0) {

                int count = categories.length;
                arrayCategory = new MasterCategoryNew[count - 4];
                int j = 0;
                for (int i = 4; i < count; i++) {
                    arrayCategory[j] = categories[i];
                    j++;
                }
                showFirstCategoryItems();

            } else {
                Toast.makeText(MainStickerActivityNew.this, "No internet Connection", Toast.LENGTH_SHORT)
                        .show();
                setResult(RESULT_CANCELED);
                finish();
            }

            // Dismissed in both branches, including the one that finishes the activity.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Shows the banner and icons for the categories and the stickers of arrayCategory[0]; stored
     * stickers are used when present, otherwise they are requested from the server.
     */
    private void showFirstCategoryItems() {
        if (arrayCategory != null && arrayCategory.length > 0) {
            MasterCategoryNew obj = arrayCategory[0];
            showBannerImage(obj.getBanner_Image());

            if (arrayCategory != null && arrayCategory.length > 0) {
                setUpCategoryIconsRecyclerView(arrayCategory);
            }
            // Starts empty so that a database exception falls through to the network request.
            StickerItemNew[] stickerArray = new StickerItemNew[0];
            try {
                stickerArray = dataSource.getImagesByCatId(obj.getCat_Id(), StoreStickersServiceNew.TYPE_STICKER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (stickerArray != null && stickerArray.length > 0) {
                StickerAdapterNew san = new StickerAdapterNew(stickerArray, MainStickerActivityNew.this);
                gridView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
                gridView.setAdapter(san);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {

                // The progress dialog stays up until callbackStickers finishes, whether it
                // succeeds or fails.
                callMainSticker = apiInterface.getStickerMain(obj.getCat_Id());
                callMainSticker.enqueue(callbackStickers);
            }
        }
    }

    /**
     * Uses the banner bytes stored under this URL when present; otherwise Picasso loads the URL
     * without reading or writing its memory cache, showing the placeholder and error drawables.
     * OutOfMemoryError is an Error rather than an Exception, so it needs its own catch; every
     * failure is only printed.
     */
    private void showBannerImage(String url) {
        try {
            byte[] byteBanner = dataSource.getImageByUrl(url);

            if (byteBanner != null) {
                Bitmap banner = BitmapFactory.decodeByteArray(byteBanner, 0, byteBanner.length);
                imgViewBanner.setImageBitmap(banner);
            } else {
                Picasso.get()
                        .load(url)
                        .placeholder(R.drawable.place_holder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).error(R.drawable.error)
                        .into(imgViewBanner);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Registers this activity as the adapter's click listener, so icon taps arrive in
     * catagoryIconClicked.
     */
    private void setUpCategoryIconsRecyclerView(MasterCategoryNew[] list) {
        CatagoryIconsAdapterNew adapter = new CatagoryIconsAdapterNew(list, this);
        adapter.setOnClickListner(this);
        recyclerViewIcons.setAdapter(adapter);
    }

    /**
     * A position of -1 is ignored. currentCatId is set before loading, so later sticker taps check
     * the lock of the newly chosen category.
     */
    @Override
    public void catagoryIconClicked(int pos) {
        Log.i("position :", "" + pos);
        if (pos != -1) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            int catID = arrayCategory[pos].getCat_Id();
            currentCatId = catID;
            showStickerOnCategoryClicked(catID, pos);
        }
    }

    /**
     * Online, the server list is fetched when the stored sticker count differs from the category's
     * count, such as 20 stored against 24. Equal, non-zero counts show the stored stickers, and
     * anything else fetches. Example: 0 stored with count 0 skips the first branch and fails the
     * length check, so the last branch fetches. A null stored array also reaches that last branch.
     */
    private void showStickerOnCategoryClicked(int catID, int pos) {

        String imgBannerUrl = arrayCategory[pos].getBanner_Image();
        showBannerImage(imgBannerUrl);
        StickerItemNew[] stickerArray = dataSource.getImagesByCatId(catID, StoreStickersServiceNew.TYPE_STICKER);
        int numberOfSticker = arrayCategory[pos].getCount();
        if (AppUtilsStickkers.isNetworkAvailable(this)) {
            if (stickerArray != null && stickerArray.length != numberOfSticker) {
                callMainSticker = apiInterface.getStickerMain(catID);
                callMainSticker.enqueue(callbackStickers);
            } else if (stickerArray != null && stickerArray.length > 0) {
                StickerAdapterNew san = new StickerAdapterNew(stickerArray, MainStickerActivityNew.this);
                tvHint.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(san);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                callMainSticker = apiInterface.getStickerMain(catID);
                callMainSticker.enqueue(callbackStickers);
            }
        } else {
            // Offline, stored stickers are shown whatever their count.
            if (stickerArray != null && stickerArray.length > 0) {
                StickerAdapterNew san = new StickerAdapterNew(stickerArray, MainStickerActivityNew.this);
                tvHint.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(san);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                // Offline with nothing stored, the request is still made; its failure hides the
                // grid and shows the hint.
                callMainSticker = apiInterface.getStickerMain(catID);
                callMainSticker.enqueue(callbackStickers);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Requests a TLSv1.2 SSLContext only to check that it is available, and discards it. It then
     * asks Google Play services to install or update the security provider, which blocks the
     * calling thread; every failure is only printed.
     */
    public static void initializeSSLContext(Context mContext) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            ProviderInstaller.installIfNeeded(mContext.getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }
}
