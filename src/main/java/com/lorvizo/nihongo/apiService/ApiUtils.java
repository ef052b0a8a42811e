/*
 * Keeps one lazily built Retrofit client for the backend and creates service proxies from it.
 * setBaseUrl adds a trailing slash if needed and drops the cached client, so the next service
 * request rebuilds the client against the new address, while services created earlier keep the old
 * one. setBaseUrl and getClient are synchronized on the class, so a rebuild and a reset cannot
 * interleave.
 */
package com.lorvizo.nihongo.apiService;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's backend. The base URL is one setting: by default it
 * points at this machine; tests and the launcher run point it at the backend stand-in.
 */
public class ApiUtils {
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";
    private static String baseUrl = DEFAULT_BASE_URL;
    private static Retrofit retrofit;

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    private static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Callbacks of enqueued calls are posted to the main looper, so response handlers may
            // touch views directly.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }

    public static AuthAPIService authAPIService() {
        // Each call creates a new proxy from the cached client, so callers can keep one or ask
        // again.
        return getClient().create(AuthAPIService.class);
    }

    public static CourseAPIService courseAPIService() {
        return getClient().create(CourseAPIService.class);
    }

    public static ExamAPIService examAPIService() {
        return getClient().create(ExamAPIService.class);
    }

    public static ExtendedAPIService extendedAPIService() {
        return getClient().create(ExtendedAPIService.class);
    }

    public static KohiCenterAPIService kohiCenterAPIService() {
        return getClient().create(KohiCenterAPIService.class);
    }

    public static ShopAPIService shopAPIService() {
        return getClient().create(ShopAPIService.class);
    }
}
