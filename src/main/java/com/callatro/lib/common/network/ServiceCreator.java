/*
 * Builds and caches one Retrofit service per interface class. Each service gets its own client,
 * built with a step that rebuilds every request with a form-urlencoded Content-Type pair, plus
 * LoggingInterceptor and the socket factory and trust manager from SslHelper.createSslParams.
 * getService returns the cached service unless the requested url type differs from the one it was
 * built with, in which case it builds and stores a replacement. ping uses a separate, lazily built
 * shared client that has neither the interceptors nor the SSL parameters, and reports whether a
 * request to one fixed URL succeeded.
 */
package com.callatro.lib.common.network;

import android.support.annotation.NonNull;

import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.api.UrlConfig;

import com.f.a.f;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.v;
import okhttp3.y;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceCreator<T> {
    /**
     * Keyed by service class only, so each class holds at most one creator, for whichever url type
     * was requested last; the raw ServiceCreator type is why getService casts back to T.
     */
    private static Map<Class<?>, ServiceCreator> instances = new HashMap<>(3);//用于存储客户端实例
    private T service;
    private final int urlType;

    private ServiceCreator(int urlType, Class<T> serviceClass) {
        this.urlType = urlType;
        v headerInterceptor = new v() {
            @Override
            public ad intercept(@NonNull v.a_2 chain) throws IOException {
                ab request = chain.request();
                ab.a_2 newRequestBuilder = request.e().b("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                ab newRequest = newRequestBuilder.d();
                return chain.proceed(newRequest);
            }
        };

        // If createSslParams caught an exception, both fields here are null and are passed to the
        // builder as they are.
        SslHelper.SslParams sslParams = SslHelper.createSslParams(AppContext.getAppContext());

        // 5656 ms is the same value createPlainClient uses; the verifier passed in is the platform
        // default from HttpsURLConnection, not AllowListHostnameVerifier.
        y okHttpClient = new okhttp3.y.a_2()
                .a(5656, TimeUnit.MILLISECONDS)
                .a(headerInterceptor)
                .a(new LoggingInterceptor())
                .a(sslParams.sslSocketFactory, sslParams.trustManager)
                .a(HttpsURLConnection.getDefaultHostnameVerifier())
                .c(true)
                .a();

        // Retrofit tries converter factories in the order they were added, so String and primitive
        // bodies go through the scalars converter and other types fall to Gson. The base URL is
        // fixed here from urlType, which is why getService builds a new creator when the url type
        // changes.
        service = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(UrlConfig.getServerUrl(urlType))
                .build().create(serviceClass);
    }

    /**
     * Example: getService(1, Api.class) builds and caches; another call with 1 reuses it;
     * getService(2, Api.class) replaces it; switching back to 1 rebuilds again, since only one url
     * type per class is kept.
     */
    public static <T> T getService(int urlType, Class<T> serviceClass) {
        ServiceCreator instance = instances.get(serviceClass);

        // A new instance is made when the url type changes, so the next request uses the new base url.
        if (null == instance || instance.urlType != urlType) {
            instance = new ServiceCreator(urlType, serviceClass);
            instances.put(serviceClass, instance);
        }

        return (T) instance.service;
    }

    private static y plainClient;

    /**
     * synchronized makes concurrent first calls build only one client; every later call returns
     * that same instance.
     */
    private static synchronized y createPlainClient() {
        if (plainClient == null) {
            plainClient = new okhttp3.y.a_2()
                    .a(5656, TimeUnit.MILLISECONDS)
                    .a();
        }
        return plainClient;
    }

    /**
     * Returns true only when response.d() is true. The response is closed right after that check,
     * before either branch runs.
     */
    public static boolean ping() {
        ab request = new ab.a_2().a("https://www.baidu.com/").d();
        String s = "IOException";
        try {
            ad response = createPlainClient().a(request).b();
            boolean ok = response.d();
            response.close();

            if (ok) {
                f.a("SocketService--ping--result = " + "success");
                return true;
            } else {
                // A false check and an IOException both end in returning false.
                s = "failed";
            }
        } catch (IOException e) {
            e.printStackTrace();
            f.a("SocketService--ping--result = " + e.toString());
        }

        f.a("SocketService--ping--result = " + s);
        return false;
    }
}
