/*
 * Shows template categories as tabs in a ViewPager. The catalog JSON comes from a preference cache
 * or, on first run, from a bundled asset. It is parsed with Gson, extended with one extra
 * category, written back to preferences and bound to the pager and tabs through a
 * ViewPagerAdapter. An interstitial ad is loaded at creation and shown on back press unless the
 * "dialog_flag" preference is true. A network path (templatesViewPager, then fetchMasterTemplate)
 * fills the same preference keys from a Retrofit response. The catalogue and categories fields are
 * shared by onCreate, onResume and that callback.
 */
package com.alnoza.templates.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.billingclass.Subscription;
import com.alnoza.templates.Adapters.ViewPagerAdapter;
import com.alnoza.templates.ApiTemplates.RetrofitTemplate;
import com.alnoza.templates.Changes.Category;
import com.alnoza.templates.Changes.MasterTemplate;
import com.alnoza.templates.R;
import com.alnoza.templates.Utils_Classes.AppUtils;
import com.alnoza.templates.Utils_Classes.Preference;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateMainActivity extends AppCompatActivity {
    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter adapter;
    public String mBaseUrl = null;
    private Subscription subscriptionObj;

    /**
     * Parsed catalog; stays null if parsing in onCreate throws, in which case the pager gets no
     * adapter.
     */
    private MasterTemplate catalogue = null;

    /**
     * The list handed to every ViewPagerAdapter built here, including the appended extra entry.
     */
    private List<Category> categories;
    private Preference preference;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    private MaterialDialog dialog;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_activity_main);
        context = this;
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        // Views must be looked up before the adapter is attached further down.
        initViews();

        preference = new Preference(context);
        subscriptionObj = new Subscription(this);
        subscriptionObj.getView();
        // A true "dialog_flag" skips loading the interstitial; onBackPressed checks the same key
        // before showing it.
        boolean adsSubscriptionChecker = msharedPreferences.getBoolean("dialog_flag", false);
        if (!adsSubscriptionChecker) {
            setAdmodAds1();
        }
        try {
            // The raw asset JSON is cached under this key by readJSONFromAsset, so the asset is
            // read only while the key is empty.
            String masterJson = preference.getString("MasterTemplatePurchase3", "");
            if (masterJson.isEmpty()) {
                masterJson = readJSONFromAsset();
            }

            Gson gson = new Gson();

            Type outer = new TypeToken<MasterTemplate>() {
            }.getType();
            catalogue = gson.fromJson(masterJson, outer);

            // If readJSONFromAsset returned null, Gson yields a null catalogue, and this call
            // throws into the outer catch.
            categories = catalogue.getCategories();

            //adding extra category for collage

            Category category = null;
            // Each pass replaces category, so after the loop it holds a copy of the last category
            // only. For three categories, the list grows to four, with the fourth repeating the
            // third's name and templates. With an empty list, null is appended.
            for (int i = 0; i < categories.size(); i++) {
                category = new Category();
                category.setCatName(categories.get(i).getCatName());
                category.setTemplates(categories.get(i).getTemplates());

            }

            categories.add(category);
            // These two serialized forms are the keys that templatesViewPager reads back to skip
            // the network fetch.
            final String collageTemplate = gson.toJson(categories);
            final String masterTemplate = gson.toJson(catalogue);

            preference.putString("BASEURL", catalogue.getBaseurl());
            preference.putString("collageTemplate", collageTemplate);
            preference.putString("masterTemplate", masterTemplate);

            try {
                adapter = new ViewPagerAdapter(context, catalogue, getSupportFragmentManager(), categories);
                adapter.notifyDataSetChanged();
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads the interstitial into mInterstitialAd. The ad is cleared after it is dismissed or
     * fails to show, so it is shown at most once per load.
     */
    private void setAdmodAds1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AppUtils.FULL_SCREEN_AD_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
                // A load failure retries at once by calling this method again, with no delay or
                // attempt limit.
                setAdmodAds1();
            }
        });
    }

    /**
     * Sizes the buffer from available() and fills it with a single read, then caches the text
     * under "MasterTemplatePurchase3". Returns null on IOException.
     */
    public String readJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("masterTemplate3.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            preference.putString("MasterTemplatePurchase3", json);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Uses the cached serialized lists when either key is present. It fetches from the network
     * only when both are empty.
     */
    private void templatesViewPager() {


        Gson gson = new Gson();
        String categoriesJson = preference.getString("collageTemplate", "");
        String masterJson = preference.getString("masterTemplate", "");

        if (categoriesJson.isEmpty() && masterJson.isEmpty()) {
            try {
                fetchMasterTemplate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Type innerType = new TypeToken<List<Category>>() {
            }.getType();
            categories = gson.fromJson(categoriesJson, innerType);

            Type outer = new TypeToken<MasterTemplate>() {
            }.getType();
            catalogue = gson.fromJson(masterJson, outer);

            Log.w("Templates Loaded", "");

            try {
                adapter = new ViewPagerAdapter(context, catalogue, getSupportFragmentManager(), categories);
                adapter.notifyDataSetChanged();
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot flag: it is cleared before the adapter is rebuilt, so later resumes skip the
        // rebuild until something sets it again. This relies on catalogue and categories from
        // onCreate.
        boolean refreshPurchase = msharedPreferences.getBoolean("refreshPurchaseIconOnBackPress", false);
        if (refreshPurchase) {
            editor.putBoolean("refreshPurchaseIconOnBackPress", false);
            editor.apply();
            adapter = new ViewPagerAdapter(context, catalogue, getSupportFragmentManager(), categories);
            adapter.notifyDataSetChanged();
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Not cancelable by touch or back, so it stays up until the callback in fetchMasterTemplate
     * dismisses it.
     */
    private void showDialog() {
        dialog = new MaterialDialog.Builder(context)
                .backgroundColor(ContextCompat.getColor(context, R.color.white))
                .title(R.string.fetching)
                .titleColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .content(R.string.please_wait)
                .contentColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }

    /**
     * Requires showDialog to have run first; otherwise dialog is null.
     */
    private void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Shows the blocking dialog, then requests the catalog asynchronously. Both callbacks dismiss
     * the dialog.
     */
    private void fetchMasterTemplate() {
        showDialog();
        RetrofitTemplate.getApiService().getMasterJson().enqueue(new Callback<MasterTemplate>() {
            @Override
            public void onResponse(Call<MasterTemplate> call, Response<MasterTemplate> response) {

                categories = response.body().getCategories();
                // The new catalogue carries only categories and count. The base URL goes to the
                // "BASEURL" preference instead.
                catalogue = new MasterTemplate();
                Category category = null;
                // Same extra-entry construction as onCreate: only the last category's copy is
                // appended.
                for (int i = 0; i < categories.size(); i++) {
                    category = new Category();
                    category.setCatName(categories.get(i).getCatName());
                    category.setTemplates(categories.get(i).getTemplates());
                }
                categories.add(category);

                catalogue.setCategories(categories);
                catalogue.setCategoryCount(response.body().getCategoryCount());

                Gson gson = new Gson();
                String collageTemplate = gson.toJson(categories);
                String masterTemplate = gson.toJson(catalogue);

                preference.putString("BASEURL", response.body().getBaseurl());
                preference.putString("collageTemplate", collageTemplate);
                preference.putString("masterTemplate", masterTemplate);
                dismissDialog();

                if (categories != null) {
                    Bundle localBundle = new Bundle();
                    Log.w("Templates if", "CATEGORY: ");
                    localBundle.putSerializable("CATEGORY", (Serializable) categories);

                    try {
                        adapter = new ViewPagerAdapter(context, catalogue, getSupportFragmentManager(), categories);
                        viewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewPager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<MasterTemplate> call, Throwable t) {
                dismissDialog();
                Toast.makeText(getApplicationContext(), "Something Went Wrong,please try again", Toast.LENGTH_SHORT).show();
                // On network failure the activity closes after the toast.
                finish();
            }
        });
    }


    void initViews() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
    }

    /**
     * True only when an active network exists and reports connected. Any exception from the lookup
     * yields false.
     */
    public boolean isConnectedToInternet() {
        boolean isConnected = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isConnected = true;
            }
            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The interstitial is shown only if ads are not turned off by "dialog_flag" and one
            // has finished loading.
            boolean adsSubscriptionChecker = msharedPreferences.getBoolean("dialog_flag", false);
            if (!adsSubscriptionChecker) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            // finish is called on both the normal and the exception path, so back always closes
            // the activity.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
