/*
 * Fills the first screen's cross-promotion grid with other apps, taking the list either from a
 * JSON copy cached in the "user" SharedPreferences or from a Retrofit request. crossPromotion()
 * must run first, because it looks up the views and builds the three-column layout manager that
 * the other methods use. The Context must be a FirstActivityPiceditor, since every view lookup
 * casts to it. A network success rewrites the cache and version, a failure falls back to the
 * cache, and an empty cache hides the grid and gives the header the whole screen.
 */
package com.garvivik.neoncrownphotoeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvivik.neoncrownphotoeditor.api.RetroClientPiceditor;
import com.photo.sharekit.AppsList;
import com.photo.sharekit.FirstScreenCrossPromoAdapter;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class CrossPromotion {
    private Context context;
    private List<AppsList> appsLists;
    private RecyclerView recycler_view_crosspromtion;
    private AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Holds "fbOutDoingVersion" from preferences. It is read in crossPromotion and read again in
     * LoadCross before deciding what to store.
     */
    int fbphotoVersion;
    DisplayMetrics display;
    TextView cross_promo_heading;
    Toolbar toolbar;
    private RecyclerView.LayoutManager layoutManager;
    private View toolbarView;

    /**
     * Stores the context only; no views are touched until crossPromotion runs.
     */
    public CrossPromotion(Context context) {
        this.context = context;
    }

    public void crossPromotion() {
        appBarLayout = ((FirstActivityPiceditor) context).findViewById(R.id.appBarLayout);
        collapsingToolbarLayout = ((FirstActivityPiceditor) context).findViewById(R.id.collapsingLayout);
        cross_promo_heading =((FirstActivityPiceditor)context).findViewById(R.id.trMorerelative);
        toolbar = ((FirstActivityPiceditor) context).findViewById(R.id.toolbar);
        display = new DisplayMetrics();
        ((FirstActivityPiceditor) context).getWindowManager().getDefaultDisplay().getMetrics(display);


        recycler_view_crosspromtion = ((FirstActivityPiceditor) context).findViewById(R.id.recycler_view_crosspromtion);

        // When online, only the collapsing title is turned off. When offline, the grid is shown at
        // once and the header shrinks, and the version check below still runs; if that leads to a
        // request that fails, onFailure falls back to the cache.
        if (((FirstActivityPiceditor) context).isConnectedToInternet()) {
            collapsingToolbarLayout.setTitleEnabled(false);
        } else {
            recycler_view_crosspromtion.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = collapsingToolbarLayout.getLayoutParams();
            // Header height is a fraction of the screen, e.g. a 1920-pixel-tall display gives 1920
            // / 1.7 = 1129.4, truncated to 1129.
            params.height = (int) (context.getResources().getDisplayMetrics().heightPixels / 1.7f);
            collapsingToolbarLayout.setLayoutParams(params);
            collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        }
        // The layout manager is attached later by whichever method fills the grid, so neither may
        // run before this line.
        layoutManager = new GridLayoutManager((FirstActivityPiceditor) context, 3);
        SharedPreferences user_info = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Both values default to 0 when never stored. With photoVersion 0 the cache is skipped and
        // a request is made, as on first launch.
        int photoVersion = user_info.getInt("server_version_photo", 0);
        fbphotoVersion = user_info.getInt("fbOutDoingVersion", 0);
        // Use the cached list unless the stored server version is missing or older
        if (photoVersion != 0 && photoVersion >= fbphotoVersion) {
            getSavedCrossPrmtList();
        } else {
            LoadCross();
        }

    }

    private void getSavedCrossPrmtList() {
        SharedPreferences user_info = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The default is an empty string, so a missing cache and an empty saved string take the
        // same branch below.
        String json = user_info.getString("json_string", "");
        try {
            if (json.isEmpty()) {
                cross_promo_heading.setVisibility(View.GONE);
                recycler_view_crosspromtion.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = collapsingToolbarLayout.getLayoutParams();
                // With nothing to promote, the header takes the full screen height.
                params.height = context.getResources().getDisplayMetrics().heightPixels;
                collapsingToolbarLayout.setLayoutParams(params);
                collapsingToolbarLayout.setTitleEnabled(false);

                // The casts require the app bar to sit directly in a CoordinatorLayout. Any
                // exception here is caught by the outer catch and only logged.
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                // Returning false from canDrag stops the user from dragging the app bar while the
                // grid is hidden.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            } else {
                // The anonymous TypeToken subclass keeps the List<AppsList> element type at run
                // time, so Gson builds AppsList objects rather than generic maps.
                appsLists = gson.fromJson(json, new TypeToken<List<AppsList>>() {
                }.getType());
                try {
                    ReomveExistingAppsListPkgName(appsLists);
                    FirstScreenCrossPromoAdapter adapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                    recycler_view_crosspromtion.setAdapter(adapter);
                    recycler_view_crosspromtion.setLayoutManager(layoutManager);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("getSavedCrossPrmtList", "getSavedCrossPrmtList: " + e.getMessage());
        }
    }

    private void LoadCross() {

        retrofit2.Call<CrossPromotionList> call = RetroClientPiceditor.getApiService().getMyJSON();
        call.enqueue(new Callback<CrossPromotionList>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<CrossPromotionList> call, @NonNull Response<CrossPromotionList> response) {
                // Only a successful status updates anything. Other statuses still arrive in
                // onResponse, not onFailure, and leave the cache and views unchanged.
                if (response.isSuccessful()) {
                    Log.e("Success", "Success");
                    // Retrofit on Android delivers enqueue callbacks on the main thread, so the
                    // view updates below are allowed here.
                    int photoVersion = response.body().getPhotoVersion();

                    appsLists = response.body().getItemArray();
                    Gson gson = new Gson();
                    // The full list is serialized before this app's own entry is removed below, so
                    // the cache keeps that entry and each cached load filters it out again.
                    String json = gson.toJson(appsLists);
                    SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("json_string", json);
                    fbphotoVersion = pref.getInt("fbOutDoingVersion", 0);
                    // E.g. a server version of 2 with a stored 4 writes 4, so the next launch's
                    // check 4 >= 4 uses the cache. A server version of 5 with a stored 4 writes
                    // nothing, leaving the old server_version_photo in place.
                    if (photoVersion <= fbphotoVersion)
                        editor.putInt("server_version_photo", fbphotoVersion);

                    // apply() writes in the background, so the saved JSON and version may not be
                    // on disk yet when this callback returns.
                    editor.apply();

                    recycler_view_crosspromtion.setVisibility(View.VISIBLE);
                    try {
                        ReomveExistingAppsListPkgName(appsLists);
                        FirstScreenCrossPromoAdapter adapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                        recycler_view_crosspromtion.setAdapter(adapter);
                        recycler_view_crosspromtion.setLayoutManager(layoutManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<CrossPromotionList> call, @NonNull Throwable t) {
                // A failed request shows whatever list was cached earlier, or the empty-cache
                // layout if there is none.
                getSavedCrossPrmtList();
                Log.d("FAiledToLoadCrossPro", "onFailure: " + t.getMessage());
            }
        });
    }

    // Drops this app itself from the promoted apps
    private void ReomveExistingAppsListPkgName(List<AppsList> appsLists) {
        // Matching ignores case and compares against the running app's package name. The list is
        // changed in place, so the appsLists field sees the same edit.
        for (int i = 0; i < appsLists.size(); i++) {
            if (appsLists.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName()))
                appsLists.remove(i);
        }
    }
}
