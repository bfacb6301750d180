/*
 * Wraps synchronous Alibaba Cloud OSS calls behind a lazily created singleton. Callers get a
 * federation token through ElinkApi and pass in their own OSSClient. putObject and getObject catch
 * client and service errors and report them in an OSSOpResult: resultType 0 means success, 1 means
 * a local client error, and 2 means a service error, with its code saved. getObjectRequestUrl
 * feeds a stored server time into the SDK and then signs a time-limited object URL.
 */
package com.callatro.lib.common.oss;

import b.e_2;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.callatro.lib.common.base.AppContext;
import com.callatro.lib.common.bean.OSSFederationToken;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.api.ElinkApi;
import com.f.a.f;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OssHelper {

    private static OssHelper instance;

    private OssHelper() {
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static OssHelper getInstance() {
        if (instance == null) {
            synchronized (OssHelper.class) {
                if (instance == null) {
                    instance = new OssHelper();
                }
            }
        }
        return instance;
    }

    public e_2<OSSFederationToken> getFederationToken(String keyId, String keySecret, String role) {
        f.a("OSS :BaseIOSS--getOSSFederationToken roleArn=" + role);

        // keyId, keySecret and role are passed unchanged, and the ElinkApi result is returned as
        // is.
        return ElinkApi.getInstance().getOssToken(keyId, keySecret, role);
    }

    /**
     * 用于发起一个上传OSS请求-同步
     *
     * @param request
     */
    public OSSOpResult putObject(OSSClient oss, PutObjectRequest request) {
        OSSOpResult result = new OSSOpResult();
        try {
            f.a("OSS :BaseIOSS--PutObject synchronous");
            // Blocks the calling thread until the upload finishes or throws.
            PutObjectResult putResult = oss.putObject(request);
            result.resultType = 0;
            f.a("OSS :BaseIOSS--PutObject UploadSuccess");
            f.a("OSS :BaseIOSS--PutObject ETag=" + putResult.getETag());
            f.a("OSS :BaseIOSS--PutObject RequestId=" + putResult.getRequestId());
        } catch (ClientException clientExcepion) {
            // 本地异常如网络异常等
            result.resultType = 1;
            f.a(clientExcepion, "OSS :BaseIOSS--PutObject");
        } catch (ServiceException serviceException) {
            // 服务异常
            result.resultType = 2;
            // The service error code is kept alongside resultType 2 so callers can tell service
            // failures apart.
            result.serviceExceptionCode = serviceException.getErrorCode();
            f.b("OSS :BaseIOSS--PutObject RequestId=" + serviceException.getRequestId(), new Object[0]);
            f.b("OSS :BaseIOSS--PutObject ErrorCode=" + serviceException.getErrorCode());
            f.b("OSS :BaseIOSS--PutObject HostId=" + serviceException.getHostId());
            f.b("OSS :BaseIOSS--PutObject RawMessage=" + serviceException.getRawMessage());
        }
        return result;
    }

    /**
     * 用于发起一个下载OSS请求-同步
     *
     * @param request
     */
    public OSSOpResult getObject(OSSClient oss, GetObjectRequest request) {
        // Reads the whole object into successContent as one string, decoded once at the end
        // with the platform default charset.
        OSSOpResult result = new OSSOpResult();
        try {
            GetObjectResult getResult = oss.getObject(request);
            f.a("OSS :BaseIOSS--synGetOSSObject ContentLength"
                    + getResult.getContentLength());
            InputStream inputStream = getResult.getObjectContent();
            // The body is copied in chunks of at most 1024 bytes; a 2500-byte object might arrive
            // as reads of 1024, 1024 and 452 before read returns -1.
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The finally block closes the stream even when a read throws; that IOException is
                // then handled by the last catch below.
                inputStream.close();
            }
            result.resultType = 0;
            result.successContent = out.toString();
            f.a("OSS :BaseIOSS--synGetOSSObject ContentType="
                    + getResult.getMetadata().getContentType());
        } catch (ClientException clientExcepion) {
            // 本地异常如网络异常等
            result.resultType = 1;
            f.a(clientExcepion, "OSS :BaseIOSS--synGetOSSObject");
        } catch (ServiceException serviceException) {
            // 服务异常
            result.resultType = 2;
            result.serviceExceptionCode = serviceException.getErrorCode();
            f.a("OSS :BaseIOSS--synGetOSSObject RequestId="
                    + serviceException.getRequestId());
            f.a("OSS :BaseIOSS--synGetOSSObject ErrorCode="
                    + serviceException.getErrorCode());
            f.a("OSS :BaseIOSS--synGetOSSObject HostId="
                    + serviceException.getHostId());
            f.a("OSS :BaseIOSS--synGetOSSObject RawMessage="
                    + serviceException.getRawMessage());
        } catch (IOException e) {
            // An IOException from reading or closing is only logged; this method then sets neither
            // resultType nor successContent, so the caller sees OSSOpResult's initial values.
            f.a(e, "OSS :BaseIOSS--synGetOSSObject");
        }
        return result;
    }


    /**
     * 用于获取objectUrl
     *
     * @throws Exception
     */
    public String getObjectRequestUrl(OSSClient ossClient, String bucketName, String objectKey, long expiredTimeInSeconds) throws Exception {
        // The server time stored in AppContext is handed to the SDK's DateUtil before signing, so
        // the URL's expiry is computed from that time.
        DateUtil.setCurrentServerTime(AppContext.getInstance().getLastTime());
        f.a("OSS :BaseIOSS--getObjectRequestUrl expiredTimeInSeconds=" + expiredTimeInSeconds);
        // expiredTimeInSeconds is the URL's lifetime, so 3600 gives one hour; unlike putObject and
        // getObject, any exception from signing propagates to the caller.
        String s = ossClient.presignConstrainedObjectURL(bucketName, objectKey, expiredTimeInSeconds);
        f.a("OSS :BaseIOSS--getObjectRequestUrl s=" + s);
        return s;
    }
}
