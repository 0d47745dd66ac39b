package com.photo.sharekit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the remote config and writes each of its values, as a string, into the default
 * preferences under the key of the same name, where the screens read them.
 */
public class FirebaseRemote {
    private Context context;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public FirebaseRemote(Context context) {
        this.context = context;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The in-app defaults, the same values the screens fall back to.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("launchad", "1");
        defaults.put("languageselection", "1");
        defaults.put("loadingad", "20000");
        defaults.put("inter_splash", "1");
        defaults.put("openAd", "1");
        defaults.put("adspromotion", "allow");
        mFirebaseRemoteConfig.setDefaultsAsync(defaults);
    }

    public void fetchRemoteConfig() {
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            Log.d("FirebaseRemote", "fetchAndActivate: " + task.isSuccessful());
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            for (String key : new String[]{"launchad", "languageselection", "loadingad", "inter_splash", "openAd", "adspromotion"}) {
                editor.putString(key, mFirebaseRemoteConfig.getString(key));
            }
            editor.apply();
        });
    }
}
