package com.callatro.module.ipc.ir.sdk.service;

import android.content.Context;

import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.network.ServiceCreator;
import com.callatro.module.ipc.ir.sdk.core.SdkManager;
import com.f.a.f;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Asks the IR code library for a remote's codes. The library is served under the app's web API
 * (m=ir), and each request carries the session's appId and deviceId from SdkManager.
 */
public class IrService {

    interface Api {
        @FormUrlEncoded
        @POST("?m=ir&a=getRemoteDetails")
        Observable<String> getRemoteDetails(@Field("appId") String appId, @Field("deviceId") String deviceId,
                                            @Field("uid") String uid, @Field("rid") String rid,
                                            @FieldMap Map<String, String> params);
    }

    private final Context context;

    public IrService(Context context) {
        this.context = context;
    }

    /**
     * Sends one request and waits for its reply. The first parameter is the remote id; the others
     * are "key=value" pairs sent as fields. Returns "" when the request fails.
     */
    public String request(String uid, List<String> appendParams) {
        SdkManager sdkManager = SdkManager.getInstance();
        String rid = appendParams.isEmpty() ? "" : appendParams.get(0);
        Map<String, String> params = new HashMap<>();
        for (int i = 1; i < appendParams.size(); i++) {
            String[] pair = appendParams.get(i).split("=", 2);
            params.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        try {
            return ServiceCreator.getService(UrlConfig.envType, Api.class)
                    .getRemoteDetails(sdkManager.getAppId(), sdkManager.getDeviceId(), uid, rid, params)
                    .toBlocking().first();
        } catch (RuntimeException e) {
            f.b("IrService request failed: " + e);
            return "";
        }
    }
}
