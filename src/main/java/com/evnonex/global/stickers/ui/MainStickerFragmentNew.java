/*
 * Shows a sticker picker inside a host activity. On view creation it opens a local database, loads
 * an interstitial ad when an ad unit argument is given, and requests the master JSON of
 * categories. The master callback drops the first four categories, selects the requested category
 * (id 5 by default), and fills a horizontal icon strip. It then shows that category's stickers
 * from the database or from a per-category server request. Tapping a sticker checks the category's
 * lock type and either passes the decoded bitmap to the host or offers an unlock dialog, and
 * onDestroy closes the database and cancels pending requests.
 */
package com.evnonex.global.stickers.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.adapter.CatagoryIconsAdapterNew;
import com.evnonex.global.stickers.adapter.StickerAdapterNew;
import com.evnonex.global.stickers.api.ApiClientNew;
import com.evnonex.global.stickers.api.ApiInterfaceNew;
import com.evnonex.global.stickers.app_util.AppUtilsStickkers;
import com.evnonex.global.stickers.db.DbDataSourceNew;
import com.evnonex.global.stickers.model.MasterCategoryNew;
import com.evnonex.global.stickers.model.MasterJsonNew;
import com.evnonex.global.stickers.model.StickerItemNew;
import com.evnonex.global.stickers.model.StickerMainNew;
import com.evnonex.global.stickers.syncdb.StoreIconBannerServiceNew;
import com.evnonex.global.stickers.syncdb.StoreMasterJSONAsynTaskNew;
import com.evnonex.global.stickers.syncdb.StoreStickersServiceNew;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with the icon adapter as its click listener, so a tap on a category icon
 * arrives in catagoryIconClicked with the tapped index.
 */
public class MainStickerFragmentNew extends Fragment implements CatagoryIconsAdapterNew.CatagoryIconsClickListner {

    private GridView gridView;
    private DbDataSourceNew dataSource;
    private TextView tvHint;
    private ApiInterfaceNew apiInterface;
    private RecyclerView recyclerViewIcons;
    private ProgressDialog progressDialog;
    /**
     * Holds the most recent per-category sticker request and is replaced on each fetch, so a
     * cancel only reaches the latest one. It stays null until a category is first fetched, and the
     * cancel calls in cancelDownload and onDestroy then throw inside their try blocks.
     */
    private Call<StickerMainNew> callMainSticker;
    private Call<MasterJsonNew> callMaster;

    /**
     * Set in onAttach from the host context; every decoded sticker bitmap is delivered through it.
     */
    private StickerSelectedListner selectedListner;

    /**
     * Holds the categories after the first four are dropped. Its indexes are the positions the
     * icon adapter reports, so catagoryIconClicked and showStickerOnCategoryClicked index it
     * directly.
     */
    private MasterCategoryNew[] arrayCategory;
    private AlertDialog alertDialog;

    /**
     * Category whose stickers are on screen. It starts at 5, takes the argument value in onCreate
     * and changes on each icon tap, and the click listener and the unlock dialog both read it when
     * they run.
     */
    private int currentCatId = 5;
    /**
     * Set by the load callback and cleared to null whenever a shown ad is dismissed or fails to
     * show.
     */
    private InterstitialAd interstitialAd;

    private AdRequest adRequest;
    /**
     * Comes from the "ad_unit_id" argument. Only whether it is non-null matters; the load itself
     * uses the id constant from AppUtilsStickkers.
     */
    private String adUnitId=null;

    /**
     * Implemented by the host activity, which onAttach enforces.
     */
    public interface StickerSelectedListner {
        void onStickerSelected(Bitmap stickerBitmap);
    }

    private AdapterView.OnItemClickListener stickerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            StickerItemNew stickerItem = (StickerItemNew) adapterView.getItemAtPosition(position);
            // The lock type comes from the stored category row for the category currently shown.
            int lockType = dataSource.getCategoryLockType(currentCatId);
            // For type 11 the category is not stored yet, so the lock comes from its arrayCategory
            // entry.
            if (lockType == 11) {
                for (MasterCategoryNew category : arrayCategory) {
                    if (category.getCat_Id() == currentCatId) lockType = category.getLock();
                }
            }
            // Type 0 sends the sticker at once. Type 3 sends it whatever the unlock status is.
            // Type 1 sends it only once the category is unlocked and otherwise opens the unlock
            // dialog. Any other value does nothing. For example, a stored 11 with an array entry
            // whose lock is 1 and a category still locked ends in the dialog.
            if (lockType == 0) {
                sendBitmap(stickerItem);
            } else if (lockType == 3) {
                boolean isUnLocked = dataSource.isCategoryLockStatusUnlocked(currentCatId);
                if (!isUnLocked) {
                    sendBitmap(stickerItem);
                } else {
                    sendBitmap(stickerItem);
                }
            } else if (lockType == 1) {
                boolean isUnLocked = dataSource.isCategoryLockStatusUnlocked(currentCatId);
                if (!isUnLocked) {
                    showAccessDialog();
                } else {
                    sendBitmap(stickerItem);
                }
            }


        }
    };

    /**
     * Wraps the cancel in a try so a request that was never created does not stop the caller.
     */
    private void cancelDownload() {
        try {
            callMainSticker.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a category's sticker list from the server. It shows the list at once, hands the same
     * object to StoreStickersServiceNew for storage, and closes the progress dialog.
     */
    private Callback<StickerMainNew> callbackStickers = new Callback<StickerMainNew>() {
        @Override
        public void onResponse(Call<StickerMainNew> call, Response<StickerMainNew> response) {
            if (response != null) {
                try {

                    StickerMainNew stickerMain = response.body();
                    // An error status has no body, and is shown as a failed request.
                    if (stickerMain == null) {
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    // The adapter is built straight from the response items, so the grid shows
                    // stickers before the service has stored them.
                    StickerAdapterNew stickerAdapter = new StickerAdapterNew(stickerMain.getItems(), getActivity());
                    gridView.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                    gridView.setAdapter(stickerAdapter);
                    Intent serviceIntent = new Intent(getActivity(), StoreStickersServiceNew.class);
                    serviceIntent.putExtra("sticker_main", stickerMain);
                    getActivity().startService(serviceIntent);


                    // The dismiss is the last step, so if an earlier step throws, the catch below
                    // leaves the dialog showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<StickerMainNew> call, Throwable t) {
            // Hides the grid and shows the hint text in its place; the hidden grid keeps its old
            // adapter.
            gridView.setVisibility(View.INVISIBLE);
            tvHint.setVisibility(View.VISIBLE);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Handles the master JSON. It builds the category strip and shows the first category's
     * stickers. It then compares the server version with the stored one to decide whether ads,
     * categories and the info row must be stored again.
     */
    private Callback<MasterJsonNew> callBackMaster = new Callback<MasterJsonNew>() {
        @Override
        public void onResponse(Call<MasterJsonNew> call, Response<MasterJsonNew> response) {

            MasterJsonNew masterJson = response.body();
            // An error status has no body, and is handled as a failed request.
            if (masterJson == null) {
                onFailure(call, new IOException(response.message()));
                return;
            }
            int fullCat_length = masterJson.getCategories().length;
             // The first four server categories are never shown. Four or fewer give an empty
             // array and fall through to the "No response" branch.
             arrayCategory = new MasterCategoryNew[Math.max(fullCat_length-4, 0)];

             // the first four categories are skipped
             int count = 0;
             // For example, ten server categories give an array of six, where index 0 is server
             // entry 4 and index 5 is server entry 9.
             for (int i = 4 ;i<fullCat_length;i++)
             {
                 arrayCategory[count]= masterJson.getCategories()[i];
                 count++;

             }
            if (arrayCategory != null && arrayCategory.length > 0) {

                int position= 0;

                // isPositionAvailable is true only when the fragment has arguments. The loop keeps
                // the last index whose id matches, and with no match the index stays 0.
                if (isPositionAvailable){

                    for (int i = 0 ;i< arrayCategory.length;i++) {
                        if (arrayCategory[i].getCat_Id() == sticker_category){
                             position = i;
                        }
                    }

                    showStickerOnCategoryClicked(sticker_category,position);
                    setUpCategoryIconsRecyclerView(arrayCategory, position);


                } else {

                    // Without arguments the default id 5 is loaded, and index 0 is used for both
                    // the sticker count lookup and the highlighted icon.
                    showStickerOnCategoryClicked(sticker_category,position);
                    setUpCategoryIconsRecyclerView(arrayCategory, position);

                }


                // The stored version is compared as text first. Only a changed string leads to the
                // numeric ad and category checks, and the info row is rewritten with the new
                // version whenever the strings differ.
                String prevVersion = dataSource.getVersionNameFromInfo();

                String currentVersion = masterJson.getVersion();
                if (prevVersion != null) {
                    if (!prevVersion.contentEquals(currentVersion)) {

                        // Only the ads table is replaced here; categories are handled separately
                        // below.
                        if (isAdsChanged(prevVersion, currentVersion)) {
                            dataSource.updateAdsTable(masterJson.getAds());
                        }

                        boolean isCategoryChanged = isCategoryChanged(prevVersion, currentVersion);
                        if (isCategoryChanged) {
                            // Stored images and categories are cleared, and the new data is stored
                            // only when the delete reports success. Otherwise the old tables
                            // remain, but the info row still records the new version.
                            boolean isDeleted = dataSource.deleteImagesAndCategoryTable();
                            if (isDeleted) {
                                new StoreMasterJSONAsynTaskNew(getActivity()).execute(response.body());
                                Intent serviceIntent = new Intent(getActivity(), StoreIconBannerServiceNew.class);
                                serviceIntent.putExtra("listCategory", masterJson);
                                getActivity().startService(serviceIntent);

                            }
                        }

                        dataSource.updateInfoTable(masterJson.getCategory_count(), masterJson.getType(), currentVersion);


                    }
                } else {
                    // A null stored version means nothing has been saved yet, so the whole master
                    // JSON and its icons and banners are stored without any comparison.
                    new StoreMasterJSONAsynTaskNew(getActivity()).execute(response.body());
                    Intent serviceIntent = new Intent(getActivity(), StoreIconBannerServiceNew.class);
                    serviceIntent.putExtra("listCategory", masterJson);
                    getActivity().startService(serviceIntent);

                }


            } else {
                // An empty category list closes the screen through the activity's back handling,
                // after cancelling any sticker request.
                Toast.makeText(getActivity(), "No response from server.", Toast.LENGTH_SHORT).show();
                cancelDownload();
                getActivity().onBackPressed();

            }


        }

        // On a network or server failure the categories stored earlier are used instead. The same
        // first four are dropped, and the same selection logic as the success path runs on them.
        @Override
        public void onFailure(Call<MasterJsonNew> call, Throwable t) {
            try {
                MasterCategoryNew[] fullCategories = dataSource.getAllCategories();
                if (fullCategories != null && fullCategories.length > 0) {
                    int fullCat_length = fullCategories.length;
                    arrayCategory = new MasterCategoryNew[fullCat_length - 4];

                    int count = 0;
                    for (int i = 4; i < fullCat_length; i++) {
                        arrayCategory[count] = fullCategories[i];
                        count++;

                    }
                    int position= 0;
                    if (isPositionAvailable) {
                        for (int i = 0; i < arrayCategory.length; i++) {
                            if (arrayCategory[i].getCat_Id() == sticker_category) {
                                position = i;
                            }
                        }
                        showStickerOnCategoryClicked(sticker_category, position);
                        setUpCategoryIconsRecyclerView(arrayCategory, position);

                    } else {
                        showStickerOnCategoryClicked(sticker_category, 0);
                        setUpCategoryIconsRecyclerView(arrayCategory, 0);
                    }
                    Log.i("", "");

                } else {
                    // With nothing stored and no server reply there is nothing to show, so the
                    // user is told and the screen is closed.
                    Toast.makeText(getActivity(), "No internet Connection", Toast.LENGTH_SHORT).show();
                    cancelDownload();
                    getActivity().onBackPressed();

                }
                // The dialog is dismissed here even when showStickerOnCategoryClicked has just
                // started a new request, unlike the success path.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private int sticker_category;
    private boolean isPositionAvailable = false;


    /**
     * The order matters. The database must be open and apiInterface assigned before the master
     * request is enqueued, because its callbacks use both. The progress dialog must exist before
     * it is shown. onCreate has already set sticker_category and isPositionAvailable, which the
     * callbacks read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_global_sticker_fragment_new, container, false);
        dataSource = new DbDataSourceNew(getActivity());
        dataSource.openDatabase();
        initUi(view);
        initProgressBar();
        if (getArguments() != null) {
            adUnitId = getArguments().getString("ad_unit_id");
        }
        if (adUnitId != null)
        {
        loadInterstitialAd();
        }
        apiInterface = ApiClientNew.getClient().create(ApiInterfaceNew.class);
        progressDialog.show();
        callMaster = apiInterface.getMasterJson();
        callMaster.enqueue(callBackMaster);


        return view;
    }

    /**
     * Loads one interstitial ad. A load failure, a dismissal and a failure to show each clear the
     * reference and call this method again, so there is always either an ad ready or a load in
     * progress.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                getContext(),
                AppUtilsStickkers.INTERSTITIAL_AD_ID,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        MainStickerFragmentNew.this.interstitialAd = interstitialAd;
                        MainStickerFragmentNew.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                MainStickerFragmentNew.this.interstitialAd = null;

                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                MainStickerFragmentNew.this.interstitialAd = null;
                                loadInterstitialAd();
                            }
                        });

                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        MainStickerFragmentNew.this.interstitialAd = null;
                        loadInterstitialAd();
                    }
                });

    }

    private void initUi(View view) {
        gridView = view.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(stickerClickListener);
        tvHint = view.findViewById(R.id.tvStickerHint);
        recyclerViewIcons = view.findViewById(R.id.recyclerViewIcons);
        // The icon strip scrolls horizontally, and setUpCategoryIconsRecyclerView relies on this
        // manager to scroll to the selected icon.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewIcons.setLayoutManager(manager);
        recyclerViewIcons.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * The dialog is built once and reused, and it is shown only if not already visible. Because
     * the Proceed handler reads currentCatId when tapped, the reused dialog acts on whichever
     * category is current.
     */
    private void showAccessDialog() {
        if (alertDialog == null) {
            AlertDialog.Builder alertDialogBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            }

            alertDialogBuilder.setMessage("Watch this ad to unlock this sticker category.");

            alertDialogBuilder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The category is unlocked only when a network is available, passing an
                        // empty string as the second argument. Offline, only a toast appears and
                        // the category stays locked.
                        boolean isOnline = AppUtilsStickkers.isNetworkAvailable(getActivity());
                        if (isOnline) {
                            dataSource.unLockCategory(currentCatId,
                                    "");
                        } else {
                            Toast.makeText(getActivity(), "No adds, try after sometime.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

            alertDialog = alertDialogBuilder.create();
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement StickerSelectedListner,
     * so sendBitmap never meets a null listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StickerSelectedListner) {
            selectedListner = (StickerSelectedListner) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement StickerSelectedListner");
        }
    }

    /**
     * Looks up the stored image bytes by the sticker's actual item URL. When no bytes are stored
     * or they do not decode, nothing is sent and the tap has no effect.
     */
    private void sendBitmap(StickerItemNew sticker) {
        byte[] byteArray = dataSource.getImageByUrl(sticker.getActualitem_url());
        if (byteArray != null) {
            Bitmap stickerBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            if (stickerBitmap != null) {
                selectedListner.onStickerSelected(stickerBitmap);
            }
        }

    }

    /**
     * Called after the views are gone. A null callMainSticker throws after the database has
     * already been closed, and the catch absorbs it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The database opened in onCreateView is closed here. Any master or sticker request
            // still running is cancelled so its callback can't touch the destroyed views.
            callMaster.cancel();
            if (dataSource != null) {
                dataSource.closeDatabase();
            }
            if (!callMainSticker.isCanceled()) {
                callMainSticker.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Not cancelable by the user, so it stays until a callback or showStickerOnCategoryClicked
     * dismisses it.
     */
    private void initProgressBar() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
    }

    /**
     * Reads the category version as the number between index 2 and the next underscore. For
     * "1_12_4", indexOf("_", 2) is 4, so the substring is "12". The result is true only when the
     * new number is greater, or when either string cannot be parsed.
     */
    private boolean isCategoryChanged(String prevVersion, String currentVersion) {
        boolean catChanged = true;
        try {
            int previousCatVersion = Integer.parseInt(prevVersion.substring(2, prevVersion.indexOf("_", 2)));
            int currentCatVersion = Integer.parseInt(currentVersion.substring(2, currentVersion.indexOf("_", 2)));

            if (previousCatVersion >= currentCatVersion) {
                catChanged = false;
            }
        } catch (Exception e) {
            catChanged = true;
        }
        return catChanged;
    }

    /**
     * Reads the ads version as the number after the last underscore; for "1_12_4" that is 4. It
     * returns true when the new number is greater, or when parsing fails, so a malformed version
     * forces the ads table to be rewritten.
     */
    private boolean isAdsChanged(String prevVersion, String currentVersion) {

        boolean adsChanged = true;
        try {
            int previousAdsVersion = Integer.parseInt(prevVersion.substring(prevVersion.lastIndexOf("_") + 1));
            int currentAdsVersion = Integer.parseInt(currentVersion.substring(currentVersion.lastIndexOf("_") + 1));

            if (previousAdsVersion >= currentAdsVersion) {
                adsChanged = false;
            }
        } catch (Exception e) {
            adsChanged = true;
        }

        return adsChanged;
    }

    /**
     * A new adapter is built on each call, with the selected index for highlighting, and the strip
     * scrolls so that icon is visible.
     */
    private void setUpCategoryIconsRecyclerView(MasterCategoryNew[] arrayCategory, int position) {
        CatagoryIconsAdapterNew adapter = new CatagoryIconsAdapterNew(arrayCategory, getActivity(), position);
        adapter.setOnClickListner(MainStickerFragmentNew.this);
        recyclerViewIcons.setAdapter(adapter);
        recyclerViewIcons.getLayoutManager().scrollToPosition(position);
    }

    /**
     * An index of -1 is ignored. Otherwise the progress dialog is shown before loading, and
     * currentCatId is updated first so that later sticker taps check the new category's lock.
     */
    @Override
    public void catagoryIconClicked(int position) {
        Log.i("position :", position + "");
        if (position != -1) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            currentCatId = arrayCategory[position].getCat_Id();
            showStickerOnCategoryClicked(currentCatId,position);
        }
    }

    /**
     * Chooses between stored and downloaded stickers. Online, a stored list whose length differs
     * from the category's expected count is fetched again. Otherwise a non-empty stored list is
     * shown at once. In every other case the list is requested, and offline that request ends in
     * the failure callback's hint. For example, with a count of 20 and 15 stored, it fetches when
     * online and shows the 15 when offline.
     */
    private void showStickerOnCategoryClicked(int catId, int position) {
        StickerItemNew[] dbStickers = dataSource.getImagesByCatId(catId, StoreStickersServiceNew.TYPE_STICKER);
        int count = arrayCategory[position].getCount();


        boolean isOnline = AppUtilsStickkers.isNetworkAvailable(getActivity());
        // download again when the stored stickers don't match the expected count
        if ((isOnline) && ((dbStickers != null) && (dbStickers.length != count))) {
            callMainSticker = apiInterface.getStickerMain(catId);
            callMainSticker.enqueue(callbackStickers);


        } else if ((dbStickers != null) && (dbStickers.length > 0)) {
            StickerAdapterNew stickerAdapter = new StickerAdapterNew(dbStickers, getActivity());
            tvHint.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(stickerAdapter);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            callMainSticker = apiInterface.getStickerMain(catId);
            callMainSticker.enqueue(callbackStickers);
        }


    }

    /**
     * Runs before onCreateView, so the master callbacks already see these values. Bundle.getInt
     * returns 0 when "sticker_category" is missing from non-null arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            isPositionAvailable = true;
            sticker_category =getArguments().getInt("sticker_category");
            currentCatId = sticker_category;

        }
        else
            sticker_category=5;

    }

}
