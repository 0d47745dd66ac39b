package com.garvivik.neoncrownphotoeditor.api;

import android.os.Handler;
import android.os.Looper;

import com.garvivik.neoncrownphotoeditor.CrossPromotionList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Client of the cross-promotion server. Its base URL is the system property app.server.url,
 * read when the client is built. Answers arrive on the main thread, as they do on a device.
 */
public class RetroClientPiceditor {

    public interface ApiService {
        @GET("crosspromotion/version.json")
        Call<VersionList> getVersion();

        @GET("crosspromotion/apps.json")
        Call<CrossPromotionList> getMyJSON();
    }

    public static ApiService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("app.server.url", "http://127.0.0.1:8000/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(ApiService.class);
    }
}
