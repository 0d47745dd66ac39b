package com.alnoza.templates.ApiTemplates;

import com.alnoza.templates.Changes.MasterTemplate;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Retrofit client of the template server; its base URL is the content server setting
 * (system property app.server.url).
 */
public class RetrofitTemplate {

    public interface ApiService {
        @GET("templates/masterTemplate3.json")
        Call<MasterTemplate> getMasterJson();
    }

    public static String getBaseUrl() {
        return System.getProperty("app.server.url", "http://127.0.0.1:8000/");
    }

    public static ApiService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
