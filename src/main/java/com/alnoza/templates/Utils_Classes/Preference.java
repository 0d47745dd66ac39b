package com.alnoza.templates.Utils_Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String cache of the templates screen (catalogue JSON, base URL), kept in its own preferences file.
 */
public class Preference {
    private final SharedPreferences sharedPreferences;

    public Preference(Context context) {
        sharedPreferences = context.getSharedPreferences("TemplatePreference", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
