package com.evnonex.global.stickers.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the sticker server. Its base URL is the system property app.server.url,
 * read each time a client is built.
 */
public class ApiClientNew {

    private static String getBaseUrl() {
        return System.getProperty("app.server.url", "http://127.0.0.1:8000/");
    }

    public static Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Callbacks touch views, so they are delivered on the main thread as on a device.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /**
     * The catalogue names its images relative to the server; an absolute URL is kept as it is.
     */
    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        HttpUrl resolved = HttpUrl.get(getBaseUrl()).resolve(url);
        return resolved != null ? resolved.toString() : url;
    }
}
