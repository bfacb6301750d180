package com.callatro.module.ipc.ir;

import b.e_2;

import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.bus.RxSchedulers;
import com.callatro.lib.common.network.ServiceCreator;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The IR part of the web API (m=ir, one action per method): the code library's brands and
 * remotes, the remote code files the app stored on OSS, and the remotes bound to each camera.
 * Every call runs on the io scheduler and answers on the main thread with the raw reply, whose
 * "type" is 0 on success.
 */
public class IrRepository {

    interface Api {
        @FormUrlEncoded
        @POST("?m=ir&a=getBrandList")
        Observable<String> getBrandList(@Field("lang") String lang, @Field("user_name") String userName,
                                        @Field("loginToken") String loginToken);

        @FormUrlEncoded
        @POST("?m=ir&a=getRemoteList")
        Observable<String> getRemoteList(@Field("t") int deviceType, @Field("user_name") String userName,
                                         @Field("loginToken") String loginToken);

        @FormUrlEncoded
        @POST("?m=ir&a=getMatchRemotes")
        Observable<String> getMatchRemotes(@Field("bid") int brandId, @Field("user_name") String userName,
                                           @Field("loginToken") String loginToken);

        @FormUrlEncoded
        @POST("?m=ir&a=checkIrExist")
        Observable<String> checkIrExist(@Field("user_name") String userName, @Field("loginToken") String loginToken,
                                        @Field("t") int deviceType, @Field("rmodel") String model,
                                        @Field("src") String srcCode);

        @FormUrlEncoded
        @POST("?m=ir&a=insertIr")
        Observable<String> insertIr(@Field("user_name") String userName, @Field("loginToken") String loginToken,
                                    @Field("irObjectKey") String irObjectKey, @Field("rcCommand") String rcCommand,
                                    @Field("bucket_name") String bucketName, @Field("end_point") String endPoint);

        @FormUrlEncoded
        @POST("?m=ir&a=bindIr")
        Observable<String> bindIr(@Field("user_name") String userName, @Field("loginToken") String loginToken,
                                  @Field("data") String data);

        @FormUrlEncoded
        @POST("?m=ir&a=getIrList")
        Observable<String> getIrList(@Field("user_name") String userName, @Field("loginToken") String loginToken,
                                     @Field("uid") String uid);

        @FormUrlEncoded
        @POST("?m=ir&a=getIrDevId")
        Observable<String> getIrDevId(@Field("user_name") String userName, @Field("loginToken") String loginToken,
                                      @Field("uid") String uid);

        @FormUrlEncoded
        @POST("?m=ir&a=getIrDetails")
        Observable<String> getIrDetails(@Field("user_name") String userName, @Field("loginToken") String loginToken,
                                        @Field("irId") String irId);

        @FormUrlEncoded
        @POST("?m=ir&a=deleteIr")
        Observable<String> deleteIr(@Field("user_name") String userName, @Field("loginToken") String loginToken,
                                    @Field("content") String content);
    }

    private static final IrRepository INSTANCE = new IrRepository();

    private IrRepository() {
    }

    public static IrRepository getInstance() {
        return INSTANCE;
    }

    private static Api api() {
        return ServiceCreator.getService(UrlConfig.envType, Api.class);
    }

    private static e_2<String> on(Observable<String> request) {
        return e_2.wrap(request).a(RxSchedulers.<String>ioTransformer());
    }

    /** The library's brands in the language lang ("zh" or "en"): data = [{bid, name, common}]. */
    public e_2<String> getBrandList(String lang, String userName, String loginToken) {
        return on(api().getBrandList(lang, userName, loginToken));
    }

    /** Every remote of one device type (t). */
    public e_2<String> getRemoteList(int deviceType, String userName, String loginToken) {
        return on(api().getRemoteList(deviceType, userName, loginToken));
    }

    /** The remotes of a brand to try while matching: data = {sm, rs: [...]}. */
    public e_2<String> getMatchRemotes(int brandId, String userName, String loginToken) {
        return on(api().getMatchRemotes(brandId, userName, loginToken));
    }

    /** Whether a code file for this remote is stored: type 0 with data {irId, mapPath, bucket_name, end_point}, or 90. */
    public e_2<String> checkIrExist(String userName, String loginToken, int deviceType, String model, String srcCode) {
        return on(api().checkIrExist(userName, loginToken, deviceType, model, srcCode));
    }

    /** Registers a code file the app put on OSS; the reply carries its new irId. */
    public e_2<String> insertIr(String userName, String loginToken, String irObjectKey, String rcCommand,
                                String bucketName, String endPoint) {
        return on(api().insertIr(userName, loginToken, irObjectKey, rcCommand, bucketName, endPoint));
    }

    /** Binds a remote to a camera (data from MessageBuilder.buildIrDeviceRequest); type 88 when bound already. */
    public e_2<String> bindIr(String userName, String loginToken, String data) {
        return on(api().bindIr(userName, loginToken, data));
    }

    /** The remotes bound to camera uid: data = [{uid, appId, deviceId, irId, brand, genre}]. */
    public e_2<String> getIrList(String userName, String loginToken, String uid) {
        return on(api().getIrList(userName, loginToken, uid));
    }

    /** The camera's IR identity: data = {appId, deviceId}. */
    public e_2<String> getIrDevId(String userName, String loginToken, String uid) {
        return on(api().getIrDevId(userName, loginToken, uid));
    }

    /** Where a code file lies: data = {mapPath, bucket_name, end_point}. */
    public e_2<String> getIrDetails(String userName, String loginToken, String irId) {
        return on(api().getIrDetails(userName, loginToken, irId));
    }

    /** Unbinds a remote from a camera (content from MessageBuilder.buildIrDeviceIdRequest). */
    public e_2<String> deleteIr(String userName, String loginToken, String content) {
        return on(api().deleteIr(userName, loginToken, content));
    }
}
