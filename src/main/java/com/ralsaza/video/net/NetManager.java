/*
 * Keeps one process-wide Retrofit, built lazily on the first getInstance call, and turns API
 * interface classes into implementations that all share its OkHttp client, Gson parsing and RxJava
 * call adapters.
 */
package com.ralsaza.video.net;

import com.ralsaza.video.base.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server's API interfaces on Constant.BASE_URL.
 */
public class NetManager {

    private static NetManager instance;

    private final Retrofit mRetrofit;

    private NetManager() {
        // A connection may take up to 15 seconds and each read up to 30 before the call fails.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so two threads calling first at the same moment cannot build two clients.
     */
    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    /**
     * Each call returns a new implementation of the interface, all backed by the one shared
     * Retrofit and client.
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
