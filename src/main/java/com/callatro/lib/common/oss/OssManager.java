/*
 * Keeps Alibaba OSS clients for reading and writing objects, built from short-lived STS tokens,
 * and exposes download, upload, signed-URL and existence checks as Observables or direct calls.
 * Each public operation first checks whether a client and its token are still usable. If not, an
 * ensure step runs the matching set step, which tries three sources in order: the client already
 * held, the token saved in preferences, and a fresh token from the server. The Integer status that
 * step yields (0 meaning ready) decides whether the operation runs. Read clients are held per
 * bucket but share one read token and one credential provider, while a single write client and
 * token serve uploads to the configured write bucket.
 */
package com.callatro.lib.common.oss;

import android.os.Build;
import android.text.TextUtils;

import b.Observable;
import b.a.b.AndroidSchedulers;
import b.c.Action1;
import b.c.Func1;
import b.g.Schedulers;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.base.UserConfig;
import com.callatro.lib.common.bean.OSSFederationToken;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.bean.OssConfigBean;
import com.callatro.lib.common.device.MessageBuilder;
import com.callatro.lib.common.api.ElinkApi;
import com.callatro.lib.common.api.UrlConfig;
import com.callatro.lib.common.utils.ListUtils;
import com.callatro.lib.common.utils.NetworkUtils;
import com.callatro.lib.common.utils.PreferenceUtils;
import com.f.a.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * oss操作统一类
 */

public class OssManager {

    /**
     * Preference key for the saved write token JSON; the read token uses its own literal key in
     * loadReadToken and saveReadToken.
     */
    private final String SP_WRITE_FEDERATION_OSS_KEY = "write_OSSFederationToken";

    /**
     * Fair locks (built with true) that serialize setReadClient and setWriteClient respectively,
     * from the validity check to the return of the Observable.
     */
    private Lock readLock;
    private Lock writeLock;
    /**
     * Safety margin: a token is treated as expired 180 seconds before its server-given duration
     * ends, so requests are not started with a token about to lapse.
     */
    private static int refreshMarginSeconds = 3 * 60;
    /**
     * volatile so the double-checked test in getInstance never sees a half-built instance.
     */
    private static volatile OssManager instance;
    /**
     * Read clients keyed by bucket name; every entry is built with the same
     * readCredentialProvider, so one read token backs all buckets.
     */
    private HashMap<String, OSSClient> readClients;
    private OSSClient writeClient;
    private OssHelper ossRequestHelper;
    private String writeBucketName;
    private String writeEndPoint;
    private OSSStsTokenCredentialProvider readCredentialProvider;
    private OSSStsTokenCredentialProvider writeCredentialProvider;
    private ClientConfiguration clientConfiguration;
    /**
     * Tokens the current clients were built from; their startTime is stamped locally when fetched,
     * and isClientValid measures age from it.
     */
    private OSSFederationToken readToken;
    private OSSFederationToken writeToken;

    /**
     * Bucket and endpoint pairs from the server config; when non-empty, createReadClient builds a
     * client for every entry instead of just the requested bucket.
     */
    private List<OssConfigBean.OssBean> ossList = new ArrayList<OssConfigBean.OssBean>();

    /**
     * Settings shared by every client this class builds: 15 s connect and socket timeouts, at most
     * 5 concurrent requests, 2 retries per failed request.
     */
    private OssManager() {
        clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15 * 1000);
        clientConfiguration.setSocketTimeout(15 * 1000);
        clientConfiguration.setMaxConcurrentRequest(5);
        clientConfiguration.setMaxErrorRetry(2);
        readLock = new ReentrantLock(true);
        readClients = new HashMap<>();
        writeLock = new ReentrantLock(true);
        writeEndPoint = "";
        writeBucketName = "";
        ossRequestHelper = OssHelper.getInstance();
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building one.
     */
    public static OssManager getInstance() {
        if (instance == null) {
            synchronized (OssManager.class) {
                if (instance == null) {
                    instance = new OssManager();
                }
            }
        }
        return instance;
    }

    /**
     * 校验OSSClient实例是否有效，是否要重新生成实例
     */
    private synchronized boolean isClientValid(OSSClient ossClient, OSSFederationToken token) {
        // A missing client or token counts as invalid without looking at time; otherwise validity
        // depends only on the token's age.
        boolean valid = false;
        if (null != ossClient && token != null) {
            valid = isTokenValid(token);
        }
        return valid;
    }

    /**
     * Valid while whole elapsed seconds plus the 180 s margin stay strictly below duration.
     * Example: duration 3600, 3400 s elapsed gives 3580 < 3600, valid; at 3421 s it gives 3601,
     * invalid.
     */
    private Boolean isTokenValid(OSSFederationToken tokenData) {
        Boolean valid = false;
        long startTime = tokenData.getStartTime();
        int duration = tokenData.getData().getDuration();
        // Integer division drops the sub-second part of the elapsed milliseconds, so 999 ms still
        // counts as 0 s.
        if ((System.currentTimeMillis() - startTime) / 1000 + refreshMarginSeconds < duration) {
            // token 有效
            valid = true;
        }
        return valid;
    }

    /**
     * 设置OssClient 系列
     */
    private Observable<Integer> setReadClient(String user_Name, String authToken, String BucketName, String endPoint) {

        try {
            readLock.lock();
            // First tier: a client already held for this bucket with a fresh token needs no work
            // and yields status 0.
            boolean valid = isReadClientValid(BucketName);
            f.a((Object) ("OSS :OSSManager--setReadOSSClient valid=" + valid));
            if (valid) {
                return Observable.a(0);
            }

            // Second tier: the saved token survives process restarts, so a still-valid one
            // rebuilds the clients without a network call.
            String localToken = loadReadToken();
            if (!TextUtils.isEmpty(localToken)) {
                OSSFederationToken tokenData = JsonUtil.fromJson(localToken, OSSFederationToken.class);
                if (isTokenValid(tokenData)) {
                    createReadClient(tokenData, BucketName, endPoint);
                    return Observable.a(0);
                }
            }

            // Third tier: ask the server for a new read token; the callback below turns its reply
            // into the status callers branch on.
            Observable<Integer> observable = ossRequestHelper
                    .getFederationToken(user_Name, authToken, "read")
                    .d(new Func1<OSSFederationToken, Integer>() {
                        @Override
                        public Integer call(OSSFederationToken result) {
                            f.c("OSS :----OSSManager--setReadOSSClient result=" + result);
                            // Checked again because another caller may have built a valid client
                            // between this call and the token reply; that client is then kept.
                            if (isReadClientValid(BucketName)) {
                                return 0;
                            }

                            // Type 0 means the token was issued; any other type is passed back
                            // unchanged, and getObjectRequestUrl treats 2 as an error.
                            int type = result.getType();
                            if (type == 0) {
                                // Start time is set before saving so the stored JSON carries it,
                                // and isTokenValid later measures age from when this device
                                // received the token.
                                result.setStartTime(System.currentTimeMillis());
                                String tokenJson = JsonUtil.toJson(result);
                                saveReadToken(tokenJson);
                                createReadClient(result, BucketName, endPoint);
                            } else {
                                f.b("OSS :OSSManager--setReadOSSClient result=" + result, new Object[0]);
                            }
                            return type;
                        }
                    });
            return observable;
        } finally {
            readLock.unlock();
        }
    }

    private static String loadReadToken() {
        String tokenJson = PreferenceUtils.getString2(AppContext.getAppContext(), "read_OSSFederationToken");
        return tokenJson;
    }

    private void saveReadToken(String tokenJosn) {
        PreferenceUtils.putString(AppContext.getAppContext(), "read_OSSFederationToken", tokenJosn);
    }

    /**
     * Clears the saved token, removes the client for the normalized name and drops the provider,
     * so the next createReadClient builds a new provider. isReadClientValid then fails for that
     * bucket because its client is gone.
     */
    public synchronized void clearReadClient(String appName) {
        saveReadToken("");
        readClients.remove(UrlConfig.getAppNameOrDefault(appName));
        readCredentialProvider = null;
    }

    /**
     * Records the token as readToken, loads its keys into the shared provider (creating it on
     * first use), then adds clients only for buckets that have none yet.
     */
    private void createReadClient(OSSFederationToken result, String bucketName, String endPoint) {
        f.a((Object) ("OSS :OSSManager--createReadOSSCilent endpoint:" + endPoint));
        this.readToken = result;
        String accesID = readToken.getData().getAccessKeyId();
        String accesKey = readToken.getData().getAccessKeySecret();
        String token = readToken.getData().getSecurityToken();
        // Buckets that already have a client keep it below; on a token refresh only this
        // provider's fields change.
        if (readCredentialProvider == null) {
            readCredentialProvider = new OSSStsTokenCredentialProvider(accesID, accesKey, token);
        } else {
            readCredentialProvider.setAccessKeyId(accesID);
            readCredentialProvider.setSecretKeyId(accesKey);
            readCredentialProvider.setSecurityToken(token);
        }
        // With no server list, only the requested bucket gets a client, at the given endpoint.
        // With a list, each listed bucket gets one at its own endpoint, and the requested bucket
        // gets none unless it appears in the list.
        if (ListUtils.isEmpty(getOssList())) {
            if (!readClients.containsKey(bucketName) || readClients.get(bucketName) == null) {
                OSSClient readClient = new OSSClient(
                        AppContext.getAppContext(),
                        endPoint,
                        readCredentialProvider,
                        clientConfiguration);
                readClients.put(bucketName, readClient);
            }

        } else {
            for (OssConfigBean.OssBean item : getOssList()) {
                if (!readClients.containsKey(item.getBucket_name()) || readClients.get(item.getBucket_name()) == null) {
                    OSSClient readClient = new OSSClient(
                            AppContext.getAppContext(),
                            item.getEnd_point(),
                            readCredentialProvider,
                            clientConfiguration);
                    readClients.put(item.getBucket_name(), readClient);
                }

            }
        }
    }

    /**
     * Every caller here passes a bucket name, which is the key of readClients.
     */
    private boolean isReadClientValid(String appName) {
        return isClientValid(readClients.get(appName), readToken);
    }

    /**
     * Normalizes bucket and endpoint, obtains a ready status, then runs the GET inside the
     * callback against the client stored under the normalized bucket. A non-zero status yields
     * null instead of a result.
     */
    public Observable<OSSOpResult> getOssObject(final String objectKey,
                                                final String BucketName, String endPoint) {
        final String BucketNameFinal = UrlConfig.getAppNameOrDefault(BucketName);
        final String endPointFinal = UrlConfig.adjustScheme(endPoint);
        boolean validRead = isReadClientValid(BucketNameFinal);
        Observable<Integer> observable = null;
        if (!validRead) {
            observable = ensureReadClient(BucketNameFinal, endPointFinal);
        } else {
            observable = Observable.a(0).a(Schedulers.d());
        }
        return observable
                .d(new Func1<Integer, OSSOpResult>() {
                    @Override
                    public OSSOpResult call(Integer result) {
                        f.a((Object) ("OSS :OSSManager--synGetOSSObject createReadOSSClientValidObservable result=" + result));
                        if (result == 0) {
                            GetObjectRequest getOssObjectRequest = new GetObjectRequest(BucketNameFinal, objectKey);
                            OSSOpResult opResult = ossRequestHelper.getObject(readClients.get(BucketNameFinal), getOssObjectRequest);
                            return opResult;
                        }
                        return null;
                    }
                });
    }

    public String getCacheObjectRequestUrl(String objectKey, String BucketName, String endPoint) {
        if (TextUtils.isEmpty(objectKey)) {
            // An empty key is replaced by "fill", so the URL still ends in a path segment before
            // the query.
            objectKey = "fill";
        }
        String endPointFinal = UrlConfig.adjustScheme(endPoint);
        String bucketName = UrlConfig.getAppNameOrDefault(BucketName);
        String signUrl = "";
        String end_point = endPointFinal;
        f.a((Object) ("OSS :OSSManager--getCacheObjectRequestUrl end_point=" + end_point + "   objectKey = " + objectKey));
        if (end_point.startsWith("http://")) {// 去掉开头的http:// or https://
            end_point = end_point.replace("http://", "");
        } else if (end_point.startsWith("https://")) {
            end_point = end_point.replace("https://", "");
        }
        f.a((Object) ("OSS :OSSManager--getCacheObjectRequestUrl endpoint 111 =" + end_point + "   objectKey = " + objectKey));
        signUrl = String.format("http://%1$s.%2$s/", bucketName, end_point);
        signUrl = signUrl + objectKey +
                "?OSSAccessKeyId=S&Expires=1&Signature=Y&security-token=C";
        // The format above always starts with http, so on API 28 and later the scheme is always
        // rewritten to https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !signUrl.startsWith("https:")) {
            signUrl = signUrl.replaceAll("http:", "https:");
        }
        return signUrl;
    }

    /**
     * Returns a signed URL when a read client is ready. It returns the cached-form URL when
     * offline or on most failures, and an error when the token request reports type 2.
     */
    public Observable<String> getObjectRequestUrl(final String objectKey,
                                                  final String BucketName, String endPoint) {

        final String BucketNameFinal = UrlConfig.getAppNameOrDefault(BucketName);
        final String endPointFinal = UrlConfig.adjustScheme(endPoint);
        boolean validRead = isReadClientValid(BucketNameFinal);
        Observable<Integer> observable = null;
        f.a((Object) ("OSS :OSSManager--getObjectRequestUrl objectKey=" + objectKey));
        f.a((Object) ("OSS :OSSManager--getObjectRequestUrl isReadOSSClientValid=" + validRead));
        if (!validRead) {
            // With no network, token fetching is skipped and the offline URL is returned at once.
            if (NetworkUtils.isNetworkAvailable()) {
                observable = ensureReadClient(BucketNameFinal, endPointFinal);
            } else {
                return Observable.a(getCacheObjectRequestUrl(objectKey, BucketNameFinal, endPointFinal));
            }

        } else {
            observable = Observable.a(0);
        }
        return observable
                .a(AndroidSchedulers.a())
                .d(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        String signUrl = "";
                        f.a((Object) ("OSS :OSSManager--getObjectRequestUrl  getreadOSSClientFail integer=" + integer));
                        if (integer == 0) {
                            try {

                                // The signature lifetime is the token's remaining life, so the URL
                                // expires no later than the token. Example: duration 3600 s and
                                // 1000 s elapsed give 2600 s.
                                int duration = readToken.getData().getDuration();
                                long subTime = System.currentTimeMillis() - readToken.getStartTime() ;
                                long expiredTimeInSeconds = readToken.getData().getDuration() - subTime / 1000;
                                f.a((Object) ("OSS :OSSManager--getObjectRequestUrl duration="
                                        + duration + ",expiredTimeInSeconds=" + expiredTimeInSeconds + ",subTime=" + subTime));
                                signUrl = ossRequestHelper.getObjectRequestUrl(readClients.get(BucketNameFinal), BucketNameFinal,
                                        objectKey, expiredTimeInSeconds);
                            } catch (Exception e) {
                                e.printStackTrace();
                                signUrl = getCacheObjectRequestUrl(objectKey, BucketNameFinal, endPointFinal);
                            }
                        } else if (integer == 2) {
                            throw new OssException();
                        } else {
                            signUrl = getCacheObjectRequestUrl(objectKey, BucketNameFinal, endPointFinal);
                        }
                        return signUrl;
                    }

                });
    }

    /**
     * Username and login token are read when the callback runs, not when this method is called, so
     * a login that happens in between is picked up.
     */
    private Observable<Integer> ensureReadClient(final String BucketNameFinal,
                                                 final String endPointFinal) {
        return Observable.a("setReadOSSClient")
                .a(Schedulers.d())
                .c(new Func1<String, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(String action) {
                        return setReadClient(UserConfig.getCurrentUsername(), UserConfig.getLoginToken(),
                                BucketNameFinal, endPointFinal);
                    }
                });
    }

    /**
     * Both getters normalize on each call. The raw fields stay empty until fetchWriteParams has
     * stored server values.
     */
    public String getWriteEndPoint() {
        return UrlConfig.adjustScheme(writeEndPoint);
    }

    public String getWriteBucketName() {
        return UrlConfig.getAppNameOrDefault(writeBucketName);
    }

    /**
     * Same three-tier flow as setReadClient, except the write bucket and endpoint are requested
     * first and the token comes from ElinkApi.
     */
    private Observable<Integer> setWriteClient(String user_Name, String authToken) {
        try {
            writeLock.lock();
            boolean valid = isWriteClientValid();
            f.a((Object) ("OSS :OSSManager--setWriteOSSClient isWriteOSSClientValid valid=" + valid));
            if (valid) {
                return Observable.a(0);
            }

            // Requested before a write client is built, because createWriteClient and putObject
            // read writeEndPoint and writeBucketName.
            fetchWriteParams();

            String localToken = loadWriteToken();
            if (!TextUtils.isEmpty(localToken)) {
                OSSFederationToken tokenData = JsonUtil.fromJson(localToken, OSSFederationToken.class);
                if (isTokenValid(tokenData)) {
                    createWriteClient(tokenData);
                    return Observable.a(0);
                }
            }

            Observable<Integer> observable = ElinkApi.getInstance()
                    .getOssToken(user_Name, authToken, "write")
                    .d(new Func1<OSSFederationToken, Integer>() {
                        @Override
                        public Integer call(OSSFederationToken result) {
                            f.c("OSS :----OSSManager--setWriteOSSClient result=" + result);
                            if (isWriteClientValid()) {
                                return 0;
                            }
                            int type = result.getType();
                            if (type == 0) {
                                result.setStartTime(System.currentTimeMillis());
                                String tokenJson = JsonUtil.toJson(result);
                                saveWriteToken(tokenJson);
                                createWriteClient(result);
                            } else {
                                f.b("OSS :OSSManager--setWriteOSSClient result=" + result, new Object[0]);
                            }
                            return type;
                        }
                    });

            return observable;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Runs only while either write field is empty. On type 0 with parsed config it sets both
     * fields and replaces ossList when the config has one. Errors are only logged, so the fields
     * stay empty and the next call tries again.
     */
    public void fetchWriteParams() {
        if (TextUtils.isEmpty(this.writeBucketName)||TextUtils.isEmpty(this.writeEndPoint)) {
            ElinkApi.getInstance()
                    .logout()
                    .a(new Action1<String>() {

                        @Override
                        public void call(String args) {
                            f.c("OSS:----getOssUpgradeParams result = " + args);
                            int typeValue = MessageBuilder.getTypeValue(args);
                            if (typeValue == 0) {
                                OssConfigBean msg = MessageBuilder.parseOssConfig(args);
                                if (msg != null) {
                                    writeBucketName = msg.getWrite().getBucket_name();
                                    writeEndPoint = msg.getWrite().getEnd_point();
                                    if (msg.getOss_list() != null) {
                                        // Replacing ossList changes which buckets later
                                        // createReadClient calls cover; existing read clients are
                                        // not touched.
                                        ossList = msg.getOss_list();
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            f.a(e, "OSS:-----getOssUpgradeParams :");
                        }
                    });
        }
    }

    private void createWriteClient(OSSFederationToken result) {
        f.a((Object) "OSS :OSSManager--createWriteOSSClient");
        writeToken = result;
        String accesID = writeToken.getData().getAccessKeyId();
        String accesKey = writeToken.getData().getAccessKeySecret();
        String token = writeToken.getData().getSecurityToken();
        if (writeCredentialProvider == null) {
            writeCredentialProvider = new OSSStsTokenCredentialProvider(accesID, accesKey, token);
        } else {
            writeCredentialProvider.setAccessKeyId(accesID);
            writeCredentialProvider.setSecretKeyId(accesKey);
            writeCredentialProvider.setSecurityToken(token);
        }
        // The write client is built once, with the endpoint at that moment; later token refreshes
        // only update the provider. clearWriteClient nulls it so the next build uses the current
        // endpoint.
        if (writeClient == null) {
            writeClient = new OSSClient(
                    AppContext.getAppContext(),
                    getWriteEndPoint(),
                    writeCredentialProvider,
                    clientConfiguration);
        }
    }

    private boolean isWriteClientValid() {


        return isClientValid(writeClient, writeToken);
    }

    /**
     * Ensures a write client, then uploads the local file to the normalized write bucket inside
     * the callback; a non-zero status yields null.
     */
    public Observable<OSSOpResult> putObject(final String objectKey, final String localPath) {
        boolean valid = isWriteClientValid();
        f.a((Object) ("OSS :OSSManager--synPutOSSObject pubObjectKey=" + objectKey + ", isWriteOSSClientValid=" + valid));
        Observable<Integer> observable = null;
        if (!valid) {
            observable = ensureWriteClient();
        } else {
            observable = Observable.a(0).a(Schedulers.d());
        }
        return observable
                .d(new Func1<Integer, OSSOpResult>() {
                    @Override
                    public OSSOpResult call(Integer result) {
                        f.a((Object) ("OSS :OSSManager--synPutOSSObject isWriteOSSClientValid result=" + result));
                        if (result == 0) {
                            PutObjectRequest observeAddFaceRequest = new PutObjectRequest(getWriteBucketName(), objectKey, localPath);
                            OSSOpResult opResult = ossRequestHelper.putObject(writeClient, observeAddFaceRequest);
                            return opResult;
                        }
                        return null;
                    }
                });

    }

    private Observable<Integer> ensureWriteClient() {
        return Observable.a("setWriteOSSClient")
                .a(Schedulers.d())
                .c(new Func1<String, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(String action) {
                        return setWriteClient(UserConfig.getCurrentUsername(), UserConfig.getLoginToken());
                    }
                });
    }

    private String loadWriteToken() {
        String tokenJson = PreferenceUtils.getString2(AppContext.getAppContext(), SP_WRITE_FEDERATION_OSS_KEY);
        return tokenJson;
    }

    private void saveWriteToken(String tokenJson) {
        PreferenceUtils.putString(AppContext.getAppContext(), SP_WRITE_FEDERATION_OSS_KEY, tokenJson);
    }

    /**
     * Nulling writeToken and writeClient makes isWriteClientValid fail at once. Emptying the saved
     * token stops setWriteClient from reviving it, so the next upload fetches a new token. The
     * provider is kept and refilled.
     */
    public synchronized void clearWriteClient() {
        saveWriteToken("");
        writeClient = null;
        writeToken = null;
    }

    public List<OssConfigBean.OssBean> getOssList() {
        return ossList;
    }

    /**
     * Uses only an existing read client and never refreshes tokens. Only a client reply of false
     * returns false; a missing client or a client or service exception leaves the default true.
     */
    public boolean doesObjectExist(String BucketName, String objectKey){
        // The bucket name is used as given, not normalized as in the other read methods, so it
        // must match the key stored in readClients.
        OSSClient client = readClients.get(BucketName);
        boolean exist = true;
        if(client != null){
            try {
                exist =  client.doesObjectExist(BucketName,objectKey);
            } catch (ClientException e) {
                e.printStackTrace();
                f.a(e,"OSSManager----- doesObjectExist: ");
            } catch (ServiceException e) {
                e.printStackTrace();
                f.a(e,"OSSManager----- doesObjectExist: ");
            }
        }else{
            f.b("OSSManager----- doesObjectExist: client is null.", new Object[0]);
        }
        return exist;
    }
}
