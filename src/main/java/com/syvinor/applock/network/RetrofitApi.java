/*
 * Builds Retrofit clients of ApiList for several hosts: getApi creates one backend client lazily
 * and keeps it in a static field, while the other getters build a new Retrofit and OkHttpClient on
 * each call. All base URLs go through host, and all clients share the same interceptor and timeout
 * setup.
 */
package com.syvinor.applock.network;

import app.net.LocaleHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum RetrofitApi {
    instance;

    /**
     * Filled by the first getApi call and reused after that, so later changes to the
     * applock.backend property do not affect it.
     */
    public static ApiList api;

    public ApiList getApi() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(host("https://www.backend.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createHttpClient())
                    .build();
            api = retrofit.create(ApiList.class);
        }
        return api;
    }

    /**
     * Uses the scalars converter so the plain-text body of getTimestamp can be read as a String.
     */
    public ApiList getApiUtc() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host("https://www.timeanddate.com"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(createHttpClient())
                .build();
        return retrofit.create(ApiList.class);
    }

    //개별 호출
    public ApiList getApiGdpr() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host("https://adservice.google.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
        return retrofit.create(ApiList.class);
    }

    //개별 호출
    public ApiList getApiIpToCountryCode() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host("https://api.country.is"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
        return retrofit.create(ApiList.class);
    }

    /** The system property "applock.backend" (e.g. http://127.0.0.1:8080) points every host at one server. */
    static String host(String url) {
        return System.getProperty("applock.backend", url);
    }

    public static OkHttpClient createHttpClient() {
        // A new client per call, so clients built by separate getters share no connection pool;
        // each of connect, write and read may wait up to 30 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LocaleHeaderInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return okHttpClient;
    }
}
