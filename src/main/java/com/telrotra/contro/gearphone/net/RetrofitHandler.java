package com.telrotra.contro.gearphone.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the firmware server.
 */
public class RetrofitHandler {

    /** The firmware server; a run on this machine points it at the loopback stand-in. */
    public static String baseUrl = "http://203.0.113.38/";

    private static RetrofitHandler sInstance;
    private final APIService mAPIService;
    private final String mBaseUrl;

    private RetrofitHandler(String url) {
        mBaseUrl = url;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        mAPIService = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
    }

    public static synchronized RetrofitHandler getInstance() {
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new RetrofitHandler(baseUrl);
        }
        return sInstance;
    }

    public APIService getAPIService() {
        return mAPIService;
    }
}
