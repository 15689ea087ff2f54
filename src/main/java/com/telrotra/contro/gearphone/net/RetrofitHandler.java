package com.telrotra.contro.gearphone.net;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the firmware server.
 */
public class RetrofitHandler {

    private static final String BASE_URL = "http://203.0.113.38/";
    private static final List<Interceptor> sInterceptors = new ArrayList<>();
    private static RetrofitHandler sInstance;
    private final APIService mAPIService;

    private RetrofitHandler() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        for (Interceptor one : sInterceptors) {
            client.addInterceptor(one);
        }
        mAPIService = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
    }

    public static synchronized RetrofitHandler getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitHandler();
        }
        return sInstance;
    }

    /** Adds an interceptor to the client (the client is built again on the next call). */
    public static synchronized void addInterceptor(Interceptor interceptor) {
        sInterceptors.add(interceptor);
        sInstance = null;
    }

    public APIService getAPIService() {
        return mAPIService;
    }
}
